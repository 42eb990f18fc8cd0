/*
 * Builds a T9-style on-screen keyboard for a login screen from an inflated layout: a number key,
 * eight letter keys labelled 2 to 9, a case toggle, and delete and symbol keys. Clicking the
 * number key or a letter key hides that key and shows an expand view in its place. The expand view
 * reports the chosen text back through appendText, and focusing any key again collapses the expand
 * view and restores hidden keys. The case toggle rewrites the letter labels in place. Actions are
 * forwarded to the LoginView given to setLoginKeyboardListenter, and nothing is forwarded while it
 * is null.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginKeyboardT9 extends RelativeLayout implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnKeyListener, T9KeyListener {
	/**
	 * numValues and abcValues are parallel arrays: index i labels the i-th entry of keyViews, so
	 * index 0 gives key "2" with "abc" and index 7 gives key "9" with "wxyz".
	 */
	private static final String[] numValues = { "2", "3", "4", "5", "6", "7",
			"8", "9" };
	private static final String[] abcValues = { "abc", "def", "ghi", "jkl",
			"mno", "pqrs", "tuv", "wxyz" };
	private LoginView loginListener;

	private T9ExpandView expandView;
	private T9CapitalView capitalView;
	private T9NumView numView;
	private T9ABCView abc2View;
	private T9ABCView abc3View;
	private T9ABCView abc4View;
	private T9ABCView abc5View;
	private T9ABCView abc6View;
	private T9ABCView abc7View;
	private T9ABCView abc8View;
	private T9ABCView abc9View;
	private TextView deleteView;
	private TextView symbolView;

	private View anchorView;//被展开视图替代而隐藏的按键

	/**
	 * The eight letter keys in order 2 to 9; filled by initKeys and walked by the case methods and
	 * by refreshT9.
	 */
	private List<T9ABCView> keyViews;
	private Context context;
	private boolean upperCase;//键盘大小写

	public LoginKeyboardT9(Context context) {
		super(context);
		initView(context);
	}

	public LoginKeyboardT9(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoginKeyboardT9(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		inflate(this.context, R.layout.epg_view_login_keyboard_t9, this);
		capitalView = (T9CapitalView) findViewById(R.id.epg_login_t9_capital);
		numView = (T9NumView) findViewById(R.id.epg_login_t9_1);
		abc2View = (T9ABCView) findViewById(R.id.epg_login_t9_2);
		abc3View = (T9ABCView) findViewById(R.id.epg_login_t9_3);
		abc4View = (T9ABCView) findViewById(R.id.epg_login_t9_4);
		abc5View = (T9ABCView) findViewById(R.id.epg_login_t9_5);
		abc6View = (T9ABCView) findViewById(R.id.epg_login_t9_6);
		abc7View = (T9ABCView) findViewById(R.id.epg_login_t9_7);
		abc8View = (T9ABCView) findViewById(R.id.epg_login_t9_8);
		abc9View = (T9ABCView) findViewById(R.id.epg_login_t9_9);
		deleteView = (TextView) findViewById(R.id.epg_login_t9_delete);
		symbolView = (TextView) findViewById(R.id.epg_login_t9_symbol);
		expandView = (T9ExpandView) findViewById(R.id.epg_login_t9_expand);

		capitalView.setOnClickListener(this);
		capitalView.setOnFocusChangeListener(this);
		
		numView.setOnClickListener(this);
		numView.setOnFocusChangeListener(this);

		
		// The delete key gets a key listener instead of a click listener, so it acts only through
		// onKey on DPAD_CENTER or ENTER.
		deleteView.setOnKeyListener(this);
		symbolView.setOnClickListener(this);

		deleteView.setOnFocusChangeListener(this);
		symbolView.setOnFocusChangeListener(this);		
		
		// Hidden at start; it becomes visible only when the number key or a letter key is clicked.
		expandView.setVisibility(View.INVISIBLE);
		
		// Must run after the letter-key fields above are assigned, because it copies them into
		// keyViews and labels them.
		initKeys();
		
		// Turning off clipping lets children that extend past their bounds, such as keys scaled to
		// 1.1 on focus, still be drawn.
		setClipToPadding(false);
		setClipChildren(false);

		// Registers this keyboard as the expand view's T9KeyListener, which is how appendText gets
		// called.
		expandView.setT9KeyListenter(this);
		
		upperCase = false;
		// Explicit focus links: moving right from symbol or delete lands on the case toggle, and
		// moving left from the case toggle goes back to symbol.
		symbolView.setNextFocusRightId(capitalView.getId());
		deleteView.setNextFocusRightId(capitalView.getId());
		capitalView.setNextFocusLeftId(symbolView.getId());
	}

	@Override
	public void onClick(View v) {
		
		FocusAnimUtils.playClickAnim(v);
		int id = v.getId();
		if (id == R.id.epg_login_t9_delete) {
			if (loginListener != null) {
				loginListener.showLoadingView();
			}
		} else if (id == R.id.epg_login_t9_symbol) {
			if (loginListener != null) {
				loginListener.onLoginSuccess();
			}
		} else if (id == R.id.epg_login_t9_capital) {
			//切换大小写
			if(upperCase){
				upperCase = false;
				lowerCaseKeys();
			}else{
				upperCase = true;
				upperCaseKeys();
			}
		} else {
			// Any other clicked view is the number key or a letter key. The number key gets
			// getTypeMIN, keys 7 and 9 (the four-letter keys pqrs and wxyz) get getTypeMAX, and
			// the rest get getTypeMID. The field is replaced by the returned view, so later calls
			// use that variant.
			if(id == R.id.epg_login_t9_1){
				expandView = expandView.getTypeMIN();
			}else if(id == R.id.epg_login_t9_7 || id == R.id.epg_login_t9_9){
				expandView = expandView.getTypeMAX();
			}else{
				expandView = expandView.getTypeMID();
			}
			
			// Fills and positions the expand view from the clicked key, then hides the key so the
			// expand view stands in its place; anchorView remembers the key so it can be restored.
			expandView.setData(v);
			expandView.setLocation(v);
			// Raises this keyboard above its siblings in the parent so the expand view is not
			// drawn under them.
			this.bringToFront();
			expandView.setVisibility(View.VISIBLE);
			expandView.requestDefaultFocus();
			v.setVisibility(View.INVISIBLE);
			
			anchorView = v;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// refreshT9 runs on every focus change but acts only on gain, so focusing any key closes
		// an open expand view and shows every hidden key again.
		FocusAnimUtils.scaleOnFocus(v, hasFocus, 1.1f, 200);
		refreshT9(hasFocus);
		int id = v.getId();
		if (id == R.id.epg_login_t9_capital) {
			// While unfocused, the capital key's icon and title show the current case: green for
			// upper case and the normal colour for lower case. While focused it always uses the
			// focus style.
			if(!hasFocus){		
				if(upperCase){
					capitalView.getIcon().setImageResource(R.drawable.epg_loginkeyboard_capital_icon);
					capitalView.getTitle().setTextColor(ResourceUtils.getColor2(R.color.gala_green));
				}else{
					capitalView.getIcon().setImageResource(R.drawable.epg_loginkeyboard_capital_icon_default);
					capitalView.getTitle().setTextColor(
							ResourceUtils.getColor2(R.color.login_keyboard_text_normal_color));
				}
			}else{
				capitalView.getIcon().setImageResource(R.drawable.epg_loginkeyboard_capital_icon_focus);
				capitalView.getTitle().setTextColor(
						ResourceUtils.getColor2(R.color.login_keyboard_text_focus_color));
			}
		} else if (id == R.id.epg_login_t9_1) {
			if(!hasFocus){							
				numView.getTxt_0().setTextColor(
						ResourceUtils.getColor2(R.color.login_keyboard_text_normal_color));
				numView.getTxt_1().setTextColor(
						ResourceUtils.getColor2(R.color.login_keyboard_text_normal_color));
				numView.getLine().setBackgroundColor(
						ResourceUtils.getColor2(R.color.search_t9_line));
			}else{
				numView.getTxt_0().setTextColor(
						ResourceUtils.getColor2(R.color.login_keyboard_text_focus_color));
				numView.getTxt_1().setTextColor(
						ResourceUtils.getColor2(R.color.login_keyboard_text_focus_color));
				numView.getLine().setBackgroundColor(
						ResourceUtils.getColor2(R.color.search_t9_line_focus));
			}
		} else if(v instanceof T9ABCView){
			if(!hasFocus){		
				((T9ABCView) v).getNum().setTextColor(
						ResourceUtils.getColor2(R.color.login_keyboard_text_normal_color));
				((T9ABCView) v).getABC().setTextColor(
						ResourceUtils.getColor2(R.color.login_keyboard_text_normal_color));
			}else{
				((T9ABCView) v).getNum().setTextColor(
						ResourceUtils.getColor2(R.color.login_keyboard_text_focus_color));
				((T9ABCView) v).getABC().setTextColor(
						ResourceUtils.getColor2(R.color.login_keyboard_text_focus_color));
			}
		}
	}

	/**
	 * Stores the receiver of keyboard actions; until it is set, clicks, key presses and appendText
	 * forward nothing.
	 */
	public void setLoginKeyboardListenter(LoginView listener) {
		this.loginListener = listener;
	}
	
	/**
	 * 键盘大写变小写
	 */
	private void lowerCaseKeys(){
		// Converts each label as it is currently shown, so the labels themselves hold the case;
		// "pqrs" becomes "PQRS" and back again.
		if(!ListUtils.isEmpty(keyViews)){
			for(T9ABCView v : keyViews){
				v.setABCValue(v.getABCValue().toLowerCase());
			}
		}
	}
	//小写变大写
	private void upperCaseKeys(){
		if(!ListUtils.isEmpty(keyViews)){
			for(T9ABCView v : keyViews){
				v.setABCValue(v.getABCValue().toUpperCase());
			}
		}
	}

	private void initKeys() {		
		keyViews = new ArrayList<T9ABCView>();
		keyViews.add(abc2View);
		keyViews.add(abc3View);
		keyViews.add(abc4View);
		keyViews.add(abc5View);
		keyViews.add(abc6View);
		keyViews.add(abc7View);
		keyViews.add(abc8View);
		keyViews.add(abc9View);

		// The loop bound is abcValues.length (8), matching the eight views added above; numValues
		// has the same length.
		for (int i = 0; i < abcValues.length; i++) {
			keyViews.get(i).setNumValue(numValues[i]);
			keyViews.get(i).setABCValue(abcValues[i]);
			keyViews.get(i).setOnClickListener(this);
			keyViews.get(i).setOnFocusChangeListener(this);
		}
	}
	
	/**
	 * When hasFocus is true this hides the expand view and makes the number key and any invisible
	 * letter key visible again; when it is false nothing happens.
	 */
	public void refreshT9(boolean hasFocus){
		if(hasFocus){
			hideExpand();
			if(null != numView){
				if( numView.getVisibility() == View.INVISIBLE){
					numView.setVisibility(View.VISIBLE);
				}
			}
			if(!ListUtils.isEmpty(keyViews)){					
				for(T9ABCView v:keyViews){
					if(v.getVisibility() == View.INVISIBLE){
						v.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	private void hideExpand(){
		if(null != expandView){
			if(expandView.getVisibility() == View.VISIBLE){
				expandView.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * T9KeyListener callback from the expand view. Passes the text to
	 * loginListener.showErrorMessage, then shows the hidden anchor key, focuses it and hides the
	 * expand view. All of this is skipped when loginListener is null, and it expects anchorView to
	 * have been set by an earlier key click.
	 */
	@Override
	public void appendText(String text) {
		if (loginListener != null) {
			loginListener.showErrorMessage(text);
			anchorView.setVisibility(View.VISIBLE);
			anchorView.requestFocus();
			expandView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Initial focus goes to the "5" key.
	 */
	public void setDefaultFocus(){
		if(abc5View != null){
			abc5View.requestFocus();
		}
	}
	
	public void setSymbolFocus(){
		if(null != symbolView){
			symbolView.requestFocus();
		}
	}
	
	/**
	 * Returns false if the expand view was open, after closing it and showing and focusing
	 * anchorView again. Returns true if the expand view was already hidden, and then changes
	 * nothing.
	 */
	public boolean isExpandHide(){
		boolean isExpandHide = false;
		if(expandView.getVisibility() == View.VISIBLE){
			anchorView.setVisibility(View.VISIBLE);
			anchorView.requestFocus();
			expandView.setVisibility(View.INVISIBLE);
		}else{
			isExpandHide = true;
		}
		
		return isExpandHide;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acts only on ACTION_DOWN so a single press fires once and not again on ACTION_UP.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(v.getId() == R.id.epg_login_t9_delete){
				if(null != loginListener && 
					(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)){
					loginListener.showLoadingView();
					FocusAnimUtils.playClickAnim(deleteView);
				}
			}
		}
		// Returns false so the event is not consumed and normal key handling still runs.
		return false;
	}
}
