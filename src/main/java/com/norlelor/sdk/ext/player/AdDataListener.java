/*
 * Callback that receives an ad's display data once the ad at a given index has loaded.
 */
package com.norlelor.sdk.ext.player;

public interface AdDataListener {

    void onAdLoaded(int index,AdDisplayData layout);
}
