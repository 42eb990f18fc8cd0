/*
 * Reports the build's version name, code and third version.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.project.build;

/**
 * The build's version.
 */
public interface IBuildInterface {
    String getVersionName();

    int getVersionCode();

    String getThirdVersion();
}
