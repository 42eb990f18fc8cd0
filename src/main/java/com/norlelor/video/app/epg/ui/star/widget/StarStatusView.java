/*
 * Switches a star page between a loading indicator and a QR feedback panel, each inflated lazily
 * from its own ViewStub on first use. Showing either one hides the other, and hideAll() hides
 * both. After the QR panel is shown, focus moves to its button if that button is visible.
 */
package com.norlelor.video.app.epg.ui.star.widget;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.GlobalQRFeedbackPanel;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class StarStatusView
{
    private View rootView;
    private GlobalQRFeedbackPanel qrPanel;
    private LinearLayout loadingLayout;

    public StarStatusView(View root)
    {
        rootView = root;
    }

    private LinearLayout getLoadingLayout()
    {
        if (loadingLayout == null)
        {
            ViewStub viewStub = (ViewStub) rootView
                    .findViewById(R.id.epg_stars_status_loadding_id);
            loadingLayout = (LinearLayout) viewStub.inflate();
            TextView textView = (TextView) loadingLayout
                    .findViewById(R.id.share_progress_tv);
            // Runs once, at inflation, so the text colour is set a single time.
            textView.setTextColor(ResourceUtils.getColor(R.color.search_nothing_text));
        }

        return loadingLayout;
    }

    public GlobalQRFeedbackPanel getQrPanel()
    {
        if (qrPanel == null)
        {
            ViewStub viewStub = (ViewStub) rootView
                    .findViewById(R.id.epg_stars_status_layout_id);
            qrPanel = (GlobalQRFeedbackPanel) viewStub.inflate();
        }

        return qrPanel;
    }

    private void hideQrPanel()
    {
        // Checking the field first keeps a hide from inflating a panel that was never shown.
        if (qrPanel != null && getQrPanel().getVisibility() != View.GONE)
        {
            getQrPanel().setVisibility(View.GONE);
        }
    }

    private void hideLoadingLayout()
    {
        // Same guard as hideQrPanel: an uninflated loading layout is left as a stub.
        if (loadingLayout != null && getLoadingLayout().getVisibility() != View.GONE)
        {
            getLoadingLayout().setVisibility(View.GONE);
        }
    }

    public void showLoadingLayout()
    {
        getLoadingLayout().setVisibility(View.VISIBLE);
        hideQrPanel();
    }

    public void hideAll()
    {
        hideQrPanel();
        hideLoadingLayout();
    }

    public void showQrPanel()
    {
        hideLoadingLayout();
        getQrPanel().setVisibility(View.VISIBLE);
        requestButtonFocus();
    }

    private void requestButtonFocus()
    {
        final Button button = getQrPanel().getButton();
        if (button != null && button.getVisibility() == View.VISIBLE)
        {
            // Posted so the focus request runs after the just-shown panel has been laid out.
            button.post(new Runnable()
            {
                @Override
                public void run()
                {
                    button.requestFocus();
                }
            });
        }
    }
}
