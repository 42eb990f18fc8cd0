/*
 * A lazily created singleton that loads the app font once and caches it, so later calls return the
 * same Typeface.
 */
package com.norlelor.video.lib.share.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

/**
 * The app's text font: the asset fonts/app_font.ttf when the app ships one, else the system's
 * default font.
 */
public class FontManager {
    private static final String FONT_ASSET = "fonts/app_font.ttf";
    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile FontManager sInstance;
    private Typeface mTypeface;

    public static FontManager getInstance() {
        if (sInstance == null) {
            synchronized (FontManager.class) {
                if (sInstance == null) {
                    sInstance = new FontManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * synchronized so two threads cannot both load the asset; the first call needs AppRuntimeEnv
     * to already hold the application context.
     */
    public synchronized Typeface getTypeface() {
        if (mTypeface == null) {
            Context context = AppRuntimeEnv.get().getApplicationContext();
            try {
                mTypeface = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
            } catch (RuntimeException e) {
                mTypeface = Typeface.DEFAULT;
            }
        }
        return mTypeface;
    }
}
