/*
 * Abstract business base whose subclasses build a PlayerConfig2 in createProfile; getInterface
 * hands back the creator itself.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.profile;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;

/**
 * Makes the player's profile.
 */
public abstract class BaseProfileCreator implements BaseBusinessInterface {
    public abstract PlayerConfig2 createProfile();

    @Override
    public Object getInterface() {
        return this;
    }
}
