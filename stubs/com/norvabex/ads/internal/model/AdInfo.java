// Stand-in for the outside class com.norvabex.ads.internal.model.AdInfo: only the members the project calls.
package com.norvabex.ads.internal.model;

public interface AdInfo {
    int getOrderStartTime();

}
