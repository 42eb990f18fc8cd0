/*
 * Stores the host's launch and plugin state in several private preference files. Single values go
 * in host-common. Per-key maps get one file each, for upgraded, cached, preload and update
 * bundles. Per-uuid boolean flags sit in the verify and upgraded files. Each call opens the file
 * again by name. Writes use apply(), except in clearBundleVerifyState, which commits so its caller
 * learns whether the write reached disk.
 */
package com.norlelor.video.app.stub.inner;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.app.stub.outif.ICommonPref;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's preferences, in private preference files. The cache-log flag is the one the plugin
 * framework's SmallPref keeps ("app-log-info", "small_flag"), so both read one value.
 */
class CommonPref implements ICommonPref {
    /**
     * Holds every single-value entry; each of the other files holds one map, so it can be cleared
     * whole.
     */
    private static final String PREF_HOST = "host-common";
    private static final String PREF_LOG_INFO = "app-log-info";
    private static final String PREF_UPGRADED = "host-upgraded-bundles";
    private static final String PREF_CACHED = "host-cached-bundles";
    private static final String PREF_PRELOAD = "host-preload-bundles";
    private static final String PREF_UPDATE = "host-update-bundles";
    private static final String PREF_VERIFY = "host-bundle-verify";
    private static final String PREF_BUNDLES_UPGRADED = "host-bundles-upgraded";

