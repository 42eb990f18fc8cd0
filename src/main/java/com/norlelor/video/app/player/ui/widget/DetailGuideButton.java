/*
 * A button that expands on its first display and keeps its guide state in the private "detail_add"
 * SharedPreferences file: a per-package install state, click and guide-show counters, the day the
 * guide was last shown, and one-time flags. initAnimation decides whether expansion is allowed.
 * playImageAnimator then plays a scale-and-fade entry, triggers the expansion and, after
 * expandDuration, clears the first-show flag so later displays stay collapsed. Attach and detach
 * events go to an optional listener, which is dropped on detach. Every constructor calls init to
 * create prefs, and every preference method relies on it.
 */
package com.norlelor.video.app.player.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.share.common.widget.DetailExpandButton;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.Calendar;

public class DetailGuideButton extends DetailExpandButton
{
    /**
     * State codes stored per package through setState and getState. They are instance fields, so
     * reading them needs an instance.
     */
    public int DETAIL_ADD_APK_FIRST = 0;
    public int DETAIL_ADD_APK_NORMAL = 1;
    public int DETAIL_DOWNLOADING_APK = 2;
    public int DETAIL_DOWNLOAD_SUCCESS = 3;
    public int DETAIL_DOWNLOAD_FAILED = 4;
    public int DETAIL_INSTALL_SUCCESS = 5;
    public int DETAIL_INSTALL_FAILED = 6;
    public int DETAIL_ADD_APK_FIRST_AFTER_FULL_MODE = 7;
    /**
     * Expand animation length in milliseconds. playImageAnimator also waits this long after
     * starting the expansion before it runs its first-show cleanup.
     */
    private final int expandDuration = 400;
    private AttachedStateListener attachedStateListener;
    private boolean attachedToWindow;
    public final int MaxClickTimesForDisplayGuide = 3;
    public final int ShowGuideMaxTimes = 7;
    private Context context;
    private SharedPreferences prefs;
    private final String PREFS_NAME = "detail_add";
    private final String STATE_KEY_PREFIX = "detail_add_state";
    private final String FIRST_SHOW_KEY = "first_show";
    private final String CLICK_TIMES_KEY = "add_click_times";
    private final String GUIDE_SHOW_TIMES_KEY = "guide_view_show_times";
    private final String GUIDE_SHOW_DATE_KEY = "guide_view_show_date";
    private final String FIRST_NEW_TIP_KEY = "first_new_tip";
    /**
     * Cleared while the entry animation plays and set again once the expansion delay has passed.
     * Callers read it through isZoomEnabled.
     */
    private volatile boolean zoomEnabled = true;
    private int currentState = DETAIL_ADD_APK_FIRST;

    public DetailGuideButton(Context context) {
        super(context);
        init(context, null);
    }

