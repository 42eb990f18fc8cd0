/*
 * Plugin feature that hands the player SDK implementation to the plugin framework, as one instance
 * shared for the whole process.
 */
package com.norlelor.video.player;

import android.content.Context;

import com.norlelor.sdk.player.IPlayerSdk;
import com.norlelor.sdk.player.IPlayerSdkFeature;
import com.norlelor.sdk.plugin.AbsFeature;
import com.norlelor.sdk.plugin.AbsPluginProvider;

public class SdkFeature extends AbsFeature implements IPlayerSdkFeature {

    private static SdkFeature sInstance;

    private SdkFeature(Context context, AbsPluginProvider pluginProvider, int openSaasType)
    {
        super(context, pluginProvider, openSaasType);
    }

    /**
     * Only the first call's arguments build the instance; later calls get the same object and
     * their arguments are ignored.
     */
    public synchronized static SdkFeature instance(Context context, final AbsPluginProvider pluginProvider, int openSaasType)
    {
        if(sInstance == null)
        {
            sInstance = new SdkFeature(context, pluginProvider, openSaasType);
        }
        return sInstance;
    }

    @Override
    public IPlayerSdk getPlayerSdkInstance()
    {
        // Returns the PlayerSdkImpl singleton rather than a fresh SDK per call.
        return PlayerSdkImpl.getInstance();
    }
}
