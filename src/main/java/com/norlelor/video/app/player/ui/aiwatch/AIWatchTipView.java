/*
 * Tip banner that shows a name line and a tip line whose characters 1 to 5 are coloured with
 * tipMiddleColor. Construction inflates the layout into this view, sets the background and builds
 * the coloured tip once. show makes the banner visible and runs an 800 ms fade-in while it slides
 * up from twice its height below its current position; hide makes it invisible at once with no
 * animation.
 */
package com.norlelor.video.app.player.ui.aiwatch;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.player.R;

public class AIWatchTipView extends RelativeLayout {
    Handler handler = new Handler();
    LinearLayout contentLayout;
    /**
     * Only a default value: initView never puts it into nameText, so the view shows the name only
     * after setNameString.
     */
    String nameString = "《环太平洋·雷霆再起》";
    TextView nameText;
    RelativeLayout rootLayout;
    /**
     * Read only in initView, so setTipMIddleColor after construction does not recolour the current
     * text.
     */
    String tipMiddleColor = "#1DEA16";
    String tipString = "按【菜单键】看正片";
    TextView tipText;

    public AIWatchTipView(Context context) {
        this(context, null);
    }

    public AIWatchTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIWatchTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private int getLayoutId() {
        return R.layout.player_aiwatch_tip;
    }

    public void initView(Context context) {
        // inflate with this as root returns this view, so rootLayout is the banner itself and the
        // cast to RelativeLayout holds.
        this.rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(getLayoutId(), this);
        this.nameText = (TextView) this.rootLayout.findViewById(R.id.tx_name);
        this.tipText = (TextView) this.rootLayout.findViewById(R.id.tx_tip);
        this.contentLayout = (LinearLayout) this.rootLayout.findViewById(R.id.ll_content);
        setBackgroundResource(R.drawable.player_aiwatch_to_videodetail_bg);
        SpannableStringBuilder builder = new SpannableStringBuilder(this.tipString);
        // Colours indices 1 through 5 (end 6 is exclusive); flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        // setSpan throws if the string is shorter than 6 characters, so a shorter default would
        // fail here.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(this.tipMiddleColor)), 1, 6, 33);
        this.tipText.setText(builder);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        playShowAnimation();
    }

    /**
     * INVISIBLE keeps the banner's layout space, unlike GONE.
     */
    public void hide() {
        setVisibility(INVISIBLE);
    }

    /**
     * Starts from translationY + 2 × height and ends at the current translationY: with height 60
     * and translationY 0 it moves from 120 to 0 while alpha goes 0 to 1. Both run together for 800
     * ms, decelerating with factor 2.
     */
    private void playShowAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0f, 1.0f});
        float y = getTranslationY();
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{((float) (getHeight() * 2)) + y, y});
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Requests a layout on every frame of the slide.
                AIWatchTipView.this.requestLayout();
            }
        });
        animatorSet.play(alphaAnimator).with(translateAnimator);
        animatorSet.setDuration(800);
        animatorSet.setInterpolator(new DecelerateInterpolator(2.0f));
        animatorSet.start();
    }

    public void setNameString(String nameString2) {
        this.nameString = nameString2;
        this.nameText.setText(nameString2);
    }

    /**
     * Sets plain text with no coloured span, replacing the span built in initView.
     */
    public void setTipString(String tipString2) {
        this.tipString = tipString2;
        this.tipText.setText(tipString2);
    }

    public void setTipMIddleColor(String tipMiddleColor2) {
        this.tipMiddleColor = tipMiddleColor2;
    }

    /**
     * Shows the given styled text but leaves tipString unchanged, unlike the String overload.
     */
    public void setTipString(Spanned spanned) {
        this.tipText.setText(spanned);
    }
}
