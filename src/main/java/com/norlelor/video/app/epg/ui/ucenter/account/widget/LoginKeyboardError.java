/*
 * Compound view that inflates an error-message layout into itself and reads and writes the tips
 * text through setText and getText. The icon view is looked up but not changed anywhere in this
 * class.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;

public class LoginKeyboardError extends RelativeLayout{

	private Context context;
	private TextView errorTips;
	private ImageView errorIcon;

	public LoginKeyboardError(Context context) {
		super(context);
		initView(context);
	}

	public LoginKeyboardError(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoginKeyboardError(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}



	/**
	 * All three constructors call this. If either id is missing from the inflated layout, that
	 * field stays null, so setText does nothing and getText returns null.
	 */
	private void initView(Context context) {

        this.context = context;

        inflate(this.context, R.layout.epg_login_keyboard_error, this);

        errorTips = (TextView) findViewById(R.id.epg_passlogin_error_tips);
        errorIcon = (ImageView) findViewById(R.id.epg_passlogin_error_icon);
        
        // Lets child views draw past this layout's padding and bounds, so a child that is scaled
        // or offset is not cut off.
        setClipToPadding(false);
		setClipChildren(false);
    }

	public void setText(String str){
		if(errorTips != null){
			errorTips.setText(str);
		}
	}

	public String getText(){
		if(errorTips != null){
			return errorTips.getText().toString();
		}
		return null;
	}
}
