// Stand-in for the ad SDK's com.norvabex.ads.constants.AdCard: the card kinds the project names.
package com.norvabex.ads.constants;

public enum AdCard {
    AD_CARD_TV_BANNER, AD_CARD_MOBILE_FLOW, AD_CARD_TV_BLOCK
}
