/*
 * Reads the host's version and UUID through a fresh HostBuildProxy on every call and turns a null
 * answer into an empty string, so callers never receive null.
 */
package com.norlelor.video.app.epg.plugin;

import com.norlelor.video.app.epg.outif.HostBuildProxy;

/**
 * The installed app's version name and build, as the host read them (HostBuild: the version from
 * the package, the build's UUID from the manifest).
 */
public class AppVersionInfo {

    public String getAppVersion() {
        String version = new HostBuildProxy().getHostVersion();
        return version == null ? "" : version;
    }

    public String getBuildVersion() {
        String uuid = new HostBuildProxy().getUuid();
        return uuid == null ? "" : uuid;
    }
}
