/*
 * Holds one Context in a static field shared by all callers; getContext returns null until
 * setContext has been called.
 */
package com.norlelor.video.app.epg.appstore.detail.context;

import android.content.Context;

public class AppContext
{

    private static Context context;

    public AppContext()
    {
    }

    public static Context getContext()
    {
        return context;
    }

    public static void setContext(Context context1)
    {
        context = context1;
    }
}
