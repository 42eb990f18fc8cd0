/*
 * Shows one centered button inflated from a layout; the button swaps between normal and focused
 * background images, scales up on focus and forwards clicks to the presenter that is bound at the
 * time. While the button has focus, down and right key presses are consumed and play a short shake
 * animation instead of moving focus. Each direction is throttled on its own timestamp. onBind and
 * onShow set the presenter and onUnbind clears it, so clicks after unbind do nothing.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.common.configs.AppClientUtils;
import com.norlelor.video.lib.share.uikit2.contract.AILookButtonContract;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class AILookButtomView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, ItemLifecycle<AILookButtonContract.Presenter> {
    private Context context;
    private View bottomButton;
    /**
     * Compared against the animation clock so that at most one vertical shake starts per 500 ms;
     * lastShakeXTime does the same for horizontal shakes.
     */
    private long lastShakeYTime;
    private long lastShakeXTime;
    /**
     * Presenter that receives clicks; null while unbound.
     */
    private AILookButtonContract.Presenter boundModel;

    public AILookButtomView(Context context) {
        this(context, null);
    }

    public AILookButtomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AILookButtomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.share_ailook_bottom, this, true);
        setGravity(Gravity.CENTER_HORIZONTAL);
        bottomButton = findViewById(R.id.ailook_bottom_button);
        bottomButton.setOnFocusChangeListener(this);
        bottomButton.setOnClickListener(this);
        // The container is focusable, but with FOCUS_AFTER_DESCENDANTS focus goes to the button
        // first and lands on the container only when no child takes it.
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

    }

    @Override
    public void onClick(View view) {
        if (boundModel != null) {
            boundModel.onClick(view);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        setFocusImage(view, hasFocus);
        // Scales the button to 1.1 times over 300 ms when it gains focus and back when it loses
        // it.
        FocusAnimUtils.animateFocusScale(view, hasFocus, 1.1f, 300, false);
    }

    private void setFocusImage(View focusView, boolean hasFocus) {
        AppClientUtils.setBackgroundDrawable(focusView, hasFocus ? ResourceUtils.getDrawable2(R.drawable.share_ailook_bottom_img_focused)
                : ResourceUtils.getDrawable2(R.drawable.share_ailook_bottom_img_normal));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys are intercepted only while the button has focus; anything not handled, including
        // other directions, goes to normal dispatch.
        if (bottomButton.hasFocus() && handleKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean handleKeyEvent(KeyEvent event) {
        boolean handle = true;
        // Only ACTION_DOWN is matched, so the matching key-up still passes through to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            shakeDown(bottomButton);
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            shakeRight(bottomButton);
        } else {
            handle = false;
        }
        return handle;
    }

    private void shakeDown(View view) {
        // Example: with the last shake at 1000 ms, a press at 1400 ms is ignored and one at 1501
        // ms shakes again; the timestamp is updated only when an animation starts.
        if (AnimationUtils.currentAnimationTimeMillis() - lastShakeYTime > 500) {
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.share_shake_y);
            view.startAnimation(shake);
            lastShakeYTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    private void shakeRight(View view) {
        if (AnimationUtils.currentAnimationTimeMillis() - lastShakeXTime > 500) {
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.share_shake);
            view.startAnimation(shake);
            lastShakeXTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    @Override
    public void onBind(AILookButtonContract.Presenter model) {
        boundModel = model;
    }

    @Override
    public void onUnbind(AILookButtonContract.Presenter model) {
        boundModel = null;
    }

    @Override
    public void onShow(AILookButtonContract.Presenter model) {
        // onShow also sets the presenter, so clicks work after a show even without a new bind.
        boundModel = model;
    }

    @Override
    public void onHide(AILookButtonContract.Presenter model) {
    }
}
