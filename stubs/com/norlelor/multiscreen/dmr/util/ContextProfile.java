// Stand-in for the multi-screen library's holder of the app context.
package com.norlelor.multiscreen.dmr.util;

import android.content.Context;

public class ContextProfile {
    private static Context context;

    public static void setContext(Context c) { context = c; }

    public static Context getContext() { return context; }
}
