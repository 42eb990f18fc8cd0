/*
 * TextSwitcher whose two TextViews are built from stored style fields and which swaps in the next
 * entry of a text list with a vertical slide. Style setters and setPadding only store values read
 * by makeView, so they must precede setAnimTime, which installs the factory and the in and out
 * animations. A main-looper handler advances the list: each startAutoScroll posts one advance
 * after the still time, and stopAutoScroll removes pending advances.
 */
package com.norlelor.video.app.epg.home.newuser.freead.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Context context;
    private float textSize = 12;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private int textColor = Color.BLACK;
    private int gravity = Gravity.CENTER;
    private ArrayList<String> textList;
    private int currentIndex = -1;
    private long stillTime = 0;
    private String text;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerticalTextView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        this.context = context;
        textList = new ArrayList<>();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Overridden to store the padding for the child TextViews; the switcher's own padding is left
     * unchanged.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    public void setAnimTime(long animTime) {
        this.setFactory(this);
        // Slides the new text up from three text sizes below while the old one leaves by the same
        // distance upward; a 24 px text size gives 72 px.
        TranslateAnimation in = new TranslateAnimation(0, 0, textSize * 3, 0);
        in.setDuration(animTime);
        in.setInterpolator(new AccelerateDecelerateInterpolator());

        TranslateAnimation out = new TranslateAnimation(0, 0, 0, -textSize * 3);
        out.setDuration(animTime);
        out.setInterpolator(new AccelerateDecelerateInterpolator());

        this.setInAnimation(in);
        this.setOutAnimation(out);
    }

    public void setTextStillTime(long time) {
        this.stillTime = time;
    }

    /**
     * Copies the entries, so later changes to the caller's list have no effect, and resets
     * currentIndex so the next advance shows entry 0.
     */
    public void setTextList(ArrayList<String> textList) {
        this.textList.clear();
        this.textList.addAll(textList);
        this.currentIndex = -1;
    }

    /**
     * Posts a single advance; the handler does not re-post, so each call moves one entry.
     */
    public void startAutoScroll() {
        handler.sendEmptyMessageDelayed(1, stillTime);
    }

    public void stopAutoScroll() {
        handler.sendEmptyMessage(2);
    }

    public void initText(String text) {
        this.text = text;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setGravity(gravity);
        t.setMaxLines(1);
        t.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        t.setClickable(true);
        // Takes the text from initText; makeView runs only when the factory is installed.
        t.setText(this.text);
        t.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are reported only after the first advance has shown an entry, as position
                // currentIndex modulo the list size.
                if (itemClickListener != null && textList.size() > 0 && currentIndex != -1) {
                    itemClickListener.onItemClick(currentIndex % textList.size());
                }
            }
        });
        return t;
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty list ignores the advance. Otherwise the index wraps: with two
                    // entries, the fourth advance raises currentIndex to 3 and shows entry 3 % 2 =
                    // 1.
                    if (textList.size() > 0) {
                        currentIndex++;
                        int index = currentIndex % textList.size();
                        String text = textList.get(index);
                        setText(text);
                        if (itemShowListener != null) {
                            itemShowListener.onItemShown(text, index);
                        }
                    }
                    break;
                case 2:
                    // Cancels queued advances only; the text already shown stays.
                    handler.removeMessages(1);
                    break;
            }
        }
    };

    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private ItemShowListener itemShowListener;

    public void setOnItemShowListener(ItemShowListener listener){
        this.itemShowListener = listener;
    }

    public interface ItemShowListener{
        void onItemShown(String title,int position);
    }
}
