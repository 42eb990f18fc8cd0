/*
 * Boolean support checks for 4K codecs, HDR10 and Dolby Vision.
 */
package com.norlelor.sdk.player;

public interface ProfileSource {
    boolean isSupport4KH264();
    boolean isSupport4KH211();
    boolean isSupportHDR10();
    boolean isSupportDolbyVision();
    boolean isSupport4K();

}
