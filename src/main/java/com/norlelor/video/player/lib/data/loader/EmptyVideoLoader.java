/*
 * Overrides only the log tag and uses VideoLoader's loading behavior as inherited.
 */
package com.norlelor.video.player.lib.data.loader;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class EmptyVideoLoader extends VideoLoader {
    public EmptyVideoLoader(LoaderContext context, IVideo video) {
        super(context, video);
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/EmptyVideoLoader";
    }
}
