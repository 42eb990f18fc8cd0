/*
 * Base class for overlay tab contents built on OverlayContent. The constructor captures the
 * context and config, creates a Handler on the constructing thread's looper, and loads three text
 * colors. Subclasses call styleRadioGroup on their MyRadioGroup, which applies sizes, colors,
 * dividers and zoom, then records the padded item height that getHeight returns. show and hide do
 * nothing here, so subclasses override them.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.ui.config.view.ViewLayoutConfig;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.utils.ResourceUtils;
import com.norlelor.video.widget.MyRadioGroup;

/**
 * Base class for tab contents.
 * <P>Holds the tab text colors and styles the radio group.
 */
public abstract class AbsTabContent<DataType, ItemType> implements OverlayContent<DataType, ItemType> {
    private final String tag;
    /**
     * Static, so it is read once when the class is initialized; every instance's radio group zoom
     * follows that single value.
     */
    protected static final boolean animationEnabled = AppCapabilityManager.getInstance().getCapabilityConfig().isOpenAnimation();

    protected View view;
    /**
     * Stays 0 until styleRadioGroup runs, so getHeight returns 0 before that.
     */
    protected int itemPaddedHeight;

    protected Context context;
    protected ViewLayoutConfig config;
    protected Handler handler;

    /**
     * Starts false; subclasses are the ones that change it.
     */
    protected boolean active;

    // tab text color
    protected int unselectedTextColor;
    protected int selectedTextColor;
    protected int focusedTextColor;

    public AbsTabContent(Context context, ViewLayoutConfig config) {
        // Bound to the looper of the thread that builds the content, so that thread must have a
        // Looper; posted work runs on it.
        handler = new Handler(Looper.myLooper());
        active = false;
        // The hex identity hash in the tag tells apart log lines from several instances.
        tag = "Player/Ui/AbsTabContent@" + Integer.toHexString(hashCode());

        this.context = context;
        this.config = config;

        unselectedTextColor = ResourceUtils.getColor2(R.color.menu_content_text_unselect);
        selectedTextColor = ResourceUtils.getColor2(R.color.player_ui_text_color_selected);
        focusedTextColor = ResourceUtils.getColor2(R.color.player_ui_text_color_focused);
    }

    /**
     * Get content view height, include padding.
     */
    @Override
    public int getHeight() {
        return itemPaddedHeight;
    }

    /**
     * show content view.
     */
    @Override
    public void show() {
    }

    /**
     * hide content view
     */
    @Override
    public void hide(boolean immediately) {
    }

    protected void styleRadioGroup(MyRadioGroup radioGroup) {
        radioGroup.setTextSize(ResourceUtils.getDimension2(R.dimen.dimen_20dp));
        radioGroup.setTextColors(unselectedTextColor, selectedTextColor, focusedTextColor,
                ResourceUtils.getColor2(R.color.player_ui_rg_text_color_disabled));
        radioGroup.setItemBackground(R.drawable.player_content_btn_bg);
        radioGroup.setDimens(new int[]{ResourceUtils.getDimension2(R.dimen.dimen_170dp),
                ResourceUtils.getDimension2(R.dimen.dimen_53dp)});
        radioGroup.setZoomEnabled(animationEnabled);
        radioGroup.setChildAutoAlignTop(false);
        radioGroup.setContentSpacing(ResourceUtils.getDimension2(R.dimen.dimen_16dp));
        radioGroup.setDividerPadding(context.getResources().getDimensionPixelSize(R.dimen.player_definition_widget_divider_padding));
        radioGroup.setShowDivider(RadioGroup.SHOW_DIVIDER_MIDDLE | RadioGroup.SHOW_DIVIDER_BEGINNING | RadioGroup.SHOW_DIVIDER_END);
        radioGroup.setDividerDrawable(R.drawable.player_radio_item_divider_transparent);
        radioGroup.setRatio(1.1f);

        // Read after all the styling calls and kept as the value getHeight reports.
        itemPaddedHeight = radioGroup.getItemPaddedHeight();
    }
}
