/*
 * A FrameLayout with only the context constructor and no behaviour of its own. It also declares
 * PagerReadyListener, a callback that receives a decor view and a ViewPager.
 */
package com.norlelor.video.app.epg.home.menuguide;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

/**
 * The guide of the home's scenes shown over the start screen; it takes the keys while it shows.
 */
public class SceneGuideView extends FrameLayout {

    /** Told when the guide's pages are laid out in the window's decor view. */
    public interface PagerReadyListener {
        void onPagerReady(FrameLayout decorView, ViewPager viewPager);
    }

    public SceneGuideView(Context context) {
        super(context);
    }
}
