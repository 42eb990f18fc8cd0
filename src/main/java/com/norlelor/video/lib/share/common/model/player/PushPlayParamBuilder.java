package com.norlelor.video.lib.share.common.model.player;

/**
 * Starts the player on a video pushed from a phone.
 */
public class PushPlayParamBuilder extends BasePlayParamBuilder<PushPlayParamBuilder> {
}
