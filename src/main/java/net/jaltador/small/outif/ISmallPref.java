/*
 * Declares per-context getters and setters for three stored preference values: a data version
 * string, a long start time and an integer cache-log flag.
 */
package net.jaltador.small.outif;

import android.content.Context;

/**
 * Preferences shared by the Small prefs.
 */
public interface ISmallPref {

    String getDataVersion(Context context);

    void setDataVersion(Context context, String dataVersion);

    long getStartTime(Context context);

    void setStartTime(Context context, long startTime);

    int getCacheLogFlag(Context context);

    void setCacheLogFlag(Context context, int logFlag);
}
