package com.norlelor.sdk.ext.player;

import android.view.KeyEvent;

import com.norlelor.sdk.player.PlayerCore;

import java.util.List;

/**
 * This class provides methods to control ad player.
 */

public interface AdPlayerController extends PlayerStateView, ThreeDimensionalControl,PlayerCore {

    /**
     * Ad player operations layered on top of the core player and its state callbacks.
     */
    void clearAd();

    void setEnableShow(boolean enableShow);

    AdDisplayData getAdData(int type);

    /**
     * The callback receives the display data once the ad of this type is loaded.
     */
    void requestAd(int type, AdDataListener callback);

    void changeMode(boolean fullscreen, float scale);

    boolean isOriginalAdPlaying();

    void startPurchasePage();

    boolean clickInteractionAd();

    boolean handleJsKeyEvent(KeyEvent event);

    void hideAll();

    /**
     * Both show-through lists are returned as given by the implementation; callers should not
     * assume a size or order.
     */
    List<Integer> getShowThroughState();

    List<Integer> getShowThroughType();

    /** Skips the ad now playing; ui tells which control asked. */
    void skipAd(int ui);

    /** The types of the ads on screen now. */
    List<Integer> getShownAdType();

    void showAd(int type);

    void hideAd(int type);

    boolean isEnabledSkipAd(int type);

    boolean isEnabledClickThroughAd();
}
