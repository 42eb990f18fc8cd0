/*
 * Looks up fixed dimension resources through ResourceUtils.getDimension and measures the space a
 * TextView's font leaves around its text. Several getters read the same resource under different
 * suffixes; getDimen32dp through getDimen32dp7 all return R.dimen.dimen_32dp, so editing that
 * resource changes all seven. measureTextBounds returns a Rect with left and right set to zero.
 * Its top and bottom hold the gap between the font's ascent or descent and the inked bounds of a
 * sample string.
 */
package com.norlelor.video.app.epg.ui.search.util;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class SearchDimens {
    /**
     * Each getter returns the int from ResourceUtils.getDimension for one dimen resource, so its
     * value follows the resource files and the current screen configuration, not the number in the
     * method's name.
     */
    public static int getDimen14dp() {
        return ResourceUtils.getDimension(R.dimen.dimen_14dp);
    }

    public static int getDimen31dp() {
        return ResourceUtils.getDimension(R.dimen.dimen_31dp);
    }

    public static int getDimen0dp() {
        return ResourceUtils.getDimension(R.dimen.dimen_0dp);
    }

    public static int getDimen25dp() {
        return ResourceUtils.getDimension(R.dimen.dimen_25dp);
    }

    public static int getDimen13dp() {
        return ResourceUtils.getDimension(R.dimen.dimen_13dp);
    }

    public static int getDimen8dp() {
        return ResourceUtils.getDimension(R.dimen.dimen_8dp);
    }

    /**
     * Reads the same resource as getDimen0dp, getDimen0dp3, getDimen0dp4 and getDimen0dp5; the
     * suffix only keeps the method names apart.
     */
    public static int getDimen0dp2() {
        return ResourceUtils.getDimension(R.dimen.dimen_0dp);
    }

    public static int getDimen241dp() {
        return ResourceUtils.getDimension(R.dimen.dimen_241dp);
    }

    public static int getDimen53dp() {
        return ResourceUtils.getDimension(R.dimen.dimen_53dp);
    }

    public static int getDimen32dp() {
        return ResourceUtils.getDimension(R.dimen.dimen_32dp);
    }

    public static int getDimen16dp() {
        return ResourceUtils.getDimension(R.dimen.dimen_16dp);
    }

    /**
     * Reads the same resource as getDimen14dp, getDimen14dp3, getDimen14dp4 and getDimen14dp5.
     */
    public static int getDimen14dp2() {
        return ResourceUtils.getDimension(R.dimen.dimen_14dp);
    }

    public static int getDimen32dp2() {
        return ResourceUtils.getDimension(R.dimen.dimen_32dp);
    }

    public static int getDimen0dp3() {
        return ResourceUtils.getDimension(R.dimen.dimen_0dp);
    }

    public static int getDimen32dp3() {
        return ResourceUtils.getDimension(R.dimen.dimen_32dp);
    }

    public static int getDimen14dp3() {
        return ResourceUtils.getDimension(R.dimen.dimen_14dp);
    }

    public static int getDimen32dp4() {
        return ResourceUtils.getDimension(R.dimen.dimen_32dp);
    }

    public static int getDimen0dp4() {
        return ResourceUtils.getDimension(R.dimen.dimen_0dp);
    }

    public static int getDimen418dp() {
        return ResourceUtils.getDimension(R.dimen.dimen_418dp);
    }

    public static int getDimen164dp() {
        return ResourceUtils.getDimension(R.dimen.dimen_164dp);
    }

    /**
     * Reads the same resource as getDimen16dp, getDimen16dp3, getDimen16dp4 and getDimen16dp5.
     */
    public static int getDimen16dp2() {
        return ResourceUtils.getDimension(R.dimen.dimen_16dp);
    }

    public static int getDimen16dp3() {
        return ResourceUtils.getDimension(R.dimen.dimen_16dp);
    }

    public static int getDimen14dp4() {
        return ResourceUtils.getDimension(R.dimen.dimen_14dp);
    }

    public static int getDimen32dp5() {
        return ResourceUtils.getDimension(R.dimen.dimen_32dp);
    }

    public static int getDimen0dp5() {
        return ResourceUtils.getDimension(R.dimen.dimen_0dp);
    }

    public static int getDimen56dp() {
        return ResourceUtils.getDimension(R.dimen.dimen_56dp);
    }

    public static int getDimen14dp5() {
        return ResourceUtils.getDimension(R.dimen.dimen_14dp);
    }

    public static int getDimen32dp6() {
        return ResourceUtils.getDimension(R.dimen.dimen_32dp);
    }

    public static int getDimen32dp7() {
        return ResourceUtils.getDimension(R.dimen.dimen_32dp);
    }

    /**
     * Reads the same resource as getDimen418dp.
     */
    public static int getDimen418dp2() {
        return ResourceUtils.getDimension(R.dimen.dimen_418dp);
    }

    public static int getDimen232dp() {
        return ResourceUtils.getDimension(R.dimen.dimen_232dp);
    }

    public static int getDimen268dp() {
        return ResourceUtils.getDimension(R.dimen.dimen_268dp);
    }

    public static int getDimen203dp() {
        return ResourceUtils.getDimension(R.dimen.dimen_203dp);
    }

    public static int getDimen16dp4() {
        return ResourceUtils.getDimension(R.dimen.dimen_16dp);
    }

    public static int getDimen16dp5() {
        return ResourceUtils.getDimension(R.dimen.dimen_16dp);
    }

    /**
     * getTextBounds measures the sample text relative to the baseline, so the box's top is usually
     * negative and its bottom positive. top becomes |ascent| minus the glyphs' height above the
     * baseline, and bottom becomes |descent| minus their depth below it. The added 0.5f rounds
     * non-negative values to the nearest int before the cast. Example: ascent -30 and bounds.top
     * -24 give top 6; descent 8 and bounds.bottom 3 give bottom 5.
     */
    public static Rect measureTextBounds(TextView view) {
        Rect textBounds = new Rect();
        String text = ResourceUtils.getString(R.string.text_for_measure);
        // TextUtils.isEmpty is also true for null, so a null string falls back to the built-in
        // sample as well.
        if (TextUtils.isEmpty(text)) {
            text = "\u66f4\u597d\u770b";
        }
        view.getPaint().getTextBounds(text, 0, text.length(), textBounds);
        Paint.FontMetrics fm = view.getPaint().getFontMetrics();
        textBounds.left = 0;
        textBounds.top = (int) (Math.abs(fm.ascent) - Math.abs(textBounds.top) + 0.5f);
        textBounds.right = 0;
        textBounds.bottom = (int) (Math.abs(fm.descent) - Math.abs(textBounds.bottom) + 0.5f);
        return textBounds;
    }
}
