/*
 * Free-ad dialog variant whose button offers VIP ad removal; a click is passed to a
 * caller-supplied VipClickCallback before the base class closes the dialog.
 */
package com.norlelor.video.app.epg.home.newuser.freead.dialog;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.video.app.epg.R;

public class VipFreeAdDialog extends FreeAdDialog {
    public VipFreeAdDialog(Context context) {
        super(context, R.style.free_ad_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onContentReady() {
        super.onContentReady();
        clickText.setText("开通VIP免广告");
    }



    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // The callback has no null check here, so setCallback must run before the dialog can be
        // clicked.
        callback.onAction();

    }

    private VipClickCallback callback = null;

    public void setCallback(VipClickCallback callback) {
        this.callback = callback;
    }

    public interface VipClickCallback {
        void onAction();
    }


}
