/*
 * Builds per-theme versions of item styles and turns their resource-name strings into
 * theme-specific colors and drawables. The singleton entry point loadUIStyleIfNeeded looks up a
 * cache entry whose key is the item style, then "_theme", then the theme name. On a miss it builds
 * cutes from the cached cutes stored under the bare style name, runs applyStyle over them and
 * stores the result under the combined key. applyStyle can also be called on its own and changes
 * the given cute objects in place. Item views then select the themed style by that same combined
 * key.
 */
package com.norlelor.video.lib.share.uikit2.utils;

import android.text.TextUtils;

import com.norlelor.cloudui.CuteHelper;
import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteBg;
import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.cloudui.cache.StyleCache;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;

public class UIStyleManager {
    /**
     * Created lazily and volatile, so the double-checked locking in getInstance gives other
     * threads a fully constructed object.
     */
    private static volatile UIStyleManager instance = null;

    public static UIStyleManager getInstance() {
        // The first check avoids the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (UIStyleManager.class) {
                if (instance == null) {
                    instance = new UIStyleManager();
                }
            }
        }
        return instance;
    }

    private UIStyleManager() {
    }

    /**
     * load ui styles of itemViews for the given theme, unless already cached
     */
    public void loadUIStyleIfNeeded(String itemStyle, String theme) {
        // A null or empty style name does nothing, so nothing is ever cached for it.
        if (!TextUtils.isEmpty(itemStyle)) {
            // Example: style "app" with theme "night" gives the key "app_themenight"; any reader
            // of the themed style must build the key the same way.
            String styleKey = StringUtils.append(StringUtils.append(itemStyle, "_theme"), theme);
            Cute[] cutes = StyleCache.getCutes(styleKey);
            // A non-empty cached array means this style and theme were already themed, so the work
            // runs once per key.
            if (ListUtils.isArrayEmpty(cutes)) {
                //create and apply
                Cute[] styles = StyleCache.getCutes(itemStyle);
                // The bare style name is the source for every theme; the themed result is stored
                // only under the combined key.
                cutes = CuteHelper.createCutes(null, styles);
                applyStyle(cutes, theme);
                StyleCache.putCutes(styleKey, cutes);
                LogUtils.i("UIStyleManager", "loadUIStyleIfNeed load itemstyle ",
                        styleKey);
            }
        }
    }

    /**
     * Resolves each cute's stored resource-name strings through ThemeManager for the given theme
     * and writes the results back onto the same objects. Null or empty arrays and null entries are
     * skipped, and types other than image, text and background are left as they are.
     */
    public void applyStyle(Cute[] cutes, String theme) {
        if (!ListUtils.isArrayEmpty(cutes)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            for (Cute cute : cutes) {
                if (cute == null) {
                    continue;
                }
                // Images get three drawables resolved: normal, focused and default.
                if (cute instanceof CuteImage) {
                    String srcRes = ((CuteImage) cute).getDrawableStr();
                    String focusSrcRes = ((CuteImage) cute).getFocusDrawableStr();
                    String defaultRes = ((CuteImage) cute).getDefaultDrawableStr();

                    ((CuteImage) cute).setDrawable(themeManager.getDrawable(srcRes, theme));
                    ((CuteImage) cute).setFocusDrawable(themeManager.getDrawable(focusSrcRes, theme));
                    ((CuteImage) cute).setDefaultDrawable(themeManager.getDrawable(defaultRes, theme));
                } else if (cute instanceof CuteText) {
                    // Text blocks get three colors (font, focused font and shadow) and two
                    // background drawables (normal and focused).
                    String txtColorRes = ((CuteText) cute).getFontColorStr();
                    String focusTxtColorRes = ((CuteText) cute).getFocusFontColorStr();
                    String shadowColorRes = ((CuteText) cute).getShadowLayerColorStr();

                    String bgRes = ((CuteText) cute).getBgDrawableStr();
                    String focusBgRes = ((CuteText) cute).getBgFocusDrawableStr();
                    ((CuteText) cute).setFontColor(themeManager.getColor(txtColorRes, theme));
                    ((CuteText) cute).setFocusFontColor(themeManager.getColor(focusTxtColorRes, theme));
                    ((CuteText) cute).setShadowLayerColor(themeManager.getColor(shadowColorRes, theme));

                    ((CuteText) cute).setBgDrawable(themeManager.getDrawable(bgRes, theme));
                    ((CuteText) cute).setBgFocusDrawable(themeManager.getDrawable(focusBgRes, theme));
                } else if (cute instanceof CuteBg) {
                    // Background blocks have a single drawable to resolve.
                    String bgRes = ((CuteBg) cute).getBackgroundStr();
                    ((CuteBg) cute).setBackground(themeManager.getDrawable(bgRes, theme));
                }
            }
        }
    }
}
