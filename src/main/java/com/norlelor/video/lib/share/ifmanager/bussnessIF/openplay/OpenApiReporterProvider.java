/*
 * Holds one reporter, created when the class loads; getInstance always hands out that same object,
 * so every caller shares it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay;

/**
 * The reporter that tells other apps of play and favourite record changes; none is wired here,
 * so the records are not reported.
 */
public class OpenApiReporterProvider {
    private static final IOpenapiReporterManager sInstance = new NoOpOpenapiReporterManager();

    public static IOpenapiReporterManager getInstance() {
        return sInstance;
    }
}
