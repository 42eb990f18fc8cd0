/*
 * A checkable text view that inserts explicit line separators wherever the paint reports that the
 * text stops fitting the content width. setText stores the caller's text and clears the cached
 * broken copy. onMeasure rebuilds that copy from the stored original whenever the cache is empty
 * or the measured width has changed, swaps it in through the superclass, and then measures again.
 * While that swap runs, requestLayout is suppressed so the internal setText does not schedule
 * another layout pass.
 */
package com.norlelor.video.app.epg.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.norlelor.video.lib.share.common.widget.checkable.CheckedTextView;

public class AutoBreakTextView extends CheckedTextView {
    private final String tag = "AutoBreakTextView";
    private boolean autoBreakEnabled = true;

    private boolean adjusting = false;

    private CharSequence text;
    private CharSequence brokenText;
    private BufferType bufferType;
    private int lastMeasuredWidth;

    public AutoBreakTextView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public AutoBreakTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public AutoBreakTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AutoBreakTextView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Once a broken copy exists, a call with equal text is ignored so the inserted separators
        // are kept; any other text replaces the original and forces a rebuild on the next measure.
        if (!autoBreakEnabled || TextUtils.isEmpty(brokenText) || TextUtils.isEmpty(this.text)
                || !this.text.equals(text)) {
            super.setText(text, type);
            this.text = text;
            this.brokenText = null;
            this.bufferType = type;
            forceLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (autoBreakEnabled && !TextUtils.isEmpty(text)
                && (TextUtils.isEmpty(brokenText) || lastMeasuredWidth != getMeasuredWidth())) {
            // Before Jelly Bean the line cap is -1, which lineCount never reaches, so every line
            // gets a separator.
            brokenText = adjustText(text, getAdjustLines(), 0);
            if (!TextUtils.isEmpty(brokenText)) {
                adjusting = true;
                super.setText(brokenText, bufferType);
                adjusting = false;
                // The separators can change the line count and so the height, which is why the
                // view is measured a second time.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            lastMeasuredWidth = getMeasuredWidth();
        }
    }

    @Override
    public void requestLayout() {
        if (!adjusting) {
            super.requestLayout();
        }
    }

    public int getAdjustLines() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? getMaxLines() : -1;
    }

    public String getLineSeparator() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? System.lineSeparator() : "\n";
    }

    /**
     * Returns null when there is no positive room, for example before the first measure; the
     * caller then keeps the unbroken text.
     */
    public CharSequence adjustText(CharSequence text, int lines, int leftWidth) {
        String newText = null;
        int lineCount = 0;
        int lineWidth = getMeasuredWidth() - getTotalPaddingLeft() - getTotalPaddingRight()
                - leftWidth;
        if (lineWidth > 0) {
            Paint paint = getPaint();
            String separator = getLineSeparator();
            StringBuilder newTextBuilder = new StringBuilder();
            for (int index = 0; index < text.length();) {
                int numberOfCharacters = paint.breakText(text, index, text.length(), true,
                        lineWidth, null);
                if (numberOfCharacters != 0) {
                    newTextBuilder.append(text.subSequence(index, index + numberOfCharacters));
                    // A separator goes only between chunks, never after the last one.
                    if (index + numberOfCharacters < text.length()) {
                        newTextBuilder.append(separator);
                    }
                    index += numberOfCharacters;
                    lineCount++;
                }
                // With lines equal to 3, the loop stops after 2 chunks and appends the rest as a
                // single last line; a zero result, where not even one character fits, also dumps
                // the remainder.
                if (numberOfCharacters == 0 || lineCount == lines - 1) {
                    if (index < text.length()) {
                        // fit the rest of the text into one line.
                        newTextBuilder.append(text.subSequence(index, text.length()));
                    }
                    break;
                }
            }
            newText = newTextBuilder.toString();
        }
        return newText;
    }
}
