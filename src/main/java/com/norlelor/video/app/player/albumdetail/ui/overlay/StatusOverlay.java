/*
 * Inflates two status views from ViewStubs in the given parent, a loading view and a QR feedback
 * panel, the first time each is needed, and caches them. showFeedbackPanel hides the loading view
 * if it was inflated, makes the feedback panel visible, and moves focus to the panel's button.
 */
package com.norlelor.video.app.player.albumdetail.ui.overlay;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.GlobalQRFeedbackPanel;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class StatusOverlay {
    private View parentView;
    private LinearLayout loadingView;
    private GlobalQRFeedbackPanel feedbackPanel;
    public StatusOverlay(View parentView) {
        this.parentView = parentView;
    }

    private LinearLayout inflateLoadingView() {
        if (loadingView == null) {
            // A ViewStub can be inflated only once and then leaves the view tree, so the result is
            // cached and the stub is never looked up again.
            loadingView = (LinearLayout) ((ViewStub) parentView.findViewById(R.id.player_stars_status_loadding)).inflate();
            ((TextView) loadingView.findViewById(R.id.share_progress_tv)).setTextColor(ResourceUtils.getColor2(R.color.search_nothing_text));
        }
        return loadingView;
    }

    public GlobalQRFeedbackPanel getFeedbackPanel() {
        if (feedbackPanel == null) {
            // Inflated lazily and cached for the same reason as the loading view, so every caller
            // gets the same panel instance.
            feedbackPanel = (GlobalQRFeedbackPanel) ((ViewStub) parentView.findViewById(R.id.player_stars_status_layout)).inflate();
        }
        return feedbackPanel;
    }

    private void hideLoadingView() {
        // The null check comes first so that hiding never inflates a loading view that was never
        // shown.
        if (loadingView != null && inflateLoadingView().getVisibility() != View.GONE) {
            inflateLoadingView().setVisibility(View.GONE);
        }
    }

    public void showFeedbackPanel() {
        hideLoadingView();

        getFeedbackPanel().setVisibility(View.VISIBLE);

        focusButton();
    }

    private void focusButton() {
        final Button button = getFeedbackPanel().getButton();
        // Focus is requested only for a button that exists and is visible.
        if (button != null && button.getVisibility() == View.VISIBLE) {
            // Focus is posted to the button's message queue so it runs after the panel's
            // visibility change has been handled.
            button.post(new Runnable() {
                @Override
                public void run() {
                    button.requestFocus();
                }
            });
        }
    }
}
