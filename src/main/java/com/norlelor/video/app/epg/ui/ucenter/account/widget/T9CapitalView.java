/*
 * A focusable key made of an icon and a title, inflated from a layout and given a selector
 * background. It holds no state of its own; the getters expose the two child views so the owning
 * keyboard can set the icon and title colour to show focus and the current case.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;

public class T9CapitalView extends RelativeLayout{
	private ImageView icon;
	private TextView title;

	public T9CapitalView(Context context) {
		super(context);
		initView(context);
	}
	public T9CapitalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public T9CapitalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	private void initView(Context context) {
		inflate(context, R.layout.epg_login_keyboard_t9_capital, this);
		icon = (ImageView) findViewById(R.id.epg_loginkeyboard_capital_img);
		title = (TextView) findViewById(R.id.epg_loginkeyboard_capital_txt);
		this.setBackgroundResource(R.drawable.epg_btn_rect_selector);
		// Without focusability, D-pad focus could not reach this key and its focus listener would
		// never fire.
		this.setFocusable(true);
	}
	
	public ImageView getIcon(){
		return icon;
	}
	
	public TextView getTitle(){
		return title;
	}
}
