package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.norlelor.video.lib.share.R;

/**
 * A content area with loading, empty and error states: the layouts of the states (attributes
 * layout_loading, layout_empty, layout_error) are added hidden over the content.
 */
public class ContentView extends FrameLayout {
    private View loadingView;
    private View emptyView;
    private View errorView;

    public ContentView(Context context) {
        super(context);
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ContentView);
        loadingView = inflateState(a.getResourceId(R.styleable.ContentView_layout_loading, 0));
        emptyView = inflateState(a.getResourceId(R.styleable.ContentView_layout_empty, 0));
        errorView = inflateState(a.getResourceId(R.styleable.ContentView_layout_error, 0));
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's own children are added after the constructor, so the states are brought
        // back over them.
        for (View state : new View[] {loadingView, emptyView, errorView}) {
            if (state != null) {
                state.bringToFront();
            }
        }
    }

    private View inflateState(int layout) {
        if (layout == 0) {
            return null;
        }
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        view.setVisibility(GONE);
        addView(view);
        return view;
    }
}
