/*
 * Grid-style search fragment that forwards each of its own lifecycle steps, as codes 1 to 6, to a
 * LifecycleDispatcher. It turns a Back key press into a SearchView.onDataLoaded call and consumes
 * it. It gives subclasses submitSearchItem to save a chosen entry to search history through
 * ThreadUtils.execute rather than inline.
 */
package com.norlelor.video.app.epg.ui.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.video.app.epg.ui.search.history.SearchHistoryBean;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.data.lifecycle.LifecycleDispatcher;
import com.norlelor.video.lib.share.data.lifecycle.LifecycleOwner;

public class SearchGridFragment extends SearchBaseFragment implements LifecycleOwner {
    /**
     * Every dispatchLifecycle call on this fragment is forwarded to this instance.
     */
    private final LifecycleOwner delegate = new LifecycleDispatcher();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down half of Back is consumed; key-up and all other keys return
                // false and continue normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return handleBack();
                }
                return false;
            }
        });
        // Codes 1 to 3 are sent after the super call and codes 4 to 6 before it, so the dispatcher
        // sees the fragment already set up on the way in and still intact on the way out.
        dispatchLifecycle(this, 1, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchLifecycle(this, 2, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchLifecycle(this, 3, null);
    }

    @Override
    public void onPause() {
        dispatchLifecycle(this, 4, null);
        super.onPause();
    }

    @Override
    public void onStop() {
        dispatchLifecycle(this, 5, null);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        dispatchLifecycle(this, 6, null);
        if (getView() != null) {
            // Dropping the listener ends Back handling together with the view, which happens
            // before onDetach sets searchListener to null.
            getView().setOnKeyListener(null);
        }
        super.onDestroyView();
    }

    /**
     * 执行保存操作
     */
    protected void submitSearchItem(final String word, final String qipuId, final String type) {
        // The save is handed to ThreadUtils.execute instead of running inline; the parameters are
        // final so the Runnable can capture them.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.mIsDebug) {
                    LogUtils.d("SearchGridFragment", ">>>>> name: ", word, "  type: ", type, "  qpid: ", qipuId);
                }
                SearchHistoryBean historyBean = new SearchHistoryBean(word, qipuId, type);
                presenter.saveHistory(historyBean, 6, true);
            }
        });
    }

    @Override
    public void dispatchLifecycle(LifecycleOwner owner, int lifecycle, Object cycleData) {
        delegate.dispatchLifecycle(owner, lifecycle, cycleData);
    }

    public boolean handleBack() {
        searchListener.onDataLoaded();
        return true;
    }
}
