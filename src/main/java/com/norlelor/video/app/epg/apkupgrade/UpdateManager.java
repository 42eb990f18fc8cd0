package com.norlelor.video.app.epg.apkupgrade;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.UpgradeService;

/**
 * State of the app upgrade prompt: whether its dialog is up, so other pop-ups wait, whether this
 * run already checked, and whether that check found a new version.
 */
public class UpdateManager extends UpgradeService.UpgradeServiceAdapter {
    private static final UpdateManager INSTANCE = new UpdateManager();
    private boolean showingDialog;
    private boolean checked;
    private boolean forceUpgrade;
    private boolean updateAvailable;
    private boolean upgrading;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowingDialog() {
        return showingDialog;
    }

    public void setShowingDialog(boolean showing) {
        showingDialog = showing;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** A hot restart checks again and starts with no dialog up. */
    public void resetUpdateState() {
        showingDialog = false;
        checked = false;
    }

    @Override
    public void setForceUpgrade(boolean isForce) {
        forceUpgrade = isForce;
    }

    @Override
    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    @Override
    public boolean isUpgrading() {
        return upgrading;
    }

    /** Reports what this run's check found: success when a new version is there. */
    @Override
    public void checkUpgrade(Context context, boolean isWait, UpgradeListener listener) {
        checked = true;
        if (listener == null) {
            return;
        }
        if (updateAvailable) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
