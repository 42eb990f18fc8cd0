/*
 * Lists ad click types as an enum, each carrying the lowercase string returned by getValue, such
 * as "video_illegal" for VIDEO_ILLEGAL.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ads;

public class AdsConstants {
    public enum AdClickType {
        NONE("none"), PLAY_LIST("play_list"), VIDEO("video"), H5("h5"), IMAGE("image"), DEFAULT(
                "default"), VIDEO_ILLEGAL("video_illegal"), CAROUSEL("carousel"), CAROUSEL_ILLEGAL(
                "carousel_illegal");

        private String value;

        AdClickType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
