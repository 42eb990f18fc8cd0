/*
 * Draws an optional background first, then lays out the text with a StaticLayout and draws it
 * clipped to the content rectangle. The text falls back to the default text when it is empty. The
 * font colour and the background switch to their focus versions while the item view is focused.
 * Every layout reconfigures the one paint each block owns, so its settings always match the
 * current fields. Several stored values, such as the marquee and title settings, are kept and
 * copied by suck but are not read when drawing.
 */
package com.norlelor.cloudui.block;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * A text block: its text (or the default text while it has none) in a font size and colour (a
 * focused colour while the item has focus), up to a number of lines, cut with an ellipsis, over an
 * optional background drawable.
 */
public class CuteText extends Cute {
    private String text;
    private String defaultText;
    /**
     * Defaults: size 24, white for both colours, and one line.
     */
    private int fontSize = 24;
    private int fontColor = Color.WHITE;
    private int focusFontColor = Color.WHITE;
    private String fontColorStr;
    private String focusFontColorStr;
    private String shadowLayerColorStr;
    private int shadowLayerColor;
    private float shadowLayerRadius;
    private int shadowLayerDx;
    private int shadowLayerDy;
    private int lines = 1;
    private int ellipsize;
    private int lineSpace;
    private float skewX;
    private String font;
    private int titleType;
    private int marqueeTextSpace;
    private int marqueeDelay;
    private int marqueeSpeed;
    private Drawable bgDrawable;
    private Drawable bgFocusDrawable;
    private String bgDrawableStr;
    private String bgFocusDrawableStr;
    private int bgWidth;
    private int bgHeight;
    private int bgPaddingLeft;
    private int bgPaddingTop;
    private int bgPaddingRight;
    private int bgPaddingBottom;
    private int bgMarginLeft;
    private int bgMarginTop;
    private int bgMarginRight;
    private int bgMarginBottom;
    /**
     * Starts at 0, so the background stays hidden until this is set to 1.
     */
    private int bgVisible;
    private int bgScaleType;
    private int bgClipPadding;
    private int bgGravity;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // TextUtils.equals handles null on both sides and redraws only on a real change.
        if (!TextUtils.equals(this.text, text)) {
            this.text = text;
            invalidate();
        }
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        invalidate();
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
        invalidate();
    }

    public void setFocusFontColor(int focusFontColor) {
        this.focusFontColor = focusFontColor;
        invalidate();
    }

    public String getFontColorStr() {
        return fontColorStr;
    }

    public String getFocusFontColorStr() {
        return focusFontColorStr;
    }

    public String getShadowLayerColorStr() {
        return shadowLayerColorStr;
    }

    public String getBgDrawableStr() {
        return bgDrawableStr;
    }

    public String getBgFocusDrawableStr() {
        return bgFocusDrawableStr;
    }

    public void setFontColorStr(String s) {
        fontColorStr = s;
    }

    public void setFocusFontColorStr(String s) {
        focusFontColorStr = s;
    }

    public void setShadowLayerColorStr(String s) {
        shadowLayerColorStr = s;
    }

    public void setShadowLayerColor(int color) {
        shadowLayerColor = color;
    }

    public void setShadowLayerRadius(float radius) {
        shadowLayerRadius = radius;
    }

    public void setShadowLayerDx(int dx) {
        shadowLayerDx = dx;
    }

    public void setShadowLayerDy(int dy) {
        shadowLayerDy = dy;
    }

    public void setLines(int lines) {
        this.lines = lines;
        invalidate();
    }

    public void setEllipsize(int ellipsize) {
        this.ellipsize = ellipsize;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setSkewX(float skewX) {
        this.skewX = skewX;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public void setMarqueeTextSpace(int space) {
        marqueeTextSpace = space;
    }

    public void setMarqueeDelay(int delay) {
        marqueeDelay = delay;
    }

    public void setMarqueeSpeed(int speed) {
        marqueeSpeed = speed;
    }

    public void setBgDrawable(Drawable d) {
        bgDrawable = d;
        invalidate();
    }

    public void setBgFocusDrawable(Drawable d) {
        bgFocusDrawable = d;
        invalidate();
    }

    public void setBgDrawableStr(String s) {
        bgDrawableStr = s;
    }

    public void setBgFocusDrawableStr(String s) {
        bgFocusDrawableStr = s;
    }

    public void setBgWidth(int w) {
        bgWidth = w;
    }

    public void setBgHeight(int h) {
        bgHeight = h;
    }

    public void setBgPaddingLeft(int p) {
        bgPaddingLeft = p;
    }

    public void setBgPaddingTop(int p) {
        bgPaddingTop = p;
    }

    public void setBgPaddingRight(int p) {
        bgPaddingRight = p;
    }

    public void setBgPaddingBottom(int p) {
        bgPaddingBottom = p;
    }

    public void setBgMarginLeft(int m) {
        bgMarginLeft = m;
    }

    public void setBgMarginTop(int m) {
        bgMarginTop = m;
    }

    public void setBgMarginRight(int m) {
        bgMarginRight = m;
    }

    public void setBgMarginBottom(int m) {
        bgMarginBottom = m;
    }

    public void setBgVisible(int v) {
        bgVisible = v;
        invalidate();
    }

    public void setBgScaleType(int t) {
        bgScaleType = t;
    }

    public void setBgClipPadding(int p) {
        bgClipPadding = p;
    }

    public void setBgGravity(int g) {
        bgGravity = g;
    }

    private String shownText() {
        // Null or "" text falls back to defaultText, which may itself be null; callers check for
        // empty.
        return !TextUtils.isEmpty(text) ? text : defaultText;
    }

    private boolean focused() {
        return getCloudView() != null && getCloudView().isFocused();
    }

    /**
     * Sets every paint property on each call because the paint is shared by drawing and line
     * counting. A value left over from an earlier call, such as a shadow, would otherwise remain.
     */
    private StaticLayout layout(String s, int width) {
        paint.setTextSize(fontSize);
        paint.setTextSkewX(skewX);
        // The colour is picked here, at layout time, so focus changes show only after a redraw.
        paint.setColor(focused() ? focusFontColor : fontColor);
        if (shadowLayerRadius > 0) {
            paint.setShadowLayer(shadowLayerRadius, shadowLayerDx, shadowLayerDy, shadowLayerColor);
        } else {
            // A radius of 0 or less removes any shadow a previous call set.
            paint.clearShadowLayer();
        }
        // A null or empty font name uses the default typeface; otherwise the name is passed to
        // Typeface.create as a family name.
        paint.setTypeface(font == null || font.length() == 0 ? Typeface.DEFAULT : Typeface.create(font, Typeface.NORMAL));
        return StaticLayout.Builder.obtain(s, 0, s.length(), paint, Math.max(1, width))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(lineSpace, 1f)
                .setMaxLines(lines > 0 ? lines : Integer.MAX_VALUE)
                .setEllipsize(TextUtils.TruncateAt.END)
                .build();
    }

    /** The lines the text takes in the block's width, at most its line count. */
    public int getRealLineCount() {
        String s = shownText();
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        return layout(s, getContentRect().width()).getLineCount();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isVisible()) {
            return;
        }
        Rect r = getContentRect();
        // The focus background is used only when the item is focused and one is set; otherwise the
        // normal background is used.
        Drawable bg = focused() && bgFocusDrawable != null ? bgFocusDrawable : bgDrawable;
        if (bg != null && bgVisible == 1) {
            // Without a fixed size, the background wraps the content rectangle plus the background
            // paddings. For example, content at left 20, top 10, 100 by 30, with paddings of 5,
            // gives bounds 15, 5, 125, 45. The margins then shift it: left minus right, top minus
            // bottom.
            int w = bgWidth > 0 ? bgWidth : r.width() + bgPaddingLeft + bgPaddingRight;
            int h = bgHeight > 0 ? bgHeight : r.height() + bgPaddingTop + bgPaddingBottom;
            int left = r.left - bgPaddingLeft + bgMarginLeft - bgMarginRight;
            int top = r.top - bgPaddingTop + bgMarginTop - bgMarginBottom;
            bg.setBounds(left, top, left + w, top + h);
            bg.draw(canvas);
        }
        String s = shownText();
        // The background is already drawn, so an empty text still shows it; only the width is
        // checked here, and clipping takes care of a small height.
        if (TextUtils.isEmpty(s) || r.width() <= 0) {
            return;
        }
        StaticLayout layout = layout(s, r.width());
        // The save and restore pair keeps the clip and the translation from affecting the blocks
        // drawn after this one.
        canvas.save();
        // Lines that overflow the content rectangle are cut off, and the translation puts the
        // layout's origin at the rectangle's top left corner.
        canvas.clipRect(r);
        canvas.translate(r.left, r.top);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void suck(Cute cute) {
        super.suck(cute);
        CuteText t = (CuteText) cute;
        // The text itself is copied, so a copied block shows the template's text until it is given
        // its own; the paint is not copied, and each block keeps its own.
        text = t.text;
        defaultText = t.defaultText;
        fontSize = t.fontSize;
        fontColor = t.fontColor;
        focusFontColor = t.focusFontColor;
        fontColorStr = t.fontColorStr;
        focusFontColorStr = t.focusFontColorStr;
        shadowLayerColorStr = t.shadowLayerColorStr;
        shadowLayerColor = t.shadowLayerColor;
        shadowLayerRadius = t.shadowLayerRadius;
        shadowLayerDx = t.shadowLayerDx;
        shadowLayerDy = t.shadowLayerDy;
        lines = t.lines;
        ellipsize = t.ellipsize;
        lineSpace = t.lineSpace;
        skewX = t.skewX;
        font = t.font;
        titleType = t.titleType;
        marqueeTextSpace = t.marqueeTextSpace;
        marqueeDelay = t.marqueeDelay;
        marqueeSpeed = t.marqueeSpeed;
        bgDrawable = t.bgDrawable;
        bgFocusDrawable = t.bgFocusDrawable;
        bgDrawableStr = t.bgDrawableStr;
        bgFocusDrawableStr = t.bgFocusDrawableStr;
        bgWidth = t.bgWidth;
        bgHeight = t.bgHeight;
        bgPaddingLeft = t.bgPaddingLeft;
        bgPaddingTop = t.bgPaddingTop;
        bgPaddingRight = t.bgPaddingRight;
        bgPaddingBottom = t.bgPaddingBottom;
        bgMarginLeft = t.bgMarginLeft;
        bgMarginTop = t.bgMarginTop;
        bgMarginRight = t.bgMarginRight;
        bgMarginBottom = t.bgMarginBottom;
        bgVisible = t.bgVisible;
        bgScaleType = t.bgScaleType;
        bgClipPadding = t.bgClipPadding;
        bgGravity = t.bgGravity;
    }
}
