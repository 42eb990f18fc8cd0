/*
 * Shows a single-row, horizontally scrolling grid whose adapter, listeners and top padding come
 * from the bound presenter. The first bind sets the adapter and attaches the presenter's listener
 * for scroll, click, item focus, focus loss, item state and first-layout events. Later binds keep
 * that adapter and those listeners and only register the view with the presenter and rebuild the
 * layout. onShow and onUnbind are passed to the holder at each attached position, so only children
 * that are attached are shown or unbound.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.norlelor.video.lib.share.uikit2.contract.HScrollContract;
import com.norlelor.video.lib.share.uikit2.core.BinderViewHolder;

import java.util.Collections;

public class HScrollView extends HorizontalGridView implements HScrollContract.View, ItemLifecycle<HScrollContract.Presenter> {
    public HScrollView(Context context) {
        this(context, null);
    }

    public HScrollView(Context context, AttributeSet arrts) {
        this(context, arrts, 0);
    }

    public HScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollConfig();
    }

    private void initScrollConfig() {
        // Lets children draw outside the view's padding and bounds.
        setClipToPadding(false);
        setClipChildren(false);
        setFocusMode(1);
        setScrollRoteScale(1.7f, 1.5f, 2.8f);
        setQuickFocusLeaveForbidden(true);
        setFocusLoop(83);
    }

    @Override
    public void onBind(HScrollContract.Presenter data) {
        data.setView(this);
        // Only the presenter of the first bind supplies the adapter and listeners; the layout
        // below is still rebuilt on every bind.
        if (getAdapter() == null){
            setAdapter(data.getAdapter());
            bindListeners(data);
        }
        configureLayout(data);
    }

    private void bindListeners(HScrollContract.Presenter data){
        setOnScrollListener(data.getListener());
        setOnItemClickListener(data.getListener());
        setOnItemFocusChangedListener(data.getListener());
        setOnFocusLostListener(data.getListener());
        setOnItemStateChangeListener(data.getListener());
        setOnFirstLayoutListener(data.getListener());
    }

    private void configureLayout(HScrollContract.Presenter data) {
        setHorizontalMargin(30);
        showPositionInfo(false);
        setPadding(25, data.getStyle().getBodyPd_t(), 25, 0);
        GridLayout layout = new GridLayout();
        layout.setRowCount(1);
        // The layout is rebuilt on each bind from the adapter's current item count, so it depends
        // on the adapter having been set above.
        layout.setOffset(data.getAdapter().getCount());
        getLayoutManager().setLayouts(Collections.singletonList(layout));

    }

    @Override
    public void onUnbind(HScrollContract.Presenter data) {
        int start = getFirstAttachedPosition();
        int end = getLastAttachedPosition();
        // Walks every attached position, both ends included, and unbinds its holder; detached
        // items are left as they are.
        for (int i = start; i <= end; i++) {
            ((BinderViewHolder) getViewHolderByPosition(i)).unbind();
        }
    }

    @Override
    public void onShow(HScrollContract.Presenter data) {
        int start = getFirstAttachedPosition();
        int end = getLastAttachedPosition();
        for (int i = start; i <= end; i++) {
            ((BinderViewHolder) getViewHolderByPosition(i)).show();
        }
    }

    @Override
    public void onHide(HScrollContract.Presenter data) {

    }

}
