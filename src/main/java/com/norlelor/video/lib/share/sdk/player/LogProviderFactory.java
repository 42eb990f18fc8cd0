package com.norlelor.video.lib.share.sdk.player;

public interface LogProviderFactory {
    LogProvider createLogProvider();

}
