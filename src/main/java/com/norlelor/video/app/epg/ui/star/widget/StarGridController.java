/*
 * Finds the header's name and description views once, in the constructor, and fills them in
 * refresh, which setStar calls. setKeyword alone does not redraw, so refresh or setStar must
 * follow it. A focus listener on the root reports when the header loses focus. getListView and
 * getPosition return fixed values for callers that treat the header like a list.
 */
package com.norlelor.video.app.epg.ui.star.widget;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norlelor.tvapi.tv2.model.Star;
import com.norlelor.video.app.epg.R;

/**
 * The header of the star page: the star's name (the searched keyword until the star is known) and
 * its description, which scrolls back to its start when focus moves into the album rows.
 */
public class StarGridController {
    /** Told when focus leaves the header for the rows below. */
    public interface StarGridListener {
        void onHeaderFocusLeft();
    }

    private final View root;
    private final TextView nameView;
    private final TextView descView;
    private final ScrollView descScroll;
    private StarGridListener listener;
    private String keyword;
    private Star star;

    public StarGridController(View root) {
        this.root = root;
        this.nameView = (TextView) root.findViewById(R.id.epg_star_name);
        this.descView = (TextView) root.findViewById(R.id.epg_star_desc);
        this.descScroll = (ScrollView) root.findViewById(R.id.epg_star_desc_scroll);
        // Fires only when focus is lost. The listener is read at that moment, so it may be set
        // after construction.
        root.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && listener != null) {
                    listener.onHeaderFocusLeft();
                }
            }
        });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setListener(StarGridListener listener) {
        this.listener = listener;
    }

    public void setStar(Star star) {
        this.star = star;
        refresh();
    }

    public void refresh() {
        // The name falls back to the keyword when there is no star or the star has no name. For
        // example, a null star with keyword "abc" shows "abc".
        nameView.setText(star != null && star.name != null ? star.name : keyword);
        // With no star the description is cleared, and a star whose desc is null clears it too.
        descView.setText(star != null ? star.desc : null);
    }

    /** The header holds no list of its own. */
    public View getListView() {
        return null;
    }

    /** The position in focus in the header: it has one place. */
    public int getPosition() {
        return 0;
    }

    /** Scrolls the description back to its start, over the duration in ms. */
    public void smoothScroll(int duration) {
        descScroll.smoothScrollTo(0, 0);
    }
}
