/*
 * Tells whether the CrossWalk view class can be loaded at run time.
 */
package com.norlelor.video.lib.share.ifimpl.web.core;

/**
 * Knows which web core the pages run in: the system WebView, or the CrossWalk core when its
 * library is in the app.
 */
public class WebCoreManager {
    private static final WebCoreManager sInstance = new WebCoreManager();

    public static WebCoreManager getInstance() {
        return sInstance;
    }

    /**
     * Each call repeats the Class.forName lookup, which also initialises the class when found. The
     * answer is not cached.
     */
    public boolean isCrossWalkAvailable() {
        try {
            Class.forName("org.xwalk.core.XWalkView");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
