/*
 * Persists a data version string, a cache-log flag and a start time in two SharedPreferences
 * files. The data version goes to "app-upgrade"; the flag and time go to "app-log-info". The class
 * holds no state of its own, so each call reopens the file through the given Context. Getters
 * return "", 0 and 0 when nothing was stored.
 */
package net.jaltador.small.inner;

import android.content.Context;
import android.content.SharedPreferences;

import net.jaltador.small.outif.ISmallPref;

class SmallPref implements ISmallPref{
    /**
     * The two file names keep the upgrade data apart from the log settings; changing either name
     * would orphan values already written.
     */
    private static final String SHARED_PREFERENCES_DATA_VERSION = "app-upgrade";
    private static final String SHARED_PREFERENCES_LOG_INFO = "app-log-info";

    @Override
    public void setDataVersion(Context context, String version) {
        // Mode 0 is Context.MODE_PRIVATE. apply() updates the in-memory copy at once and writes to
        // disk in the background, so a getter called right after sees the new value.
        SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREFERENCES_DATA_VERSION, 0);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("data_version", version);
        editor.apply();
    }

    @Override
    public String getDataVersion(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREFERENCES_DATA_VERSION, 0);
        return sharedPrefs.getString("data_version", "");
    }

    @Override
    public void setCacheLogFlag(Context context, int flag) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREFERENCES_LOG_INFO, 0);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("small_flag", flag);
        editor.apply();
    }

    @Override
    public int getCacheLogFlag(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREFERENCES_LOG_INFO, 0);
        return sharedPrefs.getInt("small_flag", 0);
    }

	@Override
	public void setStartTime(Context context, long time) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREFERENCES_LOG_INFO, 0);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong("time", time);
        editor.apply();
		
	}

	@Override
	public long getStartTime(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREFERENCES_LOG_INFO, 0);
		return sharedPrefs.getLong("time", 0);
	}

}
