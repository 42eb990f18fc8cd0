/*
 * Horizontal scrolling row of TabViews built from TabModels. Focus and clicks on a tab both go
 * through select, which keeps exactly one tab selected and tells the look-tab listener and then
 * the tab-change listener. currentIndex is the selected tab and focusIndex the tab that last took
 * focus; both are -1 before any tabs are set. Outside code drives focus with requestChildFocus and
 * reads positions with getCenterXOfView.
 */
package com.norlelor.video.app.epg.home.widget.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.norlelor.video.app.epg.aiwatch.OnLookTabListener;
import com.norlelor.video.app.epg.home.data.HomeWidgetData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's row of tabs. Focus moving onto a tab selects it (the page follows through
 * OnTabChangeListener); each TabView carries its TabModel as the tag TabView.TAB_VIEW_DATA.
 */
public class TabBarHost extends HorizontalScrollView {
    /**
     * The scroll view's only child; the tabs live in it, in the same order as the tabs list.
     */
    private final LinearLayout container;
    private final List<TabView> tabs = new ArrayList<>();
    /**
     * Index into tabs of the selected tab, or -1 when none is selected.
     */
    private int currentIndex = -1;
    /**
     * Set by focus and by setTabs; an empty list in setTabs leaves its old value.
     */
    private int focusIndex = -1;
    private View lastFocus;
    private OnTabChangeListener tabChangeListener;
    private OnTabFocusChangeListener focusChangeListener;
    private OnTabClickListener clickListener;
    private OnTabKeyListener keyListener;
    private OnLookTabListener lookTabListener;

    public interface OnTabChangeListener {
        void onTabChanged(int index, TabModel tabModel);
    }

    public interface OnTabFocusChangeListener {
        void onTabFocusChange(View focusedView, ViewGroup parent, boolean hasFocus);
    }

    public interface OnTabClickListener {
        void onTabClick(View view);
    }

    public interface OnTabKeyListener {
        void onKeyEvent(KeyEvent event);
    }

    public TabBarHost(Context context) {
        this(context, null);
    }

    public TabBarHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width with fillViewport off lets the row grow past the screen and scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows one TabView per model and selects the default tab (the focus tab, else the first). */
    public void setTabs(List<TabModel> models) {
        container.removeAllViews();
        tabs.clear();
        // Resetting to -1 stops select from skipping the new default tab and from unselecting a
        // view that is no longer shown.
        currentIndex = -1;
        int defaultIndex = 0;
        for (int i = 0; i < models.size(); i++) {
            final TabModel model = models.get(i);
            HomeWidgetData data = new HomeWidgetData();
            data.setTabName(model.getTitle());
            data.setNeedRefresh(model.isVipTab());
            data.setIndex(i);
            final TabView tab = new TabView(getContext(), data);
            tab.setTag(TabView.TAB_VIEW_DATA, model);
            tab.setFocusable(true);
            // Copied into a final local so that each listener keeps its own tab's position.
            final int index = i;
            tab.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The TabView updates its own look before selection moves, so focusing a tab
                    // also selects it.
                    tab.onFocusChange(v, hasFocus);
                    if (hasFocus) {
                        focusIndex = index;
                        lastFocus = v;
                        select(index);
                    }
                    if (focusChangeListener != null) {
                        focusChangeListener.onTabFocusChange(v, TabBarHost.this, hasFocus);
                    }
                }
            });
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the already selected tab changes nothing in select, but the click
                    // listener is still told.
                    select(index);
                    if (clickListener != null) {
                        clickListener.onTabClick(v);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            container.addView(tab, lp);
            tabs.add(tab);
            // When several models are focus tabs the last one wins; with none, the first tab is
            // selected.
            if (model.isFocusTab()) {
                defaultIndex = i;
            }
        }
        if (!tabs.isEmpty()) {
            focusIndex = defaultIndex;
            select(defaultIndex);
        }
    }

    /** Makes index the current tab and tells the listener when it changed. */
    public void select(int index) {
        // An out-of-range index or the current one is ignored without any listener call, e.g.
        // select(2) while currentIndex is 2 does nothing.
        if (index < 0 || index >= tabs.size() || index == currentIndex) {
            return;
        }
        if (currentIndex >= 0 && currentIndex < tabs.size()) {
            tabs.get(currentIndex).setSelected(false);
        }
        currentIndex = index;
        TabView tab = tabs.get(index);
        tab.setSelected(true);
        TabModel model = (TabModel) tab.getTag(TabView.TAB_VIEW_DATA);
        if (model != null && model.isLookTab() && lookTabListener != null) {
            // The look-tab listener always hears of the move before the tab-change listener does.
            lookTabListener.onTabLookMoved();
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(index, model);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public TabView getCurrentChild() {
        return currentIndex >= 0 && currentIndex < tabs.size() ? tabs.get(currentIndex) : null;
    }

    public View getChildViewAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getFocusChildIndex() {
        return focusIndex;
    }

    public View getLastFocus() {
        return lastFocus;
    }

    /** Focuses the tab at index. */
    public boolean requestChildFocus(int index) {
        View tab = getChildViewAt(index);
        // Focusing the tab runs its focus listener, which selects it and records focusIndex; an
        // index out of range returns false.
        return tab != null && tab.requestFocus();
    }

    /** The x of the view's centre on the screen row, scrolling taken off. */
    public int getCenterXOfView(View view) {
        if (view == null) {
            return 0;
        }
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        // The position is in window coordinates, so scrolling is already included: a tab whose
        // left edge is at 300 and width is 120 gives 360.
        return loc[0] + view.getWidth() / 2;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The listener sees every key event, both down and up, before normal dispatch and cannot
        // consume it.
        if (keyListener != null) {
            keyListener.onKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnTabChangeListener(OnTabChangeListener l) {
        tabChangeListener = l;
    }

    public void setTabHostFocusChangeListener(OnTabFocusChangeListener l) {
        focusChangeListener = l;
    }

    public void setTabHostClickListener(OnTabClickListener l) {
        clickListener = l;
    }

    public void setTabKeyEventListener(OnTabKeyListener l) {
        keyListener = l;
    }

    public void setOnLookTabListener(OnLookTabListener l) {
        lookTabListener = l;
    }
}
