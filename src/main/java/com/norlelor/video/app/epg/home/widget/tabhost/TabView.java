/*
 * A home tab bar item that first shows a styled text label and switches to an image once three
 * state bitmaps have loaded. The constructor or setData calls bindTab to build the label and
 * background, then loadIcons requests normal, selected and focused bitmaps under keys 2, 1 and 4.
 * When the third bitmap arrives, showIcon replaces the label with an ImageView sized from the
 * widest bitmap, remeasures, and tells the width listener if the tab's width changed. The
 * iconsReady flag routes text, height, selection and focus calls to either the label or the image.
 */
package com.norlelor.video.app.epg.home.widget.tabhost;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.aiwatch.AIWatchManager;
import com.norlelor.video.app.epg.aiwatch.AIWatchViewUtils;
import com.norlelor.video.app.epg.home.data.HomeWidgetData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class TabView extends RelativeLayout {
    public static final int TAB_VIEW_DATA = R.id.epg_tab_host;
    /**
     * Static, so it is shared by every TabView: only the first loadIcons call in the process logs
     * its timing.
     */
    private static boolean firstLoad = true;
    private Context context;
    private TabNameView nameView;
    private ImageView iconView;
    private View badgeView;
    private WidthChangeListener widthChangeListener;
    private HomeWidgetData tabInfo;
    // icon bitmaps keyed by state: 1 selected, 2 normal, 4 focused
    private SparseArray<Bitmap> iconBitmaps = new SparseArray<>();
    /**
     * False while the text label is shown. It is set true only at the end of showIcon and reset by
     * bindTab.
     */
    private boolean iconsReady = false;

    /**
     * Once true, addBadgeGuide does nothing. removeBadgeGuide does not clear it, so this view
     * never re-adds a removed badge.
     */
    private boolean badgeShown = false;

    public interface WidthChangeListener {
        void onWidthChange(TabView tabView);
    }

    public TabView(Context context) {
        super(context);
        init(context, null);
    }

    public TabView(Context context, HomeWidgetData info) {
        super(context);
        init(context, info);
    }

    /**
     * With null info nothing is built and nameView stays null, so setData must run before any
     * setter that uses the label.
     */
    private void init(Context context, HomeWidgetData info) {
        this.context = context;

        if (info != null) {
            this.tabInfo = info;
            bindTab(info);
            loadIcons();
        }
    }

    private void bindTab(HomeWidgetData info) {
        // Rebinding drops any icon view or badge and returns the tab to text until icons load again.
        removeAllViews();
        iconsReady = false;

        setGravity(Gravity.CENTER);

        nameView = new TabNameView(context);

        nameView.vipColorInit(getContext(), info.getNeedRefresh());

        int startColor = 0;
        int endColor = 0;
        // Reads the tabInfo field rather than the parameter, so callers must assign tabInfo before
        // calling bindTab, as both callers do.
        if (tabInfo.getNeedRefresh()) {
            startColor = ResourceUtils.getColor2(R.color.home_vip_tab_name_text_select_shader_start);
            endColor = ResourceUtils.getColor2(R.color.home_vip_tab_name_text_select_shader_end);
            setBackground(ResourceUtils.getDrawable2(R.drawable.epg_tab_bar_special_bg));
        } else {
            startColor = ResourceUtils.getColor2(R.color.home_tab_name_text_select_shader_start);
            endColor = ResourceUtils.getColor2(R.color.home_tab_name_text_select_shader_end);
            setBackground(ResourceUtils.getDrawable2(R.drawable.epg_tab_bar_normal_bg));
        }
        nameView.setTextShaderColor(startColor, endColor);
        nameView.setText(tabInfo.getTabName());
        nameView.setGravity(Gravity.CENTER);

        // The label gets 20dp of padding on the left and right and none on the top or bottom.
        int paddingLeft = ResourceUtils.getDimension2(R.dimen.dimen_20dp);
        int paddingRight = ResourceUtils.getDimension2(R.dimen.dimen_20dp);
        int paddingTex = 0;
        nameView.setPadding(paddingLeft, paddingTex, paddingRight, paddingTex);

        addView(nameView);
    }

    public void setData(HomeWidgetData info) {
        if (info != null) {
            this.tabInfo = info;
            bindTab(info);
            loadIcons();
        }
    }

    /**
     * Ignored once icons are shown, because the label is no longer attached.
     */
    public void setTextColor(int color) {
        if (!iconsReady) {
            nameView.setTextColor(color);
        }
    }

    public void setTextSize(float textSize) {
        if (!iconsReady) {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * In icon mode only the height changes and the width computed in showIcon is kept. In text
     * mode the label's height is what showIcon later reads as the icon height.
     */
    public void setHeight(int height) {
        if (iconsReady) {
            LayoutParams params = (LayoutParams) iconView.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
            } else {
                params.height = height;
            }
            iconView.setLayoutParams(params);
        } else {
            nameView.setHeight(height);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (iconsReady) {
            // A selected tab shows the selected bitmap (key 1) only while it lacks focus. If it is
            // focused or deselected, it shows the normal bitmap (key 2).
            if (selected && !hasFocus()) {
                iconView.setImageBitmap(iconBitmaps.get(1));
            } else {
                iconView.setImageBitmap(iconBitmaps.get(2));
            }
        } else {
            nameView.setSelected(selected);
        }
    }

    /**
     * This is not a View override, so other code must call it. In icon mode, losing focus leaves
     * the image as it is until setSelected runs again.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (iconsReady) {
            if (hasFocus) {
                iconView.setImageBitmap(iconBitmaps.get(4));
            }
        } else {
            nameView.onFocusChange(v, hasFocus);
            scaleForFocus(nameView, hasFocus);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // setBackground was added in API 16, so on API 16 itself this also takes the older
        // setBackgroundDrawable path.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(background);
        } else {
            super.setBackgroundDrawable(background);
        }
    }

    public void setWidthChangeListener(WidthChangeListener l) {
        widthChangeListener = l;
    }

    public String getName() {
        return tabInfo != null ? tabInfo.getTabName() : "";
    }

    public void addBadgeGuide() {

        LogUtils.d("TabView", "getIsAIWatchPointShowed = " + AIWatchViewUtils.getInstance().isActionBarFlag());
        // Shown only when the flag from AIWatchViewUtils is off and this view has not shown a
        // badge before. The inflated view is kept and reused on later calls.
        if (!AIWatchViewUtils.getInstance().isActionBarFlag() && !badgeShown) {
            badgeShown = true;
            if (badgeView == null) {
                badgeView = LayoutInflater.from(context).inflate(R.layout.epg_aiwatch_tab_point, null);
            }

            // Uses the tab's current measured size, which is 0 by 0 if the tab has not been
            // measured yet.
            LayoutParams params = new LayoutParams(getMeasuredWidth(), getMeasuredHeight());
            if(iconsReady){
                badgeView.setPadding(0,0,0,0);
            }else{
                int topPadding = ResourceUtils.getDimension2(R.dimen.dimen_0dp);
                int rightPadding = ResourceUtils.getDimension2(R.dimen.dimen_2dp);
                badgeView.setPadding(0, topPadding, rightPadding,  0);
            }
            badgeView.bringToFront();
            // Added last, so it is drawn above the label or icon.
            addView(badgeView, params);
        }
    }
    /**
     * Keeps badgeView for reuse but leaves badgeShown true.
     */
    public void removeBadgeGuide(){
        if (badgeView != null) {
            removeView(badgeView);
        }
    }


    private void scaleForFocus(View v, boolean hasFocus) {
        float scale = hasFocus ? 1.1f : 1.0f;
        v.setScaleX(scale);
        v.setScaleY(scale);
    }

    private void loadIcons() {
        long start = 0;
        if (firstLoad) {
            start = SystemClock.elapsedRealtime();
        }

        // The data's name, title and description fields are used as the URLs for the normal,
        // selected and focused icons.
        String iconNormal = tabInfo.getName();
        String iconSelect = tabInfo.getTitle();
        String iconFocus = tabInfo.getDescription();

        // Icons are requested only when all three URLs are non-empty. Otherwise the tab stays as
        // text.
        if (!StringUtils.isEmpty(iconNormal) && !StringUtils.isEmpty(iconSelect) && !StringUtils.isEmpty(iconFocus)) {
            // Clearing prevents bitmaps from a previous binding from counting toward the
            // three-bitmap check.
            iconBitmaps.clear();

            loadImage(iconNormal, 2);
            loadImage(iconSelect, 1);
            loadImage(iconFocus, 4);
        }

        if (firstLoad) {
            // The elapsed time covers only this call to loadIcons.
            LogUtils.d("TabView", "[start performance] load first icon cost = " + (SystemClock.elapsedRealtime() - start) + " ms");
            firstLoad =  false;
        }
    }

    private void loadImage(final String url, final int type) {
        if (!StringUtils.isEmpty(url)) {
            try {
                ImageRequest request = new ImageRequest(url, null);
                // Requests are cacheable and marked non-recyclable, because the bitmaps stay in
                // iconBitmaps and are swapped on the ImageView.
                request.setCacheable(true);
                request.setRecyclable(false);

                ImageProviderFacade.getImageLoader().loadImage(request, new ImageLoadCallback() {
                    @Override
                    public void onSuccess(ImageRequest request, Bitmap bitmap) {
                        LogUtils.d("TabView", "loadImage success, tab -> " + getName() + ", type -> " + type + ", url -> " + url);
                        // A null bitmap is dropped, so that state never counts toward the three
                        // and the tab keeps its label.
                        if (bitmap != null) {
                            iconBitmaps.put(type, bitmap);

                            // once all three icons are loaded, show them
                            if (iconBitmaps.size() == 3) {
                                showIcon();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ImageRequest request, Exception exception) {
                        // Failures are only logged, and the tab stays as text.
                        LogUtils.e("TabView", "loadImage fail, tab -> " + getName() + ", type -> " + type + ", url -> " + url, exception);
                    }
                });
            } catch (Exception e) {
                LogUtils.e("TabView", "loadImage fail, tab -> " + getName() + ", type -> " + type + ", url -> " + url, e);
            }
        } else {
            LogUtils.d("TabView", "loadImage fail, tab -> " + getName() + ", type -> " + type + ", url is null.");
        }
    }

    private void showIcon() {
        iconView = new ImageView(context);

        // set padding
        int paddingT = 0;
        int paddingB = 0;
        int paddingL = 0;
        int paddingR = 0;
        iconView.setPadding(paddingL, paddingT, paddingR, paddingB);

        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The label's laid-out height is used. Before layout it is 0, so 44dp is used instead.
        int height = nameView.getHeight();
        height = (height > 0) ? height : ResourceUtils.getDimension2(R.dimen.dimen_44dp);
        int width = calcIconWidth(height) + paddingL + paddingR;

        // A fresh ImageView has no layout params yet, so a new set is always created here.
        LayoutParams params = (LayoutParams) iconView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(width, height);
        } else {
            params.height = height;
            params.width = width;
        }

        // Focus takes priority over selection, which takes priority over the normal state.
        if (hasFocus()) {
            iconView.setImageBitmap(iconBitmaps.get(4));
        } else if (isSelected()) {
            iconView.setImageBitmap(iconBitmaps.get(1));
        } else {
            iconView.setImageBitmap(iconBitmaps.get(2));
        }

        if (hasFocus()) {
            FocusAnimUtils.scale(iconView, 1.1f);
        }

        // A transparent background replaces the tab bar drawable set in bindTab.
        setBackground(ResourceUtils.getDrawable2(R.color.transparent));

        // calc if view width changed
        int lastWidth = getMeasuredWidth();

        removeAllViews();
        addView(iconView, params);

        // MeasureSpec.UNSPECIFIED passed as a whole spec is size 0 in unspecified mode, so the tab
        // measures to its content's natural width.
        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measureWidth = getMeasuredWidth();
        if (lastWidth != measureWidth) {
            notifyWidthChanged();
        }

        LogUtils.d("TabView", "setIcon: name -> " + tabInfo.getTabName()
                + ", lastWidth -> " + lastWidth
                + ", measureWidth -> " + measureWidth
                + ", width -> " + width
                + ", height -> " + height);

        // Set only after the swap, so from here on the setters target iconView.
        iconsReady = true;

        // removeAllViews above dropped any badge. addBadgeGuide still skips it if badgeShown is
        // already true.
        if (AIWatchManager.getInstance().isAIWatchKeyChanged()
                && AIWatchViewUtils.getInstance().isSupportAIWatch()
                && AIWatchViewUtils.getInstance().isLookTabView(this)) {
            LogUtils.d("TabView", "gaddBadgeGuide... ");
            addBadgeGuide();
        }

    }

    private void notifyWidthChanged() {
        if (widthChangeListener != null) {
            widthChangeListener.onWidthChange(this);
        }
    }

    /**
     * Scales the widest bitmap to the given height and caps the width at 300 px. For example,
     * height 44 with a 120x40 bitmap gives 44/40*120 = 132, while a 200x20 bitmap gives 440, which
     * is capped to 300. If no bitmap has positive dimensions, WRAP_CONTENT (-2) is returned.
     */
    private int calcIconWidth(int height) {
        Map<String, Integer> map = getMaxBitmapOpt();
        int bitmapWidth = map.get("bitmap_width");
        int bitmapHeight = map.get("bitmap_height");

        int width = LayoutParams.WRAP_CONTENT;
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            width = (int) ((float) height / (float) bitmapHeight * bitmapWidth);
            LogUtils.d("TabView", "setIcon: bWidth -> " + bitmapWidth + ", bHeight -> " + bitmapHeight + ", width -> " + width + ", height -> " + height);

            if (width > 300) {
                width = 300;
            }
        }

        return width;
    }
    /**
     * Returns the width and height of the bitmap with the largest width. Normal wins only if it is
     * strictly wider than both others, and a tie between selected and focused goes to focused. For
     * widths 100, 100 and 90, selected is chosen. A missing bitmap contributes -2.
     */
    private Map<String, Integer> getMaxBitmapOpt() {
        int maxBitmapWidth = 0;
        int maxBitmapHeight = 0;
        int normalBitmapWidth = getBitmapWidth(iconBitmaps.get(2));
        int selectBitmapWidth = getBitmapWidth(iconBitmaps.get(1));
        int focusBitmapWidth = getBitmapWidth(iconBitmaps.get(4));
        if (normalBitmapWidth > selectBitmapWidth) {
            if (normalBitmapWidth > focusBitmapWidth) {
                maxBitmapWidth = normalBitmapWidth;
                maxBitmapHeight = getBitmapHeight(iconBitmaps.get(2));
            } else {
                maxBitmapWidth = focusBitmapWidth;
                maxBitmapHeight = getBitmapHeight(iconBitmaps.get(4));
            }
        } else {
            if (selectBitmapWidth > focusBitmapWidth) {
                maxBitmapWidth = selectBitmapWidth;
                maxBitmapHeight = getBitmapHeight(iconBitmaps.get(1));
            } else {
                maxBitmapWidth = focusBitmapWidth;
                maxBitmapHeight = getBitmapHeight(iconBitmaps.get(4));
            }
        }

        Map<String, Integer> map = new HashMap<>();
        map.put("bitmap_width", maxBitmapWidth);
        map.put("bitmap_height", maxBitmapHeight);
        return map;
    }

    private int getBitmapWidth(Bitmap bitmap) {
        return bitmap != null ? bitmap.getWidth() : LayoutParams.WRAP_CONTENT;
    }

    private int getBitmapHeight(Bitmap bitmap) {
        return bitmap != null ? bitmap.getHeight() : LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // DPAD center or Enter triggers a click on the down event and consumes it. The matching up
        // event and all other keys go to the default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            performClick();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
}
