/*
 * Shows one focusable key that holds two text labels and a divider line, all inflated from a
 * layout. T9ExpandView.setData reads the text of the two labels to fill its expanded keys.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;

public class T9NumView extends RelativeLayout {
    private TextView txt0;
    private TextView txt1;
    private View line;

    public T9NumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public T9NumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public T9NumView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.epg_login_keyboard_t9_num, this);
        txt0 = (TextView) findViewById(R.id.epg_loginkeyboard_t9_num0);
        txt1 = (TextView) findViewById(R.id.epg_loginkeyboard_t9_num1);
        line = findViewById(R.id.epg_loginkeyboard_t9_line);

        // The selector background together with focusability lets the D-pad land on the whole key
        // and shows its focused state.
        this.setBackgroundResource(R.drawable.epg_btn_rect_selector);
        this.setFocusable(true);
    }

    public TextView getTxt_0() {
        return txt0;
    }

    public TextView getTxt_1() {
        return txt1;
    }

    public View getLine() {
        return line;
    }
}
