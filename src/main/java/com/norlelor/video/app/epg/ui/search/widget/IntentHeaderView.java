/*
 * Draws a search intent header: the query text as one ellipsized line pinned to the right and
 * centered vertically, over a full-width divider along the bottom. Unlike the card, it builds its
 * children in the constructor, so updateData only swaps the title text.
 */
package com.norlelor.video.app.epg.ui.search.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.search.util.SearchTermUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class IntentHeaderView extends RelativeLayout {
    private Context mContext;
    private EPGData mEpgData;
    private TextView mTitleView;

    public IntentHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public IntentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IntentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A null argument leaves the current title in place; the text goes through
     * SearchTermUtils.getRealQuery before display.
     */
    public void updateData(EPGData album) {
        if (album != null) {
            mEpgData = album;
            mTitleView.setText(SearchTermUtils.getRealQuery(mEpgData.termQuery));
        }
    }

    private void initView(Context context) {
        mContext = context;
        initFocusAttributes();
        initChildViews();
    }

    private void initFocusAttributes() {
        setFocusable(false);
        setClipToPadding(false);
    }

    private void initChildViews() {
        initEmptyHolder();
        addTitleView();
        addDividerLine();
    }

    private void initEmptyHolder() {
    }

    /**
     * The text size is given in pixels from a dimension resource, so it is not scaled a second
     * time as sp.
     */
    private void addTitleView() {
        mTitleView = new TextView(mContext);

        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ResourceUtils.getDimension2(R.dimen.dimen_24sp));
        mTitleView.setTextColor(ResourceUtils.getColor2(R.color.color_search_result_intent_card_title_color));

        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mTitleView, layoutParams);
    }

    /**
     * The divider is one dimension-resource pixel tall, spans the full width and sits on the
     * bottom edge.
     */
    private void addDividerLine() {
        View view = new View(mContext);
        view.setBackgroundColor(ResourceUtils.getColor2(R.color.color_search_result_intent_divide_line));
        LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimension2(R.dimen.dimen_1dp));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(view, layoutParams);
    }

}
