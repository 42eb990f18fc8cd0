// Stand-in for the outside class com.norvabex.ads.CupidAd: only the members the project calls.
package com.norvabex.ads;

public interface CupidAd {

}
