/*
 * Base for the search screen's fragments. On attach it binds the host activity as the SearchView
 * callback and opens a SearchHistoryDb. It offers empty clear, reset and key hooks for subclasses,
 * and resource lookups that return 0 or an empty string when no context is attached.
 */
package com.norlelor.video.app.epg.ui.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.norlelor.video.app.epg.QBaseFragment;
import com.norlelor.video.app.epg.ui.search.SearchView;
import com.norlelor.video.app.epg.ui.search.history.SearchHistoryDb;

public abstract class SearchBaseFragment extends QBaseFragment {

    public static boolean sEnabled = true;

    protected SearchView searchListener;
    protected SearchHistoryDb presenter;
    protected Context context;

    // 记录当前视图的状态，
    protected int stateCode = 1;

    /**
     * Bound to the main looper, so runnables posted through it run on the UI thread whichever
     * thread posts them.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any exception from the cast or from building the SearchHistoryDb is rethrown as
        // IllegalStateException, so attaching to a host that is not a SearchView fails at once.
        try {
            context = activity;
            searchListener = (SearchView) activity;
            presenter = new SearchHistoryDb(activity);
        } catch (Exception e) {
            throw new IllegalStateException("your activity must implements ISearchEvent  !");
        }
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so notifySearchEvent, which checks for null, stops calling
        // the detached activity.
        searchListener = null;
        super.onDetach();
    }

    protected void notifySearchEvent() {
        if (searchListener != null) {
            searchListener.onSearchShown();
        }
    }

    public void onSearchClear() {
    }

    public void onSearchReset() {
    }

    /**
     * fragment处理按键事件
     *
     * @return true:时间已经处理,false:fragment没有处理
     */
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * The float dimension is truncated to int, so 12.7px becomes 12.
     */
    protected int getDimensionValue(int id) {
        return context != null ? (int) context.getResources().
                getDimension(id) : 0;
    }

    protected int getColorValue(int id) {
        return context != null ? context.getResources().
                getColor(id) : 0;
    }

    protected String getStringValue(int id) {
        return context != null ? context.getResources().
                getString(id) : "";
    }
}
