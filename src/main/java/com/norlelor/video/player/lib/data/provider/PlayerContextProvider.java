package com.norlelor.video.player.lib.data.provider;

import android.content.Context;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.player.lib.data.loader.LoaderContext;

/**
 * Adapts a Context and PlayerConfig2 to LoaderContext. Enablement and the play, session, device and user ids are read
 * from the config on each call, so no value is cached.
 */
public class PlayerContextProvider implements LoaderContext {

    public Context context;

    private PlayerConfig2 config;

    public PlayerContextProvider(Context context, PlayerConfig2 config) {
        super();
        this.context = context;
        this.config = config;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public boolean isEnabled() {
        return this.config.isEnabled(this.context);
    }

    @Override
    public String getPlayId() {
        return this.config.getPlayId();
    }

    @Override
    public String getSessionId() {
        return this.config.getSessionId();
    }

    @Override
    public String getDeviceId() {
        return this.config.getDeviceId();
    }

    @Override
    public String getUserId() {
        return this.config.getUserId();
    }
}
