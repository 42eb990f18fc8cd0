/*
 * Watches an album grid's scrolling and, once movement settles, asks the adapter to refresh every
 * attached item. A scroll start cancels the pending check and tells the adapter scrolling began. A
 * scroll stop schedules the check 100 ms later, while the first layout and a finished
 * SearchScrollView animation schedule it at once. This object is the grid's scroll listener only
 * while the grid is attached, and detaching also drops any queued check. Scroll and layout events
 * also feed onGridScrolled with the last attached row and the total row count.
 */
package com.norlelor.video.app.epg.ui.search.policy;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.search.SearchScrollView;
import com.norlelor.video.app.epg.ui.search.adapter.AlbumBlocksAdapter;
import com.norlelor.video.app.epg.ui.search.pingback.ViewStateHelper;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;

/**
 * BlocksView listener for onScroll.
 */
public class SearchGridScrollPolicy extends ScrollBlocksListener
        implements View.OnAttachStateChangeListener, SearchScrollView.ScrollFinishListener {

    private final BlocksView gridView;
    private final AlbumBlocksAdapter adapter;
    /**
     * Highest focus position seen by the check; it never decreases.
     */
    private int lastFocusPosition;

    public SearchGridScrollPolicy(BlocksView gridView, AlbumBlocksAdapter adapter) {
        // Rejects a null grid or adapter at construction.
        if (gridView == null || adapter == null) {
            throw new IllegalArgumentException("GridView, UiHandler or SearchGridAdapter is null.");
        }
        this.gridView = gridView;
        this.adapter = adapter;
        // Takes the grid's scroll listener now if already attached; otherwise
        // onViewAttachedToWindow does it.
        if (ViewStateHelper.isAttachedToWindow(this.gridView)) {
            this.gridView.setOnScrollListener(this);
        }
        // Removing first keeps this listener from being registered twice.
        this.gridView.removeOnAttachStateChangeListener(this);
        this.gridView.addOnAttachStateChangeListener(this);
    }

    private final Runnable scrollStopRunnable = new Runnable() {
        @Override
        public void run() {
            if (gridView == null || adapter == null) {
                LogRecorder.log("SearchGridScrollPolicy", "onScrollStop GridView or Adapter is null.");
                return;
            }
            final int first = gridView.getFirstAttachedPosition();
            final int last = gridView.getLastAttachedPosition();

            // The range is inclusive, so first 4 and last 11 refresh eight views.
            for (int w = first; w <= last; w++) {
                adapter.refreshItem(gridView.getViewByPosition(w));
            }

            final int focusPosition = gridView.getFocusPosition();
            if (focusPosition > lastFocusPosition) {

            }
            // Previous 12 and focus 7 leave 12.
            lastFocusPosition = Math.max(focusPosition, lastFocusPosition);
        }
    };

    /**
     * Runs on scroll start so a queued refresh never fires mid-scroll, then tells the adapter
     * scrolling began.
     */
    private void cancelScrollCheck() {
        gridView.removeCallbacks(scrollStopRunnable);
        if (adapter != null) {
            adapter.onScrollStarted();
        }
    }

    // a zero delay runs the check at the front of the queue
    private void postScrollCheck(long delay) {
        gridView.removeCallbacks(scrollStopRunnable);
        // Any earlier check was removed just above, so at most one is queued; with no handler, for
        // example when detached, a zero delay falls back to postDelayed.
        if (gridView.getHandler() != null && delay == 0) {
            gridView.getHandler().postAtFrontOfQueue(scrollStopRunnable);
        } else {
            gridView.postDelayed(scrollStopRunnable, delay);
        }
    }

    @Override
    public void onScrollStart(ViewGroup parent) {
        super.onScrollStart(parent);
        cancelScrollCheck();
    }

    @Override
    public void onScrollStop(ViewGroup parent) {
        super.onScrollStop(parent);
        // The 100 ms wait lets a scroll that resumes quickly cancel the check through
        // onScrollStart before it runs.
        postScrollCheck(100);
    }

    @Override
    public void onScrollFinished() {
        // When a SearchScrollView calls this after its animation ends, the refresh runs at the
        // front of the queue.
        postScrollCheck(0);
    }

    @Override
    public void onScroll(ViewGroup parent, int scrollPos) {
        super.onScroll(parent, scrollPos);
        // The row is computed from the last attached position, so the hook sees how far down the
        // content has been laid out.
        final int lastRow = adapter.getRow(gridView.getLastAttachedPosition());
        final int totalRows = adapter.getRowCount();
        onGridScrolled(gridView, scrollPos, lastRow, totalRows);
    }

    // hook for subclasses, called with the last attached row and the row count
    public void onGridScrolled(View view, int scrollPos, int lastRow, int totalRows) {

    }

    @Override
    public void onViewAttachedToWindow(View v) {
        gridView.setOnScrollListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Clears the listener and any pending check so the runnable cannot run against a detached
        // grid.
        gridView.setOnScrollListener(null);
        gridView.removeCallbacks(scrollStopRunnable);
    }

    @Override
    public void onFirstLayout(ViewGroup parent) {
        super.onFirstLayout(parent);
        // The items shown at first are refreshed without waiting for a scroll.
        postScrollCheck(0);
    }

    @Override
    public void onLayoutFinished(ViewGroup parent) {
        super.onLayoutFinished(parent);
        final int lastRow = adapter.getRow(gridView.getLastAttachedPosition());
        final int totalRows = adapter.getRowCount();
        // After each layout the hook gets a fixed scroll position of 1 with fresh row figures, so
        // it sees updates even when nothing scrolled.
        onGridScrolled(gridView, 1, lastRow, totalRows);
    }
}
