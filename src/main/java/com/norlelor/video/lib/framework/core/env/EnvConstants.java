package com.norlelor.video.lib.framework.core.env;

/**
 * Facts of the build the app runs as.
 */
public class EnvConstants {
    /** The environment the build talks to. */
    public static final String ENV_NAME = "release";
}
