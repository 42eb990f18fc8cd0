/*
 * A horizontal LinearLayout, aligned to the end and centred vertically. setAdapter registers it
 * with ActionBarController and then fills it. Each later refresh, from the adapter or the
 * controller, throws away all buttons and builds new ones. Each button is a focusable TextView
 * showing its item's title, and a click calls the adapter with the button's index.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of action bar buttons, one per item of its adapter; a button click goes to the adapter.
 */
public class ActionBarLayout extends LinearLayout {
    private ActionBarAdapter adapter;

    public ActionBarLayout(Context context) {
        this(context, null);
    }

    public ActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    public void setAdapter(ActionBarAdapter adapter) {
        this.adapter = adapter;
        // Calling this again adds no second entry, since the set holds each bar once. It also
        // applies the controller's current visibility.
        com.norlelor.video.lib.share.common.widget.actionbar.ActionBarController.getInstance().register(this);
        refresh();
    }

    public ActionBarAdapter getAdapter() {
        return adapter;
    }

    /** Builds the buttons again from the adapter. */
    public void refresh() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Captured on each pass so every listener keeps its own index.
            final int position = i;
            TextView button = new TextView(getContext());
            button.setText(adapter.getItem(i).getTitle());
            button.setFocusable(true);
            button.setGravity(Gravity.CENTER);
            // The padding is raw pixels, not scaled for screen density.
            button.setPadding(24, 8, 24, 8);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemClick(v, position);
                }
            });
            addView(button);
        }
    }
}