    /**
     * Opened on each call; Android keeps one cached instance per file name, so repeated lookups
     * are cheap and all share one in-memory state.
     */
    private SharedPreferences pref(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Missing keys give null, not an empty string.
     */
    private String getString(Context context, String key) {
        return pref(context, PREF_HOST).getString(key, null);
    }

    /**
     * apply() updates memory at once and saves to disk later, so a crash right after may lose the
     * value.
     */
    private void putString(Context context, String key, String value) {
        pref(context, PREF_HOST).edit().putString(key, value).apply();
    }

    /**
     * Copies the file's entries into a new map and turns each value to text. A String stays as it
     * is, a stored boolean true becomes "true", and an empty file gives an empty map.
     */
    private Map<String, String> getMap(Context context, String name) {
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, ?> e : pref(context, name).getAll().entrySet()) {
            map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return map;
    }

    @Override
    public String getLaunchedHostBundles(Context context) {
        // The three launch values share host-common and read null until first set.
        return getString(context, "launched_host_bundles");
    }

    @Override
    public void setLaunchedHostBundles(Context context, String bundles) {
        putString(context, "launched_host_bundles", bundles);
    }

    @Override
    public String getLaunchedHostVersion(Context context) {
        return getString(context, "launched_host_version");
    }

    @Override
    public void setLaunchedHostVersion(Context context, String version) {
        putString(context, "launched_host_version", version);
    }

    @Override
    public String getLaunchedHostUUID(Context context) {
        return getString(context, "launched_host_uuid");
    }

    @Override
    public void setLaunchedHostUUID(Context context, String uuid) {
        putString(context, "launched_host_uuid", uuid);
    }

    @Override
    public int getCacheLogFlag(Context context) {
        // 0 when the flag was never set.
        return pref(context, PREF_LOG_INFO).getInt("small_flag", 0);
    }

    @Override
    public void setCacheLogFlag(Context context, int flag) {
        pref(context, PREF_LOG_INFO).edit().putInt("small_flag", flag).apply();
    }

    @Override
    public String getUpgradeTip(Context context) {
        return getString(context, "upgrade_tip");
    }

    @Override
    public void setUpgradeTip(Context context, String bundles) {
        putString(context, "upgrade_tip", bundles);
    }

    @Override
    public void setUriAndVersionForUpgraded(Context context, String key, String value) {
        // Each key is one bundle entry; writing an existing key replaces its value.
        pref(context, PREF_UPGRADED).edit().putString(key, value).apply();
    }

    @Override
    public Map<String, String> getUriAndVersionForUpgraded(Context context) {
        return getMap(context, PREF_UPGRADED);
    }

    @Override
    public void clearUriAndVersionForUpgraded(Context context) {
        // Empties the whole upgraded-bundles file in one edit.
        pref(context, PREF_UPGRADED).edit().clear().apply();
    }

    @Override
    public void setUriAndVersionForCached(Context context, String key, String value) {
        pref(context, PREF_CACHED).edit().putString(key, value).apply();
    }

    @Override
    public Map<String, String> getUriAndVersionForCached(Context context) {
        // The same copy-to-text read as the upgraded map, from the cached-bundles file.
        return getMap(context, PREF_CACHED);
    }

    @Override
    public void clearUriAndVersionForCached(Context context) {
        pref(context, PREF_CACHED).edit().clear().apply();
    }

    @Override
    public void setPreloadBundles(Context context, String key, String value) {
        pref(context, PREF_PRELOAD).edit().putString(key, value).apply();
    }

    @Override
    public Map<String, String> getPreloadBundles(Context context) {
        return getMap(context, PREF_PRELOAD);
    }

    @Override
    public void clearPreloadBundles(Context context) {
        pref(context, PREF_PRELOAD).edit().clear().apply();
    }

    /**
     * A null bundles value removes the entry of that process.
     */
    @Override
    public void setUpdateBundles(Context context, String processName, String bundles) {
        // String.valueOf turns a null process name into the key "null", so null still works as its
        // own key.
        String key = String.valueOf(processName);
        // Removing rather than storing null keeps getUpdateBundles returning its null default for
        // cleared processes.
        if (bundles == null) {
            pref(context, PREF_UPDATE).edit().remove(key).apply();
        } else {
            pref(context, PREF_UPDATE).edit().putString(key, bundles).apply();
        }
    }

    @Override
    public String getUpdateBundles(Context context, String processName) {
        return pref(context, PREF_UPDATE).getString(String.valueOf(processName), null);
    }

    @Override
    public void setNewUser(Context context, boolean isNewUser) {
        pref(context, PREF_HOST).edit().putBoolean("new_user", isNewUser).apply();
    }

    @Override
    public boolean isNewUser(Context context) {
        // Defaults to true: a device with no stored value counts as a new user until
        // setNewUser(false) is called.
        return pref(context, PREF_HOST).getBoolean("new_user", true);
    }

    @Override
    public void setStartupErrorFlag(Context context, boolean flag) {
        pref(context, PREF_HOST).edit().putBoolean("startup_error", flag).apply();
    }

    @Override
    public boolean getStartupErrorFlag(Context context) {
        // False until a startup error has been flagged.
        return pref(context, PREF_HOST).getBoolean("startup_error", false);
    }

    @Override
    public void setCrashTimes(Context context, int times) {
        pref(context, PREF_HOST).edit().putInt("crash_times", times).apply();
    }

    @Override
    public int getCrashTimes(Context context) {
        // 0 when never recorded; the setter takes the whole new count, not an increment.
        return pref(context, PREF_HOST).getInt("crash_times", 0);
    }

    @Override
    public void setForbidMixPlugin(Context context, boolean forbid) {
        pref(context, PREF_HOST).edit().putBoolean("forbid_mix_plugin", forbid).apply();
    }

    @Override
    public boolean isForbidMixPlugin(Context context) {
        return pref(context, PREF_HOST).getBoolean("forbid_mix_plugin", false);
    }

    @Override
    public boolean getBundleVerifyState(Context context, String uuid) {
        // Uuids never saved read as unverified (false); a null uuid maps to the key "null".
        return pref(context, PREF_VERIFY).getBoolean(String.valueOf(uuid), false);
    }

    @Override
    public void saveBundleVerifyState(Context context, String uuid, boolean value) {
        pref(context, PREF_VERIFY).edit().putBoolean(String.valueOf(uuid), value).apply();
    }

    @Override
    public boolean clearBundleVerifyState(Context context) {
        // commit() writes at once and returns whether it succeeded, so this caller gets a result
        // that the apply() writes cannot give.
        return pref(context, PREF_VERIFY).edit().clear().commit();
    }

    @Override
    public void setBundlesInfo(Context context, String info) {
        putString(context, "bundles_info", info);
    }

    @Override
    public String getBundlesInfo(Context context) {
        return getString(context, "bundles_info");
    }

    @Override
    public void setBundlesUpgraded(Context context, String uuid, boolean value) {
        // A per-uuid flag in its own file, kept apart from the verify states.
        pref(context, PREF_BUNDLES_UPGRADED).edit().putBoolean(String.valueOf(uuid), value).apply();
    }

    @Override
    public boolean getBundlesUpgraded(Context context, String uuid) {
        // False for any uuid never marked.
        return pref(context, PREF_BUNDLES_UPGRADED).getBoolean(String.valueOf(uuid), false);
    }
}
