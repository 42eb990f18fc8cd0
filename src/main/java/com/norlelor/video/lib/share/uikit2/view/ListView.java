/*
 * Adapter-backed list card built on BlocksView and marked deprecated. onBind sets the focus
 * behaviour, the binder's adapter and a single-row layout, then registers the binder's one
 * listener object for every scroll, click, focus, layout and attach callback; onUnbind removes the
 * attach-state listener, and show and hide do nothing.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.norlelor.video.albumlist.layout.SingleRowLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.lib.share.uikit2.contract.ListContract.ListCardBinder;

import java.util.Collections;

@Deprecated
public class ListView extends BlocksView implements ItemLifecycle<ListCardBinder> {
    public ListView(Context context) {
        super(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onBind(ListCardBinder listCardBinder) {
        // Focus is placed at the centre, focus mode 1 is set and focus memory is switched on.
        final LayoutManager.FocusPlace direction = LayoutManager.FocusPlace.FOCUS_CENTER;
        setFocusPlace(direction);
        setFocusMode(1);
        setBackgroundColor(Color.GREEN);
        setAdapter(listCardBinder.getAdapter());
        setFocusMemorable(true);
        // One SingleRowLayout covers the list; its offset is the adapter's item count, read after
        // setAdapter so it reflects this binder's adapter.
        SingleRowLayout layout = new SingleRowLayout();
        layout.setOffset(getAdapter().getCount());
        getLayoutManager().setLayouts(Collections.singletonList(layout));

        // The same listener object is passed to all ten registrations, so it must implement each
        // of these listener types.
        setOnScrollListener(listCardBinder.getListener());
        setOnItemClickListener(listCardBinder.getListener());
        setOnItemFocusChangedListener(listCardBinder.getListener());
        setOnItemStateChangeListener(listCardBinder.getListener());
        setOnFirstLayoutListener(listCardBinder.getListener());
        setOnFocusPositionChangedListener(listCardBinder.getListener());
        setOnMoveToTheBorderListener(listCardBinder.getListener());
        addOnAttachStateChangeListener(listCardBinder.getListener());
        setOnFocusLostListener(listCardBinder.getListener());
        setOnLayoutFinishedListener(listCardBinder.getListener());
    }

    @Override
    public void onUnbind(ListCardBinder listCardBinder) {
        // Attach-state listeners are kept in a list, so unbinding removes this one to stop a
        // rebind from registering it a second time.
        removeOnAttachStateChangeListener(listCardBinder.getListener());
    }

    @Override
    public void onShow(ListCardBinder listCardBinder) {

    }

    @Override
    public void onHide(ListCardBinder listCardBinder) {

    }
}
