/*
 * Full-screen transparent dialog that shows a free-ad offer: a background image, a day badge that
 * is either a static image or a frame animation counting down from endDay to startDay, and a
 * single action button. onCreate inflates the layout, finds the views and then calls the
 * onContentReady hook, so subclasses can relabel the button. setupAd must come after the dialog is
 * created because it uses those views. Clicking the button calls the onAdClicked hook and then
 * closeAd, which stops the day animation and dismisses. D-pad presses shake the button, each axis
 * throttled to once per 500 ms, and show and dismiss events are relayed to a LifecycleCallback.
 */
package com.norlelor.video.app.epg.home.newuser.freead.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.newuser.freead.view.FreeAdAnimation;
import com.norlelor.video.app.epg.home.resource.ResourceHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAnimHelper;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;
import com.norlelor.video.lib.share.utils.CountDownHelper;

/**
 * 免广告弹窗基类。主要功能：
 * <ul>
 *     <li>文字按钮的抖动</li>
 *     <li>日期动效展示</li>
 * </ul>
 */
public class FreeAdDialog extends AlertDialog
        implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    /**
     * Assigned in initViews during onCreate; subclasses set its text from onContentReady, when it
     * is already non-null.
     */
    public TextView clickText = null;
    private RelativeLayout backgroundLayout = null;
    private FreeAdAnimation leftDayView = null;
    private ImageView defaultImage = null;

    public FreeAdDialog(Context context, int themeRes) {
        super(context, themeRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_layout_dialog_free_ad);
        // The dialog listens to its own show and dismiss events and relays them to the
        // LifecycleCallback, so setListener must be called before showAd.
        setOnShowListener(this);
        setOnDismissListener(this);
        initWindow();
        initViews();
        // Runs last so that overrides can use clickText and the other views found above.
        onContentReady();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            LogUtils.w(TAG, "initWindow, current window is null");
            return;
        }

        // Stretches the window to fill the screen; the decor background is made transparent in
        // initViews so only the layout's own images show.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAttributes(getWindow().getAttributes());
    }

    private void initViews() {
        getWindow().getDecorView().setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        backgroundLayout = (RelativeLayout) findViewById(R.id.free_ad_bg);
        defaultImage = (ImageView) findViewById(R.id.free_ad_default);
        leftDayView = (FreeAdAnimation) findViewById(R.id.free_ad_left_day);
        clickText = (TextView) findViewById(R.id.text_free_ad_click);
        // The hook runs before closeAd, so a subclass callback fires while the dialog is still
        // showing.
        clickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
                closeAd();
            }
        });
    }


    /**
     * Empty hook for subclasses, called at the end of onCreate once views are bound.
     */
    public void onContentReady() {

    }


    public void onAdClicked() {

    }

    private int startDay = 0;
    private int endDay = 0;

    private CountDownHelper shareUtils;

    /**
     * Requires onCreate to have run (after showAd or create), because clickText, backgroundLayout
     * and defaultImage are null until then. A null bitmap gives a null drawable and clears the
     * background. If startDay equals endDay the static day_<startDay> image is shown; if startDay
     * is less, the frame animation runs when day_<startDay>_7.png, the last of the eight frames of
     * the start day, can be loaded, and the static image is the fallback; if startDay is greater,
     * the day badge is left untouched.
     */
    public void setupAd(Bitmap bitmap, int startDay, int endDay,
                        CountDownHelper shareUtils) {

        this.shareUtils = shareUtils;
        this.startDay = startDay;
        this.endDay = endDay;

        clickText.setBackgroundResource(R.drawable.share_action_bar_vip_bg_focused);
        // Draws the button in its focused look and scales it to 1.3 times.
        FocusAnimUtils.animateFocus(clickText, true, 1.3f, ActionBarAnimHelper.getZoomDuration());

        //init backgroundLayout
        setBackgroundCompat(toDrawable(bitmap), backgroundLayout);

        // Static badge for the start day, looked up by name; it may be null, so each use below is
        // guarded.
        Drawable defaultDrawable = ResourceUtils.getDrawableByName("day_" + this.startDay);
        if (this.startDay == this.endDay) {
            if (defaultDrawable != null) {
                setBackgroundCompat(defaultDrawable, defaultImage);
            }
        } else if (this.startDay < this.endDay) {
            Bitmap firstFrame = loadBitmap("day_" + this.startDay + "_7.png");
            if (firstFrame != null) {
                // startFrameAnimation is posted to the UI thread because it sets a view background.
                defaultImage.post(new Runnable() {
                    @Override
                    public void run() {
                        startFrameAnimation();
                    }
                });
            } else {
                if (defaultDrawable != null) {
                    setBackgroundCompat(defaultDrawable, defaultImage);
                }
            }
        }
    }


    public void showAd() {
        show();
    }

    /**
     * dayAnimation is null when setupAd never started the frame animation, hence the null check
     * before stopping it.
     */
    public void closeAd() {
        if (dayAnimation != null && dayAnimation.isRunning()) {
            dayAnimation.stop();
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called through setOnDismissListener; listener is used without a null check, so it must
        // be set beforehand.
        listener.onDismissed();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Called through setOnShowListener; the same rule applies, listener must already be set.
        listener.onShown();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private LifecycleCallback listener = null;

    public void setListener(LifecycleCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only key-down events shake the button; super is still called for every event so focus
        // moves, clicks and Back keep working.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                shakeHorizontal();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                shakeVertical();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private long lastHorizontalShakeTime = 0;
    private long lastVerticalShakeTime = 0;

    private void shakeHorizontal() {
        // Throttles shakes to one per 500 ms per axis: a right press at 1000 ms shakes, a left
        // press at 1300 ms is ignored (300 is not above 500), and one at 1501 ms shakes again.
        // Horizontal and vertical keep separate timestamps, so an up press at 1300 ms still
        // shakes.
        if (AnimationUtils.currentAnimationTimeMillis() - lastHorizontalShakeTime > 500) {
            Animation animation = AnimationUtils.loadAnimation(AppRuntimeEnv.get().getApplicationContext(),
                    R.anim.share_shake);
            clickText.startAnimation(animation);
            lastHorizontalShakeTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    private void shakeVertical() {
        if (AnimationUtils.currentAnimationTimeMillis() - lastVerticalShakeTime > 500) {
            Animation animation = AnimationUtils.loadAnimation(AppRuntimeEnv.get().getApplicationContext(),
                    R.anim.share_shake_y);
            clickText.startAnimation(animation);
            lastVerticalShakeTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    private static final String TAG = "FreeAdDialog";

    public Bitmap loadBitmap(String name) {
        return ResourceHelper.getInstance().getResourceBitmap(name);
    }

    /**
     * Returns null for a null bitmap so setupAd clears the background instead of building an empty
     * drawable.
     */
    private BitmapDrawable toDrawable(Bitmap bitmap) {
        return bitmap != null ? new BitmapDrawable(AppRuntimeEnv.get().getApplicationContext()
                .getResources(), bitmap) : null;
    }

    public void setBackgroundCompat(Drawable drawable, View view) {
        // View.setBackground is used above API 16; at 16 and below the deprecated
        // setBackgroundDrawable is called.
        if (Build.VERSION.SDK_INT > 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public interface LifecycleCallback {
        void onShown();

        void onDismissed();
    }

    private AnimationDrawable dayAnimation;

    /**
     * Builds a one-shot AnimationDrawable from day_<day>_<frame>.png resources, eight frames per
     * day, walking from endDay - 1 down to startDay so the badge counts down. Frames of startDay +
     * 1 last 20 ms, frames of startDay 30 ms and all earlier ones 5 ms. For startDay 1 and endDay
     * 4 that is days 3, 2, 1: 8 × 5 + 8 × 20 + 8 × 30 = 440 ms in total. Frames whose bitmap
     * cannot be loaded are skipped.
     */
    private void startFrameAnimation() {
        dayAnimation = new AnimationDrawable();
        // Installed as background before frames are added; it is the same drawable object, so
        // frames added below still appear.
        setBackgroundCompat(dayAnimation, defaultImage);
        dayAnimation.setOneShot(true);

        int gapTime;
        int frameNumPerDay = 8;

        for (int dayNum = endDay - 1; dayNum >= startDay; dayNum--) {
            for (int i = 0; i < frameNumPerDay; i++) {
                String resName = "day_" + dayNum + "_" + i + ".png";

                if (dayNum == startDay + 1) {
                    gapTime = 20;
                } else if (dayNum == startDay) {
                    gapTime = 30;
                } else {
                    gapTime = 5;
                }

                Bitmap bmp = ResourceHelper.getInstance().getResourceBitmap(resName);
                if (bmp != null) {
                    BitmapDrawable bitmapDrawable =
                            new BitmapDrawable(AppRuntimeEnv.get()
                                    .getApplicationContext()
                                    .getResources(),
                                    bmp
                            );
                    dayAnimation.addFrame(bitmapDrawable, gapTime);
                }
            }
        }
        // Started only after every frame is added; being one-shot it stops on its last frame, the
        // start day, instead of looping.
        dayAnimation.start();
        LogUtils.d(TAG, "begin free ad animation...");
    }
}
