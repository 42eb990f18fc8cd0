/*
 * Plays a shake animation on the focused view when a D-pad press can't move focus any further.
 * onKeyEvent asks FocusFinder for the next view in the pressed direction. If there is none, or the
 * view's explicit next-focus id for that direction is its own id, it shakes horizontally for
 * left/right and vertically for up/down. The single instance keeps one last-shake timestamp per
 * axis, shared by every caller, so each axis shakes at most once per 500 ms.
 */
package com.norlelor.video.app.epg.utils;

import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

public class FocusShakeHelper
{
    /**
     * Created eagerly. Its timestamps are shared by all views that report key events.
     */
    private static final FocusShakeHelper instance = new FocusShakeHelper();
    /**
     * Animation-clock time of the last horizontal shake. The starting value of 0 lets the first
     * shake through.
     */
    private long lastHorizontalShakeTime = 0;
    private long lastVerticalShakeTime = 0;
    public static FocusShakeHelper getInstance()
    {
        return instance;
    }

    private FocusShakeHelper(){
        
    }
    
    /**
     * Only detects a dead end and plays the animation. It doesn't consume the event or move focus,
     * so the caller still handles the key. Only ACTION_DOWN is examined, and root bounds the focus
     * search.
     */
    public void onKeyEvent(ViewGroup root, View current, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            View focusView = null;
            int nextFocusId = View.NO_ID;
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                 focusView = FocusFinder.getInstance().findNextFocus(root, current, View.FOCUS_LEFT);
                nextFocusId = current.getNextFocusLeftId();
                // A next-focus id equal to the view's own id marks an edge set in the layout.
                // Requiring it to differ from NO_ID stops a view without an id (whose id is also
                // NO_ID) from matching. Such a self-link shakes even when FocusFinder finds a
                // neighbour.
                if (focusView == null || (nextFocusId != View.NO_ID && nextFocusId == current.getId())) {
                    shakeHorizontal(current);
                    
                }
                 break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                 focusView = FocusFinder.getInstance().findNextFocus(root, current, View.FOCUS_RIGHT);
                nextFocusId = current.getNextFocusRightId();
                if (focusView == null || (nextFocusId != View.NO_ID && nextFocusId == current.getId())) {
                    shakeHorizontal(current);
                    
                }
                 break;

            case KeyEvent.KEYCODE_DPAD_UP:
                 focusView = FocusFinder.getInstance().findNextFocus(root, current, View.FOCUS_UP);
                nextFocusId = current.getNextFocusUpId();
                if (focusView == null || (nextFocusId != View.NO_ID && nextFocusId == current.getId())) {
                    shakeVertical(current);
                    
                }
                 break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                 focusView = FocusFinder.getInstance().findNextFocus(root, current, View.FOCUS_DOWN);
                nextFocusId = current.getNextFocusDownId();
                if(focusView == null || (nextFocusId != View.NO_ID && nextFocusId == current.getId())){
                    shakeVertical(current);
                }
                 break;
            }
        }
    }
    
    
    
    private void shakeHorizontal(View playView) {
        long now = AnimationUtils.currentAnimationTimeMillis();
        // Throttle example: with the last shake at 1000 ms, a press at 1400 ms is ignored and one
        // at 1501 ms shakes. The timestamp is only updated when a shake actually starts.
        if (now - lastHorizontalShakeTime > 500) {
            Animation shake = AnimationUtils.loadAnimation(AppRuntimeEnv.get().getApplicationContext(), R.anim.share_shake);
            playView.startAnimation(shake);
            lastHorizontalShakeTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    private void shakeVertical(View playView) {
        long now = AnimationUtils.currentAnimationTimeMillis();
        // Same throttle as shakeHorizontal, but with its own timestamp and the y-axis animation,
        // so a vertical shake is not blocked by a recent horizontal one.
        if (now - lastVerticalShakeTime > 500) {
            Animation shake = AnimationUtils.loadAnimation(AppRuntimeEnv.get().getApplicationContext(), R.anim.share_shake_y);
            playView.startAnimation(shake);
            lastVerticalShakeTime = AnimationUtils.currentAnimationTimeMillis();
        }

    }

    
}
