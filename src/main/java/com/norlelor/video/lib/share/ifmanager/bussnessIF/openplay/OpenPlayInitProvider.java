/*
 * getInitializer creates a throwaway OpenPlayHelper only to reach its shared static manager, so
 * every call returns the same object.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay;

/**
 * Sets up the open API features of the player process (see OpenPlayHelper).
 */
public class OpenPlayInitProvider {
    public OpenPlayHelper.OpenApiManager getInitializer() {
        return new OpenPlayHelper().getOpenApiManager();
    }
}
