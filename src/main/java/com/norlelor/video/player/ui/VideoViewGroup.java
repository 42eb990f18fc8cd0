/*
 * Holds the video SurfaceView and is moved between parent views to switch between small window and
 * full screen. setSurfaceView adds the surface centered at full size, and getVideoSurfaceView
 * hands it to the player. changeParent records the screen mode and the new parent, then calls
 * reparentChildren. On the first call this group is placed in the new parent; on later calls every
 * child of the previous parent is moved across, and any GalaAdView among them is resized for the
 * new parent.
 */
package com.norlelor.video.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.VideoSurfaceProvider;
import com.norlelor.sdk.player.VideoSurfaceView;
import com.norlelor.sdk.util.Logger;
import com.norlelor.video.player.ui.ad.QrImageLoader;

/**
 * VideoSurfaceView的容器<br>
 * 用来控制视频窗口的父View
 */
public class VideoViewGroup extends FrameLayout implements VideoSurfaceProvider {

    private final static String TAG = "PlayerSdk/VideoViewGroup";
    private VideoSurfaceView surfaceView;
    /**
     * 当前的ScreenMode属性，表示小窗口或全屏
     */
    private ScreenMode screenMode;
    /**
     * Last parent passed to changeParent. It is null before the first call, which is how
     * reparentChildren recognizes the first call.
     */
    private ViewParent parentView;
    private Context context;
    /**
     * 视频SurfaceView的布局属性
     */
    FrameLayout.LayoutParams surfaceLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

    public VideoViewGroup(Context context) {
        super(context);
        this.context = context;
    }

    public VideoViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public VideoViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置用于渲染画面的VideoSurfaceView
     *
     * @param surface the surface view to add
     */
    public void setSurfaceView(VideoSurfaceView surface) {
        Logger.debug(TAG, "setSurfaceView(view=" + surface + ")");
        this.surfaceView = surface;
        addView(surfaceView, surfaceLayoutParams);
    }

    /**
     * 获取通过 {@link #changeParent(ViewGroup, ScreenMode)} 设置的ScreenMode属性
     *
     * @return 当前的ScreenMode属性
     */
    public ScreenMode getScreenMode() {
        return screenMode;
    }

    /**
     * Change parent (小播放器和全屏间切换通过改变该VideoViewGroup的Parent) <br>
     * screenMode (全屏或小窗口) <br>
     *
     * @param parent     The parent to be changed
     * @param screenMode The screenMode to be set
     */
    public void changeParent(ViewGroup parent, ScreenMode screenMode) {
        Logger.debug(TAG, "changeParent(" + parent + ")");
        this.screenMode = screenMode;
        ViewGroup oldParent = (ViewGroup) parentView;
        parentView = parent;
        reparentChildren(oldParent, parent, screenMode);
    }


    @Override
    public VideoSurfaceView getVideoSurfaceView() {
        return surfaceView;
    }

    /**
     * 没有老parent时把自己加入新的parent，否则把老parent中的子View移动到新的parent
     *
     * @param oldParent    The old parent
     * @param newParent    The new parent
     * @param currentModel The current screen mode
     */
    private void reparentChildren(ViewGroup oldParent, ViewGroup newParent,
                                  ScreenMode currentModel) {
        if (oldParent == null && newParent == null) {
            return;
        }
        // An old parent with a null new parent also does nothing, since neither branch below
        // matches.
        if (oldParent == null && newParent != null) {
            newParent.addView(this, surfaceLayoutParams);
        } else if (oldParent != null && newParent != null) {
            // Walking backwards while removing keeps the unvisited indices valid. Inserting each
            // child at 0 keeps their order ahead of the new parent's own children: with old
            // children [A, B, C] and new children [X], the result is [A, B, C, X].
            for (int i = oldParent.getChildCount() - 1; i >= 0; i--) {
                View child = oldParent.getChildAt(i);
                if (child != null) {
                    Logger.debug(TAG, "child=" + child);
                    if (child instanceof GalaAdView) {
                        // The ad view is resized before the move, with the ratio taken from
                        // newParent and full screen decided by currentModel.
                        float ratio = QrImageLoader.getZoomRatio(context, newParent);
                        boolean isFull = currentModel == ScreenMode.FULLSCREEN;
                        Logger.debug(TAG, "isFullScreen=" + isFull + "，ratio=" + ratio);
                        GalaAdView galaAdView = (GalaAdView) child;
                        galaAdView.changeMode(isFull, ratio);
                    }
                    oldParent.removeView(child);
                    // Every moved child, not only this group, gets surfaceLayoutParams in place of
                    // its own.
                    newParent.addView(child, 0, surfaceLayoutParams);
                }
            }
        }
    }
}
