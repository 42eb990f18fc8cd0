package com.norlelor.video.app.epg.apkupgrade;

/**
 * State of the app upgrade prompt: whether its dialog is up, so other pop-ups wait, and whether
 * this run already checked.
 */
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();
    private boolean showingDialog;
    private boolean checked;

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
}
