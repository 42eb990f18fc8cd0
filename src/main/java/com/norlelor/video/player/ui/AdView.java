/*
 * Declares the view-side ad contract: on top of AdPlayerController it adds setters taking an
 * AdItem for each ad slot (start, pause, corner, whole corner, video-in, page), plus hooks for an
 * ad-position fetcher, overlay and state listeners, questionnaire ads and web view parameters.
 */
package com.norlelor.video.player.ui;

import com.norlelor.sdk.ext.player.AdPlayerController;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.player.ui.ad.WebViewParams;

public interface AdView extends AdPlayerController {

    /**
     * ad overlay event.
     */
    interface OverlayListener {
        /**
         * data is typed Object, so the handler must know what each overlay type carries.
         */
        void onOverlayEvent(int type, Object data);
        
        String getOverlayText(int type, Object data);
    }

    void setAdFetcher(AdPositionListener fetcher);

    void setOnAdOverlayInfoListener(OverlayListener callback);

    /**
     * Set single ad info to display.
     * 
     * @param item The {@link com.norlelor.sdk.player.AdItem AdItem} to display.
     */
    void setStartAdInfo(AdItem item);

    void setPauseAdInfo(AdItem item);

    void setCornerAdInfo(AdItem item);

    void setWholeCornerAdInfo(AdItem item);

    void setVideoInAdInfo(AdItem item);
    
    void setPageAdInfo(AdItem adItem);
    
    void setAdStateChangeListener(AdStateListener listener);
    
    void notifyAdChange(int type, int scene);
    
    void showQuestionnaireAd();
    
    void setWebViewParams(WebViewParams webViewParams);
}
