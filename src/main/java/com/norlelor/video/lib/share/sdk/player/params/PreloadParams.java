/*
 * Parameter bag for preloading, created only through its Builder because the constructor is
 * package-private.
 */
package com.norlelor.video.lib.share.sdk.player.params;

public class PreloadParams extends BaseParams
{
    PreloadParams(Builder builder) {
        super(builder);
    }

    public static class Builder extends BaseBuilder<Builder>
    {
        public PreloadParams build() {
            return new PreloadParams(this);
        }
    }
}
