/*
 * Screen for reordering the home tabs. The tabs are loaded on a worker thread, fetching first when
 * the repository is empty, and shown on the UI thread as views placed side by side by margin. Keys
 * drive a small state machine: moving holds the tab that has been picked up, and left and right
 * swap it with the nearest sortable tab, skipping locked ones. Each swap saves the whole order to
 * TabModelRepository and sets sorted, which onPause uses to start a fresh LevelFetchTask.
 */
package com.norlelor.video.app.epg.home.widget.tabmanager;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.data.cache.TabModelRepository;
import com.norlelor.video.app.epg.home.data.hdata.task.LevelFetchTask;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tab manager: the home's tabs in a row. OK picks the focused tab up, left and right move it
 * past the next tab that can be sorted, OK or Back puts it down; locked tabs keep their places.
 * Each move is kept; on leaving, the tabs are fetched again and the home's tab bar takes the order.
 */
public class TabManagerActivity extends QBaseActivity {
    private static final String TAG = "TabManagerActivity";
    /**
     * In display order: place lays the views out by their positions in this list, and move
     * reorders them by swapping in it.
     */
    private final List<TabSortedItemView> items = new ArrayList<>();
    private FrameLayout row;
    private TabLoadingView loading;
    /**
     * The picked-up tab, or null when no tab is being moved; it is always one of items.
     */
    private TabSortedItemView moving;
    /**
     * Set by move and cleared in onPause, so one fetch follows any number of moves.
     */
    private boolean sorted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_tab_manager);
        row = (FrameLayout) findViewById(R.id.epg_tab_manager_row);
        loading = (TabLoadingView) findViewById(R.id.epg_tab_manager_loading);
        loading.startAnimation();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // When the repository is empty the fetch runs first on this worker thread, and the
                // list is read after it has finished.
                if (TabModelRepository.getInstance().getTabModels().isEmpty()) {
                    new LevelFetchTask().invoke();
                }
                final List<TabModel> tabs = TabModelRepository.getInstance().getTabModels();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTabs(tabs);
                    }
                });
            }
        });
    }

    private void showTabs(List<TabModel> tabs) {
        LogUtils.d(TAG, "tabs: " + tabs.size());
        loading.stopAnimation();
        loading.setVisibility(View.GONE);
        for (TabModel tab : tabs) {
            final TabSortedItemView item = new TabSortedItemView(this);
            item.setData(tab);
            item.setText(tab.getTitle());
            item.setLocked(!tab.isSupportSort());
            item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Unfocused tabs look plain, a focused locked tab shows plain focus, and a
                    // focused sortable tab shows the move guide.
                    item.updateStatus(!hasFocus ? TabSortedState.NORMAL
                            : item.isLocked() ? TabSortedState.FOCUS : TabSortedState.FOCUS_GUIDE);
                }
            });
            items.add(item);
            row.addView(item);
        }
        place();
        if (!items.isEmpty()) {
            // The first tab takes focus whether or not it is locked; with no tabs nothing is
            // focused.
            items.get(0).requestFocus();
        }
    }

    /** Lays the tabs out in their order; the row is no list, so a focused tab drawn on top keeps its place. */
    private void place() {
        int width = getResources().getDimensionPixelSize(R.dimen.dimen_116dp);
        for (int i = 0; i < items.size(); i++) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Each tab sits one width further along: the third tab's left margin is twice the
            // 116dp width.
            params.leftMargin = i * width;
            items.get(i).setLayoutParams(params);
        }
    }

    /** The index of the next sortable tab from the given one in the direction, or -1. */
    private int sortableFrom(int index, int direction) {
        // Locked tabs are stepped over: with [A locked, B, C locked, D], sortableFrom(1, 1) gives
        // 3 and sortableFrom(1, -1) gives -1.
        for (int i = index + direction; i >= 0 && i < items.size(); i += direction) {
            if (!items.get(i).isLocked()) {
                return i;
            }
        }
        return -1;
    }

    private void showArrows() {
        int index = items.indexOf(moving);
        boolean left = sortableFrom(index, -1) >= 0;
        boolean right = sortableFrom(index, 1) >= 0;
        // With no sortable tab on either side the tab shows the guide instead of arrows.
        moving.updateStatus(left && right ? TabSortedState.FOCUS_ACTIVATED_ARROW_LEFT_RIGHT
                : left ? TabSortedState.FOCUS_ACTIVATED_ARROW_LEFT
                : right ? TabSortedState.FOCUS_ACTIVATED_ARROW_RIGHT : TabSortedState.FOCUS_GUIDE);
    }

    private void move(int direction) {
        int from = items.indexOf(moving);
        int to = sortableFrom(from, direction);
        if (to < 0) {
            return;
        }
        // Only the two tabs trade places, so a locked tab between them stays where it is: B and D
        // swap while C stays at index 2.
        Collections.swap(items, from, to);
        place();
        showArrows();
        List<TabModel> tabs = new ArrayList<>();
        for (TabSortedItemView item : items) {
            tabs.add(item.getData());
        }
        // The full new order is saved after every swap.
        TabModelRepository.getInstance().setSortedTabModels(tabs);
        sorted = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // the home's tab bar takes the new order from a fetch of the tabs
        if (sorted) {
            // The flag is cleared first so that a later pause starts no fetch unless another move
            // happens.
            sorted = false;
            ThreadUtils.execute(new LevelFetchTask());
        }
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        View focused = getWindow().getCurrentFocus();
        // Only key-down events on a focused tab are handled here; all others go to the base
        // handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN || !(focused instanceof TabSortedItemView)) {
            return super.handleKeyEvent(event);
        }
        TabSortedItemView item = (TabSortedItemView) focused;
        int key = event.getKeyCode();
        if (key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_ENTER) {
            if (moving != null) {
                // Putting the tab down works whichever tab is focused. Focus stays on the moved
                // tab, because move changes only its place.
                moving = null;
                item.updateStatus(TabSortedState.FOCUS_GUIDE);
            } else if (!item.isLocked()) {
                moving = item;
                showArrows();
            }
            // OK is consumed even on a locked tab, which cannot be picked up.
            return true;
        }
        if (key == KeyEvent.KEYCODE_DPAD_LEFT || key == KeyEvent.KEYCODE_DPAD_RIGHT) {
            int direction = key == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1;
            if (moving != null) {
                move(direction);
            } else {
                // Without a picked-up tab, left and right only move focus to the next tab, locked
                // or not.
                int next = items.indexOf(item) + direction;
                if (next >= 0 && next < items.size()) {
                    items.get(next).requestFocus();
                }
            }
            // Consumed even at either end of the row, so focus never leaves the row by left or
            // right.
            return true;
        }
        // Back only puts the tab down while one is picked up; otherwise it goes to the base
        // handling.
        if (key == KeyEvent.KEYCODE_BACK && moving != null) {
            moving = null;
            item.updateStatus(TabSortedState.FOCUS_GUIDE);
            return true;
        }
        return super.handleKeyEvent(event);
    }
}
