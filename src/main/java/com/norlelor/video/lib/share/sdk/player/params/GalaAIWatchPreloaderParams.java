/*
 * Parameter bag built through its own Builder, with two enums that each map a constant to a
 * numeric string code.
 */
package com.norlelor.video.lib.share.sdk.player.params;

public class GalaAIWatchPreloaderParams extends BaseParams
{
    GalaAIWatchPreloaderParams(Builder builder) {
        super(builder);
    }

    /**
     * getValue returns the code string, not the ordinal: PAYUSER has ordinal 1 and code "1", but
     * RequestType.NORMAL has ordinal 0 and code "1".
     */
    public static enum PurchaseType
    {
        ALL("0"),
        PAYUSER("1"),
        FREEUSER("2");

        private final String value;

        private PurchaseType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static enum RequestType
    {
        NORMAL("1"),
        PRELOAD("2"),
        SIMILAR_ONE("3");

        private final String mValue;

        private RequestType(String value) {
            this.mValue = value;
        }

        public String getValue() {
            return this.mValue;
        }
    }

    public static class Builder extends BaseBuilder<Builder>
    {
        public GalaAIWatchPreloaderParams build() {
            return new GalaAIWatchPreloaderParams(this);
        }
    }
}
