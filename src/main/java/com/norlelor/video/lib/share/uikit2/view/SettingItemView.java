/*
 * Drives a settings item through its lifecycle with a presenter that holds a link to the view.
 * Bind applies the model's themed style and content, then registers this view with the presenter
 * and shows its current description. Unbind clears that registration before recycling. Each show
 * re-reads the presenter's icon into the top-left corner image and refreshes the description, so
 * changes made while hidden appear on the next show.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.uikit2.contract.SettingItemContract;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.utils.UIStyleManager;

/**
 * A settings entry: its name and icon from the model, the item's own icon in the top-left corner
 * and its description at the top left (which the item may change while shown).
 */
public class SettingItemView extends UIKitCloudItemView implements ItemLifecycle<SettingItemContract.Presenter> {

    public SettingItemView(Context context) {
        super(context);
        setFocusable(true);
    }

    @Override
    public void onBind(SettingItemContract.Presenter info) {
        ItemInfoModel model = info.getModel();
        if (model == null) {
            return;
        }
        UIStyleManager.getInstance().loadUIStyleIfNeeded(model.getStyle(), info.getTheme());
        setStyleByName(StringUtils.append(StringUtils.append(model.getStyle(), "_theme"), info.getTheme()));
        updateUI(model);
        setContentDescription(model.getCuteShowValue("ID_TITLE", "text"));
        // The view is handed to the presenter only after style and content are applied; onUnbind
        // passes null to end the link.
        info.setSettingView(this);
        setLTDes(info.getDescription());
    }

    @Override
    public void onUnbind(SettingItemContract.Presenter info) {
        info.setSettingView(null);
        recycle();
    }

    @Override
    public void onShow(SettingItemContract.Presenter info) {
        Drawable icon = info.getIcon();
        CuteImage corner = getCuteImage("ID_CORNER_L_T");
        // A missing corner part or a null icon leaves the corner as it was.
        if (corner != null && icon != null) {
            corner.setDrawable(icon);
        }
        setLTDes(info.getDescription());
    }

    @Override
    public void onHide(SettingItemContract.Presenter info) {
    }

    /** The description at the top left; empty hides it. */
    public void setLTDes(String description) {
        CuteText text = getCuteText("ID_DESC_L_T");
        if (text != null) {
            // invalidate runs only when the description part exists.
            text.setText(description != null ? description : "");
            invalidate();
        }
    }
}
