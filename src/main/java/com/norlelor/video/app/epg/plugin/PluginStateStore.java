/*
 * Keeps plugin upgrade state in one private preferences file and uses key prefixes to keep the
 * per-bundle maps apart. Keys are installed:, upgraded: or completed: followed by the bundle uri.
 * Flags and counters sit under fixed keys. Verify marks, the next bundle list and the launched
 * host's version and UUID are forwarded to CommonPrefProxy instead. Each setter opens its own
 * editor and uses apply, so it returns before the data reaches disk.
 */
package com.norlelor.video.app.epg.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.app.epg.outif.CommonPrefProxy;
import com.norlelor.video.app.epg.outif.ProcessHelperProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * What the plugin upgrade remembers between starts, in the preferences "plugin_state": the
 * installed and the downloaded (pending) version of each bundle by uri, the upgrade flags and
 * counters; which bundles were verified, the bundle list of the next start and the host that
 * saved the state are the host's (CommonPrefProxy), where its start check reads them.
 */
public class PluginStateStore {
    private static final String PREFS = "plugin_state";
    /**
     * The text after a prefix is the bundle uri, e.g. "installed:a" holding "1.2" means bundle a
     * is installed at 1.2.
     */
    private static final String INSTALLED = "installed:";
    private static final String UPGRADED = "upgraded:";
    private static final String COMPLETED = "completed:";

    /**
     * The file is looked up by name on every call, and nothing is cached in this class.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Strips the prefix and keeps only String values, so a boolean under the same prefix, such as
     * completed:a, is skipped. For example, installed:a=1.2 becomes a=1.2.
     */
    private static Map<String, String> withPrefix(Context context, String prefix) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> e : prefs(context).getAll().entrySet()) {
            if (e.getKey().startsWith(prefix) && e.getValue() instanceof String) {
                map.put(e.getKey().substring(prefix.length()), (String) e.getValue());
            }
        }
        return map;
    }

    /**
     * Gathers every matching key into one editor and applies once. Returns whether any key
     * matched.
     */
    private static boolean removePrefix(Context context, String prefix) {
        SharedPreferences.Editor editor = prefs(context).edit();
        boolean any = false;
        // Keys come from a getAll snapshot, so removals through the editor do not disturb the
        // loop.
        for (String key : prefs(context).getAll().keySet()) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
                any = true;
            }
        }
        editor.apply();
        return any;
    }

    /** Plugins and host mixed in one process are turned off. */
    public boolean isMixDisabled(Context context) {
        // False when never stored, so upgrades stay enabled by default.
        return prefs(context).getBoolean("mix_disabled", false);
    }

    /**
     * The bundle list the next start loads, for the plugins fit to this app version; the host keeps
     * it under the process that starts with it. Null removes it.
     */
    public void saveBundleJson(Context context, String version, String json) {
        // The json is handed to the host keyed by the current process name, and null removes it.
        new CommonPrefProxy().setUpdateBundles(context, new ProcessHelperProxy().getProcessName(), json);
    }

    public Map<String, String> getInstalledVersions(Context context) {
        return withPrefix(context, INSTALLED);
    }

    public Map<String, String> getUpgradedVersions(Context context) {
        return withPrefix(context, UPGRADED);
    }

    public void saveBundleVersion(Context context, String uri, String version) {
        prefs(context).edit().putString(INSTALLED + uri, version).apply();
    }

    public void savePendingVersion(Context context, String uri, String version) {
        prefs(context).edit().putString(UPGRADED + uri, version).apply();
    }

    public int getSavedBundleCount(Context context) {
        // Counts installed entries only. Pending upgraded entries are not included.
        return getInstalledVersions(context).size();
    }

    public void clearBundleVersions(Context context) {
        // Two separate edits: installed keys are applied first, then upgraded keys.
        removePrefix(context, INSTALLED);
        removePrefix(context, UPGRADED);
    }

    /** The plugin framework's preload marks each bundle it checked in the host's preferences. */
    public boolean isBundleVerified(Context context, String uri) {
        return new CommonPrefProxy().getBundleVerifyState(context, uri);
    }

    public boolean clearBundleVerify(Context context) {
        return new CommonPrefProxy().clearBundleVerifyState(context);
    }

    public void clearVerifyStates(Context context) {
        // Clears the host's verify marks, then the local completed: flags. The host's boolean
        // result is not used.
        clearBundleVerify(context);
        removePrefix(context, COMPLETED);
    }

    public void setUpgradeCompleted(Context context, String uri, boolean completed) {
        prefs(context).edit().putBoolean(COMPLETED + uri, completed).apply();
    }

    public void markUpgradeCompleted(Context context) {
        // Completion lowers the upgrade flag in the same edit, so one apply writes both.
        prefs(context).edit().putBoolean("upgrade_completed", true).putBoolean("upgrade_flag", false).apply();
    }

    public void resetUpgradeState(Context context) {
        // Resets both flags and the fail count in one edit, after which PluginLoadState reports a
        // successful load.
        prefs(context).edit().putBoolean("upgrade_completed", false).putBoolean("upgrade_flag", false)
                .putInt("load_fail_count", 0).apply();
    }

    public void setUpgradeFlag(Context context, boolean flag) {
        prefs(context).edit().putBoolean("upgrade_flag", flag).apply();
    }

    public void setLoadFailCount(Context context, int count) {
        prefs(context).edit().putInt("load_fail_count", count).apply();
    }

    public int getLoadFailCount(Context context) {
        // 0 when never stored, which PluginLoadState reads as success.
        return prefs(context).getInt("load_fail_count", 0);
    }

    public void setPreloadCount(Context context, int count) {
        prefs(context).edit().putInt("preload_count", count).apply();
    }

    public void saveUpgradeTip(Context context, String tip) {
        prefs(context).edit().putString("upgrade_tip", tip).apply();
    }

    /** The host the plugin state is kept for: its version, as the host's start check compares it. */
    public void saveAppVersion(Context context, String version) {
        new CommonPrefProxy().setLaunchedHostVersion(context, version);
    }

    /** The host the plugin state is kept for: its build (UUID). */
    public void saveBuildVersion(Context context, String version) {
        new CommonPrefProxy().setLaunchedHostUuid(context, version);
    }
}
