/*
 * Centred loading spinner card: the progress bar, inflated from a layout, runs only while the card
 * is shown, since onShow starts it and bind, unbind and hide each stop it.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.common.widget.ProgressBarItem;

public class LoadingView extends LinearLayout implements ItemLifecycle {
    private ProgressBarItem progressBar;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The inflated layout is attached to this view, so progress_bar is found among its
        // children; the null checks below cover a layout without it.
        LayoutInflater.from(getContext()).inflate(R.layout.share_albumlist5_loading, this, true);
        progressBar = (ProgressBarItem) findViewById(R.id.progress_bar);
        setGravity(Gravity.CENTER);
    }


    @Override
    public void onBind(Object bindable) {
        // Stopping on bind keeps a reused view idle until onShow.
        if (progressBar != null) {
            progressBar.stop();
        }
    }

    @Override
    public void onUnbind(Object bindable) {
        if (progressBar != null) {
            progressBar.stop();
        }
    }

    @Override
    public void onShow(Object bindable) {
        if (progressBar != null) {
            progressBar.start();
        }
    }

    @Override
    public void onHide(Object bindable) {
        if (progressBar != null) {
            progressBar.stop();
        }
    }
}
