/*
 * Free-ad dialog variant that relabels the action button and hands each click to a caller-supplied
 * ClickCallback just before the base class dismisses the dialog.
 */
package com.norlelor.video.app.epg.home.newuser.freead.dialog;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.video.app.epg.R;

public class WatchMovieDialog extends FreeAdDialog {
    public WatchMovieDialog(Context context) {
        super(context, R.style.free_ad_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onContentReady() {
        super.onContentReady();
        clickText.setText("去看大片");
    }



    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // Invoked without a null check, so a callback must be registered through setCallback
        // first.
        callback.onAction();

    }

    private ClickCallback callback = null;

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    public interface ClickCallback {
        void onAction();
    }


}
