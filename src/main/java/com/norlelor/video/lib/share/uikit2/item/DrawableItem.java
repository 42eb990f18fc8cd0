/*
 * Finds an installed app's icon through the package manager, using the packageName string in the
 * item's JSON data. It returns null whenever the card, the context, the data or the installed
 * package is missing.
 */
package com.norlelor.video.lib.share.uikit2.item;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.norlelor.video.lib.share.uikit2.contract.AppItemContract;

/**
 * An app item: its icon is the installed app's own icon, found by the package name in the item's
 * data.
 */
public class DrawableItem extends BaseCardItem implements AppItemContract.Presenter {

    @Override
    public Drawable getCustomDrawable() {
        // The service context is asked for only when the item belongs to a card.
        Context context = getCard() != null ? getServiceContext() : null;
        String packageName = getModel() != null && getModel().getData() != null
                ? getModel().getData().getString("packageName") : null;
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
