/*
 * Builds a new BackgroundManager on each call; because that class is package-private, callers
 * outside this package receive it here as an IBackgroundManager.
 */
package com.norlelor.video.lib.share.ifimpl.background;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.background.IBackgroundManager;

public class BackgroundManagerFactory {

    public static IBackgroundManager create() {
        return new BackgroundManager();
    }

}
