/*
 * Draws each string of the list as a key of the full on-screen keyboard. TextListAdapter creates
 * or reuses the TextView and applies its default key style first. This class then replaces the
 * background, centring, colour and text size, and writes the string as the key label.
 */
package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.utils.TextSizeUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;

public class FullKeyboardAdapter extends TextListAdapter<String> {
    private final String logTag = "EPG/search/FullKeyBoardAdapter";

    public FullKeyboardAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override // com.norlelor.video.app.epg.ui.search.adapter.TextListAdapter
    protected void bindHolder(TextListAdapter.TextHolder holder, View convertView, int position) {
        super.bindHolder(holder, convertView, position);
        // When the list is empty, only an error is logged, and a reused view keeps whatever text
        // it showed before.
        if (!ListUtils.isEmpty(this.items)) {
            holder.text.setText((CharSequence) this.items.get(position));
        } else {
            LogUtils.e("EPG/search/FullKeyBoardAdapter", ">>>>>>>>>> search suggest list is null");
        }
    }

    @Override // com.norlelor.video.app.epg.ui.search.adapter.TextListAdapter
    protected void styleView(View convertView, int index) {
        super.styleView(convertView, index);
        TextView text = (TextView) convertView;
        text.setBackgroundResource(R.drawable.epg_full_keyboard_bg);
        // 17 is Gravity.CENTER, which centres the label both horizontally and vertically.
        text.setGravity(17);
        text.setTextColor(this.context.getResources().getColor(R.color.keyboard_letter));
        TextSizeUtils.setScaledTextSize(text, R.dimen.dimen_33dp);
        // Positions 0 to 25 keep the letter colour, and position 26 onward switches to the number
        // colour. This runs on every getView, so a recycled view always gets the colour for its
        // new position.
        if (index > 25) {
            text.setTextColor(this.context.getResources().getColor(R.color.keyboard_num));
        }
    }

    /**
     * Gives one key view the gala_write text colour. The next getView for that view resets the
     * colour in styleView.
     */
    public void applyWriteColor(View convertView) {
        ((TextView) convertView).setTextColor(this.context.getResources().getColor(R.color.gala_write));
    }
}
