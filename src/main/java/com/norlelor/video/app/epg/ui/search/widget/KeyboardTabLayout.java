/*
 * Row of keyboard-type tabs that acts as a single focus target from outside: while no child has
 * focus it offers only itself to focus search, and when it receives focus it passes it to the tab
 * matching the stored keyboard type.
 */
package com.norlelor.video.app.epg.ui.search.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.norlelor.video.app.epg.R;

import java.util.ArrayList;

public class KeyboardTabLayout extends LinearLayout {

    /**
     * Chooses which tab receives focus on entry; 1 and 2 select specific tabs and any other value
     * falls back to the full keyboard tab.
     */
    private int mKeyboardTypeId;

    public KeyboardTabLayout(Context context) {
        this(context, null);
        initView();
    }

    public KeyboardTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        initView();
    }

    public KeyboardTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClipToPadding(false);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public void setKeyboardTypeID(int id) {
        mKeyboardTypeId = id;
    }

    /**
     * From outside, only the layout itself is a candidate, so moving focus in lands on the
     * container and then goes through onRequestFocusInDescendants; once a tab has focus, the tabs
     * are offered normally.
     */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (hasFocus()) {
            super.addFocusables(views, direction, focusableMode);
        } else {
            views.add(this);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // It reports success whether or not the chosen tab accepts focus.
        setTabFocusPosition(mKeyboardTypeId);
        return true;
    }

    /**
     * Looks the tab up by id within this layout's children: 1 selects the t9 tab, 2 the expanded
     * tab, and anything else the full tab.
     */
    private void setTabFocusPosition(int keyboardTypeID) {
        switch (keyboardTypeID) {
            case 1:
                findViewById(R.id.epg_tab_keyboard_t9).requestFocus();
                break;
            case 2:
                findViewById(R.id.epg_tab_keyboard_expand).requestFocus();
                break;
            default:
                findViewById(R.id.epg_tab_keyboard_full).requestFocus();
                break;
        }
    }
}
