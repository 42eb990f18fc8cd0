/*
 * Holds fixed strings: a launch activity class name, a debug package name and a postfix.
 */
package com.norlelor.video.app.stub.outif;

public class MainfestConstants {

    public static final String LAUNCH_ACTIVITY = "com.norlelor.video.app.epg.HomeActivity";

    public static final String DEBUG_PACKAGE_NAME = "com.norlelor.video";

    public static final String RCV_POSTFIX = "RETRANS";
}
