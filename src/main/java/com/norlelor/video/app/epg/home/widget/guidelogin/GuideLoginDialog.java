/*
 * Shows a CheckInView in the styled guide dialog; every click closes the dialog, and only the
 * check-in button goes on to the login service with entry "guide" and the stored guide mode.
 */
package com.norlelor.video.app.epg.home.widget.guidelogin;

import android.content.Context;
import android.view.View;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

/**
 * The start screen's invitation to log in: "check in" opens the login, "check out" closes it.
 */
public class GuideLoginDialog extends BaseGuideLoginDialog {
    /**
     * Stays 0 unless setGuideMode is called, and is read only when the button is clicked.
     */
    private int guideMode;

    public GuideLoginDialog(Context context) {
        super(context);
    }

    /** How the guide was reached, handed on to the login as its entry type. */
    public void setGuideMode(int guideMode) {
        this.guideMode = guideMode;
    }

    @Override
    public void initContent() {
        CheckInView view = new CheckInView(context);
        view.setOnClickListener(new CheckInView.OnCheckInClickListener() {
            @Override
            public void onCheckInClick(View v) {
                // The dialog closes on any button before the login opens, so a check-out click
                // only closes it.
                dismiss();
                if (v.getId() == R.id.check_in) {
                    ServiceManager.getLoginService().login(context, "guide", guideMode);
                }
            }
        });
        setContentView(view);
    }
}
