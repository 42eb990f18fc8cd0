/*
 * Generic parameter bag, created only through its Builder because the constructor is
 * package-private.
 */
package com.norlelor.video.lib.share.sdk.player.params;

public class ExtraParams extends BaseParams
{
    public static class Builder extends BaseBuilder<Builder>
    {
        public ExtraParams build() {
            return new ExtraParams(this);
        }
    }

    ExtraParams(Builder builder) {
        super(builder);
    }
}
