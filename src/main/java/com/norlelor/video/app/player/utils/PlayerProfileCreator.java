/*
 * Supplies the player profile for BaseProfileCreator: createProfile logs the call in debug builds
 * and returns a new AIWatchGuidePrefs each time.
 */
package com.norlelor.video.app.player.utils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.profile.BaseProfileCreator;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;

public class PlayerProfileCreator extends BaseProfileCreator {
    @Override
    public PlayerConfig2 createProfile() {
        if(LogUtils.mIsDebug)
        {
            LogUtils.d("PlayerProfileCreator", "createProfile()");
        }
        
        return new AIWatchGuidePrefs();
    }

}
