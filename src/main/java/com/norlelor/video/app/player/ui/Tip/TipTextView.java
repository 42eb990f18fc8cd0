/*
 * Custom LinearLayout that inflates one tip row holding an icon, a message, an optional button and
 * a flashy overlay on that button. show fills these children from its arguments and toggles their
 * visibility. When the button is shown, a main-looper Handler plays a slide animation on the
 * flashy view one second later and again every five seconds, until hide, a GONE visibility change
 * or detachment removes the pending message. The three-dimensional flag halves the horizontal text
 * scale and the distance the slide travels.
 */
package com.norlelor.video.app.player.ui.Tip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

public class TipTextView extends LinearLayout {

    private ImageView iconView;
    private TextView messageView;
    private TextView buttonView;
    private ImageView flashyView;

    private TipAnimator animator;

    private Context context;
    /**
     * Slide distance in pixels; starts at the 110dp dimension and is recomputed from the button's
     * measured width in getTxtWidth.
     */
    private int textWidth;
    /**
     * Message 10 drives the slide loop: each delivery plays one slide across the button text width
     * and reposts itself after 5000 ms, so the loop keeps running until message 10 is removed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {  
        @Override
        public void handleMessage(Message msg) {
            if (animator != null && flashyView != null) {
                animator.playRepeatingSlide(flashyView, getTxtWidth());
                this.sendEmptyMessageDelayed(10, 5000);
            }
        }  
    };
    
    private boolean threeDimensional;

    public TipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initViews();
    }

    public TipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    public TipTextView(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    /**
     * Inflates with this view as the root, so the layout's children attach directly to it; all
     * three constructors end here.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View textView = inflater.inflate(R.layout.player_tip_text_view, this);
        iconView = (ImageView) textView.findViewById(R.id.icon);
        messageView = (TextView) textView.findViewById(R.id.tipmessage);
        buttonView = (TextView) textView.findViewById(R.id.button);
        flashyView = (ImageView) textView.findViewById(R.id.button_flashy);
        
        textWidth = (int) context.getResources().getDimension(R.dimen.dimen_110dp);
        animator = new TipAnimator();
    }

    public void show(int iconID, CharSequence txt, TipTemplate button) {
        if (iconView != null) {
            // Negative ids hide the icon; TipModel supplies -1 when it holds no tip.
            if (iconID < 0) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setImageResource(iconID);
                iconView.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isEmpty(txt)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(txt);
            }

            // The button shows only with non-empty text and a non-negative background id;
            // getButtonId is applied as the text colour.
            if (button != null && !StringUtils.isEmpty(button.getText()) && button.getIconId() >= 0) {
                buttonView.setText(button.getText());
                buttonView.setTextColor(button.getButtonId());
                buttonView.setBackgroundResource(button.getIconId());
                buttonView.setVisibility(View.VISIBLE);

                flashyView.setVisibility(View.VISIBLE);
                // The first slide runs one second after showing; the handler spaces later ones by
                // 5000 ms.
                mHandler.sendEmptyMessageDelayed(10, 1000);
            } else {
                buttonView.setVisibility(View.GONE);
                flashyView.setVisibility(View.GONE);
            }
        }
    }

    public void hide() {
        if (LogUtils.mIsDebug)
            LogUtils.e("Player/Ui/TipTextView", "hide()");
        // Clears the content and stops both the running view animation and the pending slide loop.
        if (iconView != null) {
            iconView.setImageDrawable(null);
            iconView.setVisibility(View.GONE);
            messageView.setText(null);
            messageView.setVisibility(View.GONE);
            buttonView.setVisibility(View.GONE);
            flashyView.clearAnimation();
            flashyView.setVisibility(View.GONE);

            mHandler.removeMessages(10);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (LogUtils.mIsDebug)
            LogUtils.e("Player/Ui/TipTextView", "onVisibilityChanged:" + visibility);
        // Going GONE also wipes the content and stops the slide loop; INVISIBLE keeps them.
        if (visibility == GONE) {
            hide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops every pending message so no slide runs on a view that has left the window.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * A scale of 0.5 draws text at half width, matching the halved slide distance used in this
     * mode.
     */
    public void setThreeDimensional(boolean threeDimensional) {
        this.threeDimensional = threeDimensional;
        if (threeDimensional) {
            messageView.setTextScaleX(0.5f);
            buttonView.setTextScaleX(0.5f);
            
            textWidth /= 2;
        } else {
            messageView.setTextScaleX(1.0f);
            buttonView.setTextScaleX(1.0f);
        }
    }
    
    /**
     * Returns 0 while the button is not visible; otherwise the button's measured width minus
     * 100dp, halved in three-dimensional mode. For example a 400 px button with 100dp equal to 150
     * px gives 250, or 125 in three-dimensional mode. The result is also stored back into
     * textWidth.
     */
    private int getTxtWidth() {
        int w = 0;
        if (buttonView != null && buttonView.getVisibility() == View.VISIBLE) {
            if (LogUtils.mIsDebug)
                LogUtils.e("Player/Ui/TipTextView", "getTxtWidth()" + buttonView.getMeasuredWidth());
            textWidth = buttonView.getMeasuredWidth() - (int) context.getResources().getDimension(R.dimen.dimen_100dp);
            w = threeDimensional ? textWidth / 2 : textWidth;
        }
        
        return w;
    }

}
