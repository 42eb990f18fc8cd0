/*
 * Supplies the two operation keys of the search keyboard, each inflated from the same layout with
 * an icon and a label. Position 0 is the clear key and position 1 is the remove key. The position
 * is stored as a tag under SearchKeys.keyRight so that handlers can tell the keys apart. Views are
 * never recycled: every getView call inflates a new layout.
 */
package com.norlelor.video.app.epg.ui.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.search.SearchKeys;

import java.lang.reflect.Field;

public class KeyboardOperateAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    public KeyboardOperateAdapter(Activity activity) {
        // The application context is used for both the inflater and the resource lookups, not the
        // activity itself.
        this.context = activity.getApplicationContext();
        this.inflater = LayoutInflater.from(this.context);
        // Clears LayoutInflater's private mFactorySet flag on this inflater by reflection, which
        // lets a later setFactory call on it go through instead of throwing. If the field is
        // missing or can't be accessed, the exception is printed and construction carries on.
        try {
            Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
            field.setAccessible(true);
            field.setBoolean(this.inflater, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        }
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return 2;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return 0;
    }

    @Override // android.widget.Adapter
    public View getView(int index, View convertView, ViewGroup parent) {
        // Inflating with a null parent means the root's XML layout params are not applied. The
        // convertView argument is ignored.
        View layout = this.inflater.inflate(R.layout.epg_search_keyboard_operate_item, null);
        ImageView icon = (ImageView) layout.findViewById(R.id.epg_operate_image);
        TextView text = (TextView) layout.findViewById(R.id.epg_operate_text);
        // A position other than 0 or 1 would get no tag, icon or text, but getCount keeps
        // positions within those two.
        switch (index) {
            case 0:
                layout.setTag(SearchKeys.keyRight, 0);
                icon.setImageResource(R.drawable.epg_keyboard_clear_icon);
                text.setText(this.context.getResources().getString(R.string.search_keyboard_clear));
                break;
            case 1:
                layout.setTag(SearchKeys.keyRight, 1);
                icon.setImageResource(R.drawable.epg_keyboard_remove_icon);
                text.setText(this.context.getResources().getString(R.string.search_keyboard_remove));
                break;
        }
        layout.setBackgroundResource(R.drawable.share_keyboard_operkey_bg);
        return layout;
    }
}
