// Stand-in for the outside class com.norvabex.ads.AdsClient: only the members the project calls.
package com.norvabex.ads;

public class AdsClient {

}
