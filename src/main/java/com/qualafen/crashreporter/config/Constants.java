/*
 * Holds the shared string constant APP_DATA for use across the reporter.
 */
package com.qualafen.crashreporter.config;

public final class Constants {

    public static final String APP_DATA = "AppData";
}
