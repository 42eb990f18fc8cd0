/*
 * Empty IVideoProvider implementation that declares no fields or methods of its own.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;

public class DefaultVideoProvider implements IVideoProvider {
}
