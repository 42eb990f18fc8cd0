/*
 * Base adapter that shows each list element as a plain TextView, reusing the convertView it is
 * given along with that view's TextHolder tag. getView always calls styleView before bindHolder.
 * Subclasses can therefore restyle in styleView and set the content in bindHolder. Here bindHolder
 * does nothing, so no text is written unless a subclass writes it.
 */
package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.utils.TextSizeUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;

import java.util.List;

public class TextListAdapter<T> extends AbstractImageAdapter<T> {
    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;

    /**
     * The held TextView is the row view itself, and the holder is stored as that view's tag so it
     * can be found again when the view is reused.
     */
    static class TextHolder {
        TextView text;

        TextHolder() {
        }
    }

    public TextListAdapter(Context context2, List<T> items2) {
        this.context = context2;
        this.items = items2;
        this.inflater = LayoutInflater.from(context2);
    }

    @Override
    public int getCount() {
        return ListUtils.getCount(this.items);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View convertView2;
        TextHolder holder;
        if (convertView == null) {
            holder = new TextHolder();
            convertView2 = new TextView(this.context);
            holder.text = (TextView) convertView2;
            convertView2.setTag(holder);
        } else {
            // This assumes any convertView was created by this adapter, so its tag is a
            // TextHolder. A view from anywhere else would fail this cast.
            holder = (TextHolder) convertView.getTag();
            convertView2 = convertView;
        }
        // Styling runs on every call, not only when a view is created, so a recycled view is reset
        // before it is bound.
        styleView(convertView2, index);
        bindHolder(holder, convertView2, index);
        return convertView2;
    }

    protected void bindHolder(TextHolder holder, View convertView, int position) {
    }

    protected void styleView(View convertView, int position) {
        TextView text = (TextView) convertView;
        text.setBackgroundResource(R.drawable.share_keyboard_key_bg);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setTextColor(this.context.getResources().getColor(R.color.search_right_text_color));
        TextSizeUtils.setScaledTextSize((TextView) convertView, R.dimen.dimen_24dp);
    }
}
