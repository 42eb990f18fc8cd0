/*
 * A SurfaceView that stores the video's pixel size and the chosen ratio mode. Each setter stores
 * its value and then requests a new layout, so the view can be sized again from the new numbers.
 */
package com.norlelor.sdk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The surface the video is drawn on; keeps the video size and the ratio the user chose. */
public class VideoSurfaceView extends SurfaceView {
    /** Ratios the user may choose: the video's own, or stretched over the whole surface. */
    public static final int RATIO_ORIGINAL = 0;
    public static final int RATIO_FULL_SCREEN = 1;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Starts at 0, which equals RATIO_ORIGINAL; any int is stored as given.
     */
    private int mVideoRatio;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both values are stored before the single layout request, and zero is not rejected.
     */
    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    }

    public void setVideoRatio(int ratio) {
        mVideoRatio = ratio;
        requestLayout();
    }

    public int getVideoRatio() {
        return mVideoRatio;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }
}
