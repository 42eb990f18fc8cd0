/*
 * Shows one scrolling text of device facts, built by describe from Build constants, display
 * metrics and the activity manager's memory info.
 */
package com.norlelor.video.app.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Debug page of the player adapter settings: what the device is (model, system, screen, memory),
 * for checking which player settings suit it.
 */
public class SystemInfoTestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(describe(this));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }

    /**
     * Needs only a Context, so the text can be built without this page.
     */
    static String describe(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an activity manager the memory fields keep their defaults and show as 0 MB.
        if (am != null) {
            am.getMemoryInfo(memory);
        }
        // Shifting right by 20 turns bytes into whole megabytes, rounding down: 3221225472 bytes
        // >> 20 gives 3072.
        return "model: " + Build.MODEL + "\nmanufacturer: " + Build.MANUFACTURER + "\nhardware: " + Build.HARDWARE
                + "\nandroid: " + Build.VERSION.RELEASE + " (api " + Build.VERSION.SDK_INT + ")"
                + "\nscreen: " + dm.widthPixels + "x" + dm.heightPixels + " density " + dm.density
                + "\nmemory: " + (memory.availMem >> 20) + " MB free of " + (memory.totalMem >> 20) + " MB";
    }
}
