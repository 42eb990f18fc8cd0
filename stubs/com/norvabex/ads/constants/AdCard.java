// Stand-in for the outside class com.norvabex.ads.constants.AdCard: only the members the project calls.
package com.norvabex.ads.constants;

public interface AdCard {
    int AD_CARD_MOBILE_FLOW = 0;
    int AD_CARD_TV_BANNER = 0;
    int AD_CARD_TV_BLOCK = 0;
}
