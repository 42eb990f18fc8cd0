/*
 * Span that sets one fixed Typeface on the paint both when text is measured and when it is drawn,
 * so layout widths match the drawn glyphs.
 */
package com.norlelor.video.app.player.ui.overlay;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public TypefaceSpan(Typeface type) {
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }

    private void applyTypeface(Paint paint) {

        paint.setTypeface(typeface);
    }
}
