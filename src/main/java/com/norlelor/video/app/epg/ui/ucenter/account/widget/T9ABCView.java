/*
 * A focusable keyboard key with two labels, a number and its letters, inflated from a layout and
 * given a selector background. The letter label is both what is shown and the stored value:
 * getABCValue reads the text back, and the keyboard uses this to switch case.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;

public class T9ABCView extends RelativeLayout {
	private TextView numText;
	private TextView letterText;

	public T9ABCView(Context context) {
		super(context);
		initView(context);
	}

	public T9ABCView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public T9ABCView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.epg_login_keyboard_t9_abc, this);
		numText = (TextView) findViewById(R.id.epg_loginkeyboard_t9_num);
		letterText = (TextView) findViewById(R.id.epg_loginkeyboard_t9_letter);
		// The selector background lets the focus state change the key's look, and setFocusable
		// lets D-pad navigation reach the key.
		this.setBackgroundResource(R.drawable.epg_btn_rect_selector);
		this.setFocusable(true);
	}

	public void setNumValue(String text) {
		numText.setText(text);
	}

	public void setABCValue(String text) {
		letterText.setText(text);
	}

	public String getABCValue() {
		return letterText.getText().toString();
	}
	
	public String getNumValue() {
		return numText.getText().toString();
	}
	
	public TextView getNum(){
		return numText;
	}
	
	public TextView getABC(){
		return letterText;
	}
}
