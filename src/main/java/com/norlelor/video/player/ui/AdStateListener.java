/*
 * Callback contract for ad lifecycle events, each reporting an ad type, a scene and a string. In
 * this code AdContent sends -1 as type, its request code as scene and its image URL in errorData,
 * and AdController rewrites the type before passing events on.
 */
package com.norlelor.video.player.ui;

import android.os.Bundle;

public interface AdStateListener {
    void onAdClose(int type, int scene, String errorData);
    
    void onAdError(int type, int scene, String errorData);
    
    void onAdResume(int type, int scene, String errorData);
    
    void onAdSkip(int type, int scene, String errorData);
    
    void onAdStartWithExtras(int type, int scene, String errorData, Bundle extras);
    
    void onAdStart(int type, int scene, String errorData);
    
    void onAdClick(int type, int scene, String errorData);
    
    void onAdPause(int type, int scene, String errorData);
    
    void onAdLoaded(int type, int scene, String errorData);
    
    void onAdFinish(int type, int scene, String errorData);
    
    void onAdProgress(int type, int scene, String errorData);

    /** The VIP purchase guide over the ad of this type and id was clicked. */
    void onGuidePurchaseClick(int type, int id, String licenseKey);
}
