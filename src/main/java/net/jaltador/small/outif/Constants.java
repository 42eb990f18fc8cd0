/*
 * String constants used across the plugin framework: codes for normal, host-upgrade and
 * plugin-upgrade states, the two load types, a receiver key, the bundle.json name with its bundles
 * key, and an exception key.
 */
package net.jaltador.small.outif;

public class Constants {
    public final static String PLUGIN_NORMAL = "0";
    public final static String HOST_UPGRADE = "1";
    public final static String PLUGIN_UPGRADE = "2";

    public final static String PRE_LOAD = "preload";
    public final static String LOAD = "load";

    public final static String RECEIVER_INTENT = "receiver";

    public final static String BUNDLE_MANIFEST_NAME = "bundle.json";
    public final static String BUNDLES_KEY = "bundles";

    public final static String HOOK_EXCEPTION = "hook_exception";
}
