/*
 * Creates log providers; extends the empty player log provider factory type.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface LogProviderFactory extends IPlayerLogProviderFactory {
    LogProvider createLogProvider();

}
