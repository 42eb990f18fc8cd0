/*
 * Builds a numeric keypad for D-pad input with ten digit keys, a delete key and a clear key, all
 * inflated from one layout. Each key sends focus changes to a scale animation and key-down events
 * to onKey. onKey forwards Enter or D-pad center to a LoginKeyboardListener as onInput with the
 * digit label, or as onDelete or onClear. isFocusCanUp and isFocusCanDown decide whether focus may
 * leave the pad past its top and bottom edge keys. When it may not, those keys point their next
 * focus at themselves and onKey shakes them.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist4.anim.ViewAnimationHelper;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginKeyboardListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;

public class LoginKeyboardNum extends RelativeLayout implements View.OnFocusChangeListener, View.OnKeyListener {

    private Context context;

    /**
     * Both flags start false, so onKey shakes edge keys from the start. The edge keys keep the
     * layout's own next-focus targets until isFocusCanUp or isFocusCanDown rewrites them.
     */
    boolean canFocusUp = false;
    boolean canFocusDown = false;

    private TextView key0;
    private TextView key1;
    private TextView key2;
    private TextView key3;
    private TextView key4;
    private TextView key5;
    private TextView key6;
    private TextView key7;
    private TextView key8;
    private TextView key9;
    private TextView deleteKey;
    private TextView clearKey;

    private LoginKeyboardListener listener;

    public LoginKeyboardNum(Context context) {
        super(context);
        initView(context);
    }

    public LoginKeyboardNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginKeyboardNum(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all three constructors. The keys must be inflated and found before any listener or
     * focus id is set on them.
     */
    private void initView(Context context) {

        this.context = context;
        inflate(this.context, R.layout.epg_view_login_keyboard_num, this);

        key0 = (TextView) findViewById(R.id.txt_0);
        key1 = (TextView) findViewById(R.id.txt_1);
        key2 = (TextView) findViewById(R.id.txt_2);
        key3 = (TextView) findViewById(R.id.txt_3);
        key4 = (TextView) findViewById(R.id.txt_4);
        key5 = (TextView) findViewById(R.id.txt_5);
        key6 = (TextView) findViewById(R.id.txt_6);
        key7 = (TextView) findViewById(R.id.txt_7);
        key8 = (TextView) findViewById(R.id.txt_8);
        key9 = (TextView) findViewById(R.id.txt_9);
        deleteKey = (TextView) findViewById(R.id.txt_delete);
        clearKey = (TextView) findViewById(R.id.txt_clear);

        key0.setOnFocusChangeListener(this);
        key1.setOnFocusChangeListener(this);
        key2.setOnFocusChangeListener(this);
        key3.setOnFocusChangeListener(this);
        key4.setOnFocusChangeListener(this);
        key5.setOnFocusChangeListener(this);
        key6.setOnFocusChangeListener(this);
        key7.setOnFocusChangeListener(this);
        key8.setOnFocusChangeListener(this);
        key9.setOnFocusChangeListener(this);
        deleteKey.setOnFocusChangeListener(this);
        clearKey.setOnFocusChangeListener(this);

        // Right from clear or delete goes to key0, and left from key0 returns to clear, so focus
        // can move between the side keys and key0 directly.
        clearKey.setNextFocusRightId(key0.getId());
        deleteKey.setNextFocusRightId(key0.getId());
        key0.setNextFocusLeftId(clearKey.getId());
        
        // Every key, digits and both side keys, uses this object as its key listener, and onKey
        // tells them apart by id.
        key0.setOnKeyListener(this);
        key1.setOnKeyListener(this);
        key2.setOnKeyListener(this);
        key3.setOnKeyListener(this);
        key4.setOnKeyListener(this);
        key5.setOnKeyListener(this);
        key6.setOnKeyListener(this);
        clearKey.setOnKeyListener(this);
        key7.setOnKeyListener(this);
        key8.setOnKeyListener(this);
        key9.setOnKeyListener(this);
        deleteKey.setOnKeyListener(this);
        
        setClipToPadding(false);
		setClipChildren(false);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        FocusAnimUtils.animateFocusChange(v, hasFocus, 1.1f, 200);
    }

    public void setLoginKeyboardListenter(LoginKeyboardListener l) {
        listener = l;
    }

	/**
	 * Unlike setDefaultFocus, which picks key5, this puts focus on the 1 key; both check for null
	 * in case the view lookup failed.
	 */
	public void setNum1Focus() {
		if (key1 != null) {
			key1.requestFocus();
		}
	}

	public void setDefaultFocus() {
		if (key5 != null) {
			key5.requestFocus();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int vId = v.getId();
			// Top edge keys are 0, 1, 2, 3 and clear; bottom edge keys are 0, 7, 8, 9 and delete.
			// key0 is in both sets, so while both flags are false it shakes on Up and on Down.
			if (!canFocusUp) {
				if (vId == R.id.txt_0 || vId == R.id.txt_1
						|| vId == R.id.txt_2 || vId == R.id.txt_3
						|| vId == R.id.txt_clear) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							ViewAnimationHelper.shakeView(context, v, View.FOCUS_UP);
							break;
						default:
							break;
					}
				}
			}
			if (!canFocusDown) {
				if (vId == R.id.txt_0 || vId == R.id.txt_7
						|| vId == R.id.txt_8 || vId == R.id.txt_9
						|| vId == R.id.txt_delete) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_DOWN:
							ViewAnimationHelper.shakeView(context, v, View.FOCUS_DOWN);
							break;
						default:
							break;
					}
				}
			}
			// Logs every key-down code under the tag test, before dispatch.
			LogUtils.d("test", ">>>>> keyCode = ",keyCode);
			// Runs independently of the shake checks above. If the listener is null, a confirm key
			// press does nothing beyond the log.
			if (listener != null && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
				FocusAnimUtils.animateClick(v);
				// delete and clear are TextViews, so their id checks must come before the
				// instanceof branch. Otherwise their labels would reach onInput.
				if (vId == R.id.txt_delete) {
					listener.onDelete();
				} else if (vId == R.id.txt_clear) {
					listener.onClear();
				} else if (v instanceof TextView){
					TextView targetTxt = (TextView) v;
					listener.onInput(targetTxt.getText().toString());
				}

			}
		}
		// Returning false leaves focus movement to the framework, which follows the next-focus ids
		// set in isFocusCanUp and isFocusCanDown.
		return false;
	}

    // -1 lets focus leave the keyboard; a key's own id keeps focus on it
    public void isFocusCanUp(boolean canFocus) {
        // The flag also controls the shake in onKey, so the flag and the next-focus ids change
        // together. Calling this with true lets Up from any of the five top keys leave the keypad.
        canFocusUp = canFocus;
        if (canFocusUp) {
            key0.setNextFocusUpId(-1);
            key1.setNextFocusUpId(-1);
            key2.setNextFocusUpId(-1);
            key3.setNextFocusUpId(-1);
            clearKey.setNextFocusUpId(-1);
        } else {
            key0.setNextFocusUpId(key0.getId());
            key1.setNextFocusUpId(key1.getId());
            key2.setNextFocusUpId(key2.getId());
            key3.setNextFocusUpId(key3.getId());
            clearKey.setNextFocusUpId(clearKey.getId());
        }
    }

    public void isFocusCanDown(boolean canFocus) {
        // Mirrors isFocusCanUp for the bottom edge keys and the Down direction; key0 takes part in
        // both.
        canFocusDown = canFocus;
        if (canFocusDown) {
            key0.setNextFocusDownId(-1);
            key7.setNextFocusDownId(-1);
            key8.setNextFocusDownId(-1);
            key9.setNextFocusDownId(-1);
            deleteKey.setNextFocusDownId(-1);
        } else {
            key0.setNextFocusDownId(key0.getId());
            key7.setNextFocusDownId(key7.getId());
            key8.setNextFocusDownId(key8.getId());
            key9.setNextFocusDownId(key9.getId());
            deleteKey.setNextFocusDownId(deleteKey.getId());
        }
    }
}
