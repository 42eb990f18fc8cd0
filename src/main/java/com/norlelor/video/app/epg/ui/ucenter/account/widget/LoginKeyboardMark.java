/*
 * Builds an on-screen keyboard for D-pad input: four rows of eight text keys, plus a separate abc
 * image key and a delete key, all inflated from one layout. initView looks up every key, sizes the
 * grid keys, and registers this object as each key's key and focus listener. It also wires
 * explicit focus jumps between the grid and the two extra keys. Focus changes run a scale
 * animation. Enter or D-pad center is routed to the LoginView given to setLoginKeyboardListenter,
 * and the callback is chosen by the pressed key's id. Until that listener is set, key presses only
 * get the focus animation and the left-edge shake.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist4.anim.ViewAnimationHelper;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginView;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class LoginKeyboardMark extends RelativeLayout implements
		View.OnFocusChangeListener, View.OnKeyListener {
	private Context context;

	private TextView key1_1;
	private TextView key1_2;
	private TextView key1_3;
	private TextView key1_4;
	private TextView key1_5;
	private TextView key1_6;
	private TextView key1_7;
	private TextView key1_8;

	private TextView key2_1;
	private TextView key2_2;
	private TextView key2_3;
	private TextView key2_4;
	private TextView key2_5;
	private TextView key2_6;
	private TextView key2_7;
	private TextView key2_8;

	private TextView key3_1;
	private TextView key3_2;
	private TextView key3_3;
	private TextView key3_4;
	private TextView key3_5;
	private TextView key3_6;
	private TextView key3_7;
	private TextView key3_8;

	private TextView key4_1;
	private TextView key4_2;
	private TextView key4_3;
	private TextView key4_4;
	private TextView key4_5;
	private TextView key4_6;
	private TextView key4_7;
	private TextView key4_8;

	private TextView deleteKey;
	private ImageView abcKey;

	/**
	 * Receives key presses from onKey; it stays null until setLoginKeyboardListenter is called,
	 * and onKey checks for that before each dispatch.
	 */
	private LoginView listener;

	public LoginKeyboardMark(Context context) {
		super(context);
		initView(context);
	}

	public LoginKeyboardMark(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoginKeyboardMark(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Shared by all three constructors. The order matters: the layout must be inflated before
	 * findViewById can return keys, and the keys must exist before their sizes, listeners and
	 * focus ids are set.
	 */
	private void initView(Context context) {
		this.context = context;

		inflate(this.context, R.layout.epg_view_login_keyboard_mark, this);

		key1_1 = (TextView) findViewById(R.id.txt_1_1);
		key1_2 = (TextView) findViewById(R.id.txt_1_2);
		key1_3 = (TextView) findViewById(R.id.txt_1_3);
		key1_4 = (TextView) findViewById(R.id.txt_1_4);

		key1_5 = (TextView) findViewById(R.id.txt_1_5);
		key1_6 = (TextView) findViewById(R.id.txt_1_6);
		key1_7 = (TextView) findViewById(R.id.txt_1_7);
		key1_8 = (TextView) findViewById(R.id.txt_1_8);

		key2_1 = (TextView) findViewById(R.id.txt_2_1);
		key2_2 = (TextView) findViewById(R.id.txt_2_2);
		key2_3 = (TextView) findViewById(R.id.txt_2_3);
		key2_4 = (TextView) findViewById(R.id.txt_2_4);

		key2_5 = (TextView) findViewById(R.id.txt_2_5);
		key2_6 = (TextView) findViewById(R.id.txt_2_6);
		key2_7 = (TextView) findViewById(R.id.txt_2_7);
		key2_8 = (TextView) findViewById(R.id.txt_2_8);

		key3_1 = (TextView) findViewById(R.id.txt_3_1);
		key3_2 = (TextView) findViewById(R.id.txt_3_2);
		key3_3 = (TextView) findViewById(R.id.txt_3_3);
		key3_4 = (TextView) findViewById(R.id.txt_3_4);

		key3_5 = (TextView) findViewById(R.id.txt_3_5);
		key3_6 = (TextView) findViewById(R.id.txt_3_6);
		key3_7 = (TextView) findViewById(R.id.txt_3_7);
		key3_8 = (TextView) findViewById(R.id.txt_3_8);

		key4_1 = (TextView) findViewById(R.id.txt_4_1);
		key4_2 = (TextView) findViewById(R.id.txt_4_2);
		key4_3 = (TextView) findViewById(R.id.txt_4_3);
		key4_4 = (TextView) findViewById(R.id.txt_4_4);

		key4_5 = (TextView) findViewById(R.id.txt_4_5);
		key4_6 = (TextView) findViewById(R.id.txt_4_6);
		key4_7 = (TextView) findViewById(R.id.txt_4_7);
		key4_8 = (TextView) findViewById(R.id.txt_4_8);

		abcKey = (ImageView) findViewById(R.id.image_abc);
		deleteKey = (TextView) findViewById(R.id.txt_delete);

		// Each key's size is scaled by ResourceUtils.scalePx from fixed values. Rows one to three
		// use 85 by 89 and row four uses 85 by 87, so the bottom row is slightly shorter.
		setTxtLayoutParam(key1_1, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key1_2, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key1_3, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key1_4, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key1_5, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key1_6, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key1_7, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key1_8, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key2_1, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key2_2, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key2_3, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key2_4, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key2_5, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key2_6, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key2_7, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key2_8, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key3_1, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key3_2, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key3_3, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key3_4, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key3_5, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key3_6, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key3_7, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key3_8, ResourceUtils.scalePx(85), ResourceUtils.scalePx(89));
		setTxtLayoutParam(key4_1, ResourceUtils.scalePx(85), ResourceUtils.scalePx(87));
		setTxtLayoutParam(key4_2, ResourceUtils.scalePx(85), ResourceUtils.scalePx(87));
		setTxtLayoutParam(key4_3, ResourceUtils.scalePx(85), ResourceUtils.scalePx(87));
		setTxtLayoutParam(key4_4, ResourceUtils.scalePx(85), ResourceUtils.scalePx(87));
		setTxtLayoutParam(key4_5, ResourceUtils.scalePx(85), ResourceUtils.scalePx(87));
		setTxtLayoutParam(key4_6, ResourceUtils.scalePx(85), ResourceUtils.scalePx(87));
		setTxtLayoutParam(key4_7, ResourceUtils.scalePx(85), ResourceUtils.scalePx(87));
		setTxtLayoutParam(key4_8, ResourceUtils.scalePx(85), ResourceUtils.scalePx(87));

		// The same listener object handles every key. onKey tells keys apart by view id, so each
		// id in the layout must be distinct.
		key1_1.setOnKeyListener(this);
		key1_2.setOnKeyListener(this);
		key1_3.setOnKeyListener(this);
		key1_4.setOnKeyListener(this);

		key1_5.setOnKeyListener(this);
		key1_6.setOnKeyListener(this);
		key1_7.setOnKeyListener(this);
		key1_8.setOnKeyListener(this);

		key2_1.setOnKeyListener(this);
		key2_2.setOnKeyListener(this);
		key2_3.setOnKeyListener(this);
		key2_4.setOnKeyListener(this);

		key2_5.setOnKeyListener(this);
		key2_6.setOnKeyListener(this);
		key2_7.setOnKeyListener(this);
		key2_8.setOnKeyListener(this);

		key3_1.setOnKeyListener(this);
		key3_2.setOnKeyListener(this);
		key3_3.setOnKeyListener(this);
		key3_4.setOnKeyListener(this);

		key3_5.setOnKeyListener(this);
		key3_6.setOnKeyListener(this);
		key3_7.setOnKeyListener(this);
		key3_8.setOnKeyListener(this);

		key4_1.setOnKeyListener(this);
		key4_2.setOnKeyListener(this);
		key4_3.setOnKeyListener(this);
		key4_4.setOnKeyListener(this);

		key4_5.setOnKeyListener(this);
		key4_6.setOnKeyListener(this);
		key4_7.setOnKeyListener(this);
		key4_8.setOnKeyListener(this);

		abcKey.setOnKeyListener(this);
		deleteKey.setOnKeyListener(this);

		// The abc and delete keys are included here, so all thirty-four keys get the same focus
		// scale animation.
		key1_1.setOnFocusChangeListener(this);
		key1_2.setOnFocusChangeListener(this);
		key1_3.setOnFocusChangeListener(this);
		key1_4.setOnFocusChangeListener(this);

		key1_5.setOnFocusChangeListener(this);
		key1_6.setOnFocusChangeListener(this);
		key1_7.setOnFocusChangeListener(this);
		key1_8.setOnFocusChangeListener(this);

		key2_1.setOnFocusChangeListener(this);
		key2_2.setOnFocusChangeListener(this);
		key2_3.setOnFocusChangeListener(this);
		key2_4.setOnFocusChangeListener(this);

		key2_5.setOnFocusChangeListener(this);
		key2_6.setOnFocusChangeListener(this);
		key2_7.setOnFocusChangeListener(this);
		key2_8.setOnFocusChangeListener(this);

		key3_1.setOnFocusChangeListener(this);
		key3_2.setOnFocusChangeListener(this);
		key3_3.setOnFocusChangeListener(this);
		key3_4.setOnFocusChangeListener(this);

		key3_5.setOnFocusChangeListener(this);
		key3_6.setOnFocusChangeListener(this);
		key3_7.setOnFocusChangeListener(this);
		key3_8.setOnFocusChangeListener(this);

		key4_1.setOnFocusChangeListener(this);
		key4_2.setOnFocusChangeListener(this);
		key4_3.setOnFocusChangeListener(this);
		key4_4.setOnFocusChangeListener(this);

		key4_5.setOnFocusChangeListener(this);
		key4_6.setOnFocusChangeListener(this);
		key4_7.setOnFocusChangeListener(this);
		key4_8.setOnFocusChangeListener(this);

		abcKey.setOnFocusChangeListener(this);
		deleteKey.setOnFocusChangeListener(this);

		// Pointing key1_1's left neighbour at itself stops focus from leaving the keyboard on the
		// left. onKey then shakes that key to show the edge was reached.
		key1_1.setNextFocusLeftId(key1_1.getId());
		// Left from the first key of row two goes to abcKey and left from the first keys of rows
		// three and four goes to deleteKey. The following lines add the matching rightward jumps
		// back into the grid. The default focus search might not find these targets on its own.
		key2_1.setNextFocusLeftId(abcKey.getId());
		key3_1.setNextFocusLeftId(deleteKey.getId());
		key4_1.setNextFocusLeftId(deleteKey.getId());
		abcKey.setNextFocusRightId(key2_1.getId());
		// Right from the end of row two also jumps to deleteKey. Right from deleteKey returns to
		// the start of row three, not row two.
		key2_8.setNextFocusRightId(deleteKey.getId());
		deleteKey.setNextFocusRightId(key3_1.getId());
		
		// Disables clipping, so keys scaled up by the focus animation can draw past the padding
		// and bounds of this layout.
		setClipToPadding(false);
		setClipChildren(false);
	}

	/**
	 * Changes the existing LayoutParams object in place without calling setLayoutParams. This
	 * takes effect here because initView runs before the first layout pass; a later call would
	 * also need a relayout. The view must already have layout params, as children inflated from
	 * XML do.
	 */
	public void setTxtLayoutParam(TextView tv, int lpWidth, int lpHeight) {
		ViewGroup.LayoutParams lp = tv.getLayoutParams();
		lp.width = lpWidth;
		lp.height = lpHeight;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The same call handles gaining and losing focus. The helper receives hasFocus along with
		// the fixed 1.1f and 200 arguments.
		FocusAnimUtils.animateFocusChange(v, hasFocus, 1.1f, 200);
	}

	/**
	 * Stores the view that onKey calls on Enter or D-pad center; passing null turns those
	 * callbacks off again.
	 */
	public void setLoginKeyboardListenter(LoginView l) {
		listener = l;
	}

	/**
	 * Puts initial focus on the abc key; the null check covers a call made when the view lookup
	 * failed.
	 */
	public void setDefaultFocus() {
		if (abcKey != null) {
			abcKey.requestFocus();
		}
	}

	/**
	 * Acts only on ACTION_DOWN, so each press is handled once and key-up events are ignored.
	 * Always returning false lets the framework still move focus using the next-focus ids set in
	 * initView.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int vId = v.getId();
			// Both the listener and a confirm key are needed. If the listener is null, Enter falls
			// through to the left-shake test below, which does not match, so nothing happens.
			if (listener != null && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
				FocusAnimUtils.animateClick(v);
				// The id checks come before the instanceof test. deleteKey is a TextView, so
				// without its own branch its label would be sent to showErrorMessage. abcKey is an
				// ImageView, so only its id branch can reach it.
				if (vId == R.id.txt_delete) {
					listener.showLoadingView();
				} else if (vId == R.id.image_abc) {
					listener.onLoginFailed();
				} else if (v instanceof TextView) {
					TextView targetTxt = (TextView) v;
					// Passes the pressed key's current label, converted from CharSequence to
					// String, so the listener receives exactly what the key shows.
					listener.showErrorMessage(targetTxt.getText().toString());
				}
			} else if (vId == R.id.txt_1_1 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				ViewAnimationHelper.shakeView(context, v, View.FOCUS_LEFT);
			}
		}
		return false;

	}
}
