/*
 * Free-ad dialog variant that relabels the shared action button and, on click, forwards the click
 * to a caller-supplied AltClickCallback before the base class closes the dialog.
 */
package com.norlelor.video.app.epg.home.newuser.freead.dialog;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.video.app.epg.R;

public class AltWatchMovieDialog extends FreeAdDialog {
    public AltWatchMovieDialog(Context context) {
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
        // setCallback must be called before the button can be clicked, since the callback is
        // invoked without a null check.
        callback.onAction();

    }

    private AltClickCallback callback = null;

    public void setCallback(AltClickCallback callback) {
        this.callback = callback;
    }

    public interface AltClickCallback {
        void onAction();
    }


}
