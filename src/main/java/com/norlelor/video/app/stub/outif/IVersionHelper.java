/*
 * Compares version strings; isNewApk treats only a positive result as newer.
 */
package com.norlelor.video.app.stub.outif;

public interface IVersionHelper {

    int compareVersion(String newVersion, String oldVersion);

}