    public DetailGuideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DetailGuideButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    
    /**
     * The listener is cleared on detach, so it must be registered again to get events after the
     * view is reattached.
     */
    public void setOnAttachedToWindowListener(AttachedStateListener listener) {
        attachedStateListener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Expansion is enabled only while the first-show flag is still true and pkg is not stored as
     * DETAIL_INSTALL_SUCCESS. A package with no stored state reads as DETAIL_ADD_APK_NORMAL, so it
     * qualifies.
     */
    public void initAnimation(String pkg)
    {
        boolean isFirstShow = isFirstShow();
        if (isFirstShow && getState(pkg) != DETAIL_INSTALL_SUCCESS) {
            this.setCanExpand(true);
            this.setSrcWidth(ResourceUtils.getDimension2(R.dimen.dimen_58dp));
            this.setExpandDuration(expandDuration);
        } else {
            this.setCanExpand(false);
        }
    }

    /**
     * Does nothing unless expansion was enabled earlier, for example by initAnimation.
     */
    public void startAnimaror(int delayDuration)
    {
        if (canExpand())
            expandDelayed(delayDuration);
    }

    public void setClickTime(int clickTime) {
        prefs.edit().putInt(CLICK_TIMES_KEY, clickTime).apply();
    }

    public int getClickTime() {
        return prefs.getInt(CLICK_TIMES_KEY, 0);
    }

    public void setGuideViewShowTimes(int times) {
        prefs.edit().putInt(GUIDE_SHOW_TIMES_KEY, times).apply();
    }

    public int getGuideViewShowTimes() {
        return prefs.getInt(GUIDE_SHOW_TIMES_KEY, 0);
    }

    /**
     * Calendar months are zero-based, so the stored "year:month:day" uses that numbering.
     * shouldGuideShow reads the same three fields back, so the two methods stay consistent.
     */
    public void storeCurrentTime() {
        Calendar now = Calendar.getInstance();
        int curYear = now.get(Calendar.YEAR);
        int curMonth = now.get(Calendar.MONTH);
        int curDay = now.get(Calendar.DATE);
        StringBuffer buffer = new StringBuffer().append(curYear).append(":")
                .append(curMonth).append(":").append(curDay);
        prefs.edit().putString(GUIDE_SHOW_DATE_KEY, buffer.toString()).apply();
    }

    /**
     * Returns true when no day is stored. It returns false when the stored text has fewer than
     * three colon-separated parts or matches today's year, month and day. A non-numeric part makes
     * parseInt throw NumberFormatException.
     */
    public boolean shouldGuideShow() {
        boolean shouldShow = true;
        Calendar now = Calendar.getInstance();
        int curYear = now.get(Calendar.YEAR);
        int curMonth = now.get(Calendar.MONTH);
        int curDay = now.get(Calendar.DATE);
        String time = prefs.getString(GUIDE_SHOW_DATE_KEY, "");
        if (!"".equals(time)) {
            String[] items = time.split(":");
            if (items.length < 3) {
                shouldShow = false;
            } else {
                int year = Integer.parseInt(items[0]);
                int month = Integer.parseInt(items[1]);
                int day = Integer.parseInt(items[2]);
                if (curYear == year && curMonth == month && curDay == day) {
                    shouldShow = false;
                }
            }
        }
        return shouldShow;
    }
    
    /**
     * Returns the flag set by onAttachedToWindow and cleared by onDetachedFromWindow.
     */
    public boolean isAttachedToWindow2(){
        return attachedToWindow;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        if (attachedStateListener != null) {
            attachedStateListener.onAttachedStateChanged(false);
        }
        // The listener is dropped only after it is told about the detach. Later attaches go
        // unreported unless setOnAttachedToWindowListener is called again.
        attachedStateListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        if (attachedStateListener != null) {
            attachedStateListener.onAttachedStateChanged(true);
        }
    }

    /**
     * The key is the prefix joined directly to pkg, so pkg "abc" becomes "detail_add_stateabc". A
     * missing key returns DETAIL_ADD_APK_NORMAL (1).
     */
    public int getState(String pkg) {
        return prefs.getInt(STATE_KEY_PREFIX + pkg, DETAIL_ADD_APK_NORMAL);
    }

    public void setState(String pkg, int state) {
        prefs.edit().putInt(STATE_KEY_PREFIX + pkg, state).apply();
    }
    
    /**
     * After removal, getState falls back to DETAIL_ADD_APK_NORMAL and isInstalled returns false.
     */
    public void removeState(String pkg) {
        prefs.edit().remove(STATE_KEY_PREFIX + pkg).apply();
    }

    public boolean isFirstShow() {
        return prefs.getBoolean(FIRST_SHOW_KEY, true);
    }

    /**
     * The new-tip flag starts true and nothing here sets it back, so the tip turns off for good.
     */
    public void notifyClickWhenNew() {
        prefs.edit().putBoolean(FIRST_NEW_TIP_KEY, false).apply();
    }

    public boolean shouldShowNewTip() {
        return prefs.getBoolean(FIRST_NEW_TIP_KEY, true);
    }

    public boolean isInstalled(String pkg) {
        return getState(pkg) == DETAIL_INSTALL_SUCCESS;
    }

    /**
     * After delay, shows this button and runs an entry animation on view. When the animation ends,
     * it expands if allowed, and expandDuration later calls callback, which must not be null.
     */
    public void playImageAnimator(final ImageView view, long delay, final AnimationEndCallback callback) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Makes this button visible and focused, and holds zoom off until the cleanup
                // runs.
                setVisibility(View.VISIBLE);
                setZoomEnabled(false);
                requestFocus();
                // Scale overshoots from 0.8 to 1.2 and settles at 1.0 while alpha rises from 0.7
                // to 1.0, all in the same 600 ms.
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.8F, 1.2F, 1.0F);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.8F, 1.2F, 1.0F);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.7F, 1.0F);
                AnimatorSet animator = new AnimatorSet();
                animator.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
                animator.setDuration(600);
                animator.start();
                // The listener is added after start(). Only onAnimationEnd has a body, so the
                // cancel and repeat events are ignored.
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setClipChildren(true);
                        setClipToPadding(true);
                        // A zero delay starts the expansion at once, provided initAnimation
                        // enabled it.
                        startAnimaror(0);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setZoomEnabled(true);
                                callback.onAnimationFinished();
                                //adjust state after entry animation finished
                                if (isFirstShow()) {
                                    setCanExpand(false);
                                    setDstWidth(-1);
                                    setSrcWidth(-1);
                                }
                                if (isFirstShow())
                                    prefs.edit().putBoolean(FIRST_SHOW_KEY, false).apply();
                            }
                        }, expandDuration);// runs once the expand animation has had time to finish
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
            }
        }, delay);
    }

    public interface AnimationEndCallback {
        public void onAnimationFinished();
    }
    
    public interface AttachedStateListener {
        public void onAttachedStateChanged(boolean isAttached);
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }
}
