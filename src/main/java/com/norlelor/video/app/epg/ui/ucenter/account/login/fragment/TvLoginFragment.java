/*
 * A TV login screen: it inflates a form with account, password and verify-code input boxes, an
 * on-screen keyboard, a login button, a verify image and a link to registration. It serves as the
 * LoginView of a LoginPresenter. Clicks on the boxes and buttons go to the presenter, and the
 * presenter drives the keyboard, cursors, texts, error tips and loading bar back through the view
 * methods here. The presenter exists only if fragmentSwitcher was set at attach time. onCreateView
 * finds the views before it sets texts, focus neighbors and listeners, and starts the presenter
 * last. Without a presenter the form still shows, but clicks do nothing.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.widget.CursorTextView;
import com.norlelor.video.app.epg.ui.ucenter.account.login.presenter.LoginPresenter;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.LoginView;
import com.norlelor.video.app.epg.widget.GALAKeyboard;
import com.norlelor.video.app.epg.widget.KeyboardKeyListener;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarNewItem;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;

public class TvLoginFragment extends BaseLoginFragment
	implements View.OnClickListener, View.OnFocusChangeListener, LoginView {

	/**
	 * Stays null unless fragmentSwitcher was non-null in onAttach, which is why every use of it
	 * here is guarded.
	 */
	private LoginPresenter presenter;

	private View rootView;

	private CursorTextView usernameCursorText;
	private CursorTextView verifyCodeCursorText;
	private CursorTextView passwordCursorText;

	private TextView usernameLabel;
	private TextView passwordLabel;
	private TextView verifyCodeLabel;
	private TextView changeTabText;

	private Button loginButton;

	private GALAKeyboard keyboard;

	/**
	 * Read from the "succ_to" argument and set to -1 when that key is missing. It stays 0 when
	 * there is no arguments bundle at all. Nothing else in this class reads it.
	 */
	private int successTarget;
	private ImageView verifyImage;
	private ProgressBarNewItem loadingBar;

	private View changeTabView;
	private View usernameInput;
	private View passwordInput;
	private View verifyCodeInput;

	private View accountErrorView;
	private View passwordErrorView;
	private View verifyCodeErrorView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// fragmentSwitcher and loginMode come from BaseLoginFragment. With no switcher, no
		// presenter is built, and onClick will later ignore every click.
		if (fragmentSwitcher != null)
			this.presenter = new LoginPresenter(this, loginMode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();

		if (bundle != null)
			this.successTarget = bundle.getInt("succ_to", -1);
	}

	@Override
	@SuppressLint({"InflateParams"})
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, which the lint suppression covers, so layout_ attributes on
		// the layout's root are not applied against the container.
		this.rootView = inflater.inflate(R.layout.epg_fragment_comm_login, null);
		// The order matters: every later step dereferences the fields that findViews fills, so
		// moving it down would cause a NullPointerException.
		findViews();
		initTexts();
		setFocusNeighbors();
		bindFocusAndClickListeners();

		if (this.presenter != null) {
			this.presenter.setEnterType(enterType);
			// The presenter is started only after the views, texts, focus map and listeners are in
			// place, so any view method it calls back finds them ready.
			this.presenter.init();
			this.presenter.selectDefaultInput();
			this.presenter.sendPageShow("account", "tvlogin");
		}

		return this.rootView;
	}

	private void bindFocusAndClickListeners() {
		this.changeTabView.setOnFocusChangeListener(this);
		this.usernameInput.setOnFocusChangeListener(this);
		this.passwordInput.setOnFocusChangeListener(this);
		this.verifyCodeInput.setOnFocusChangeListener(this);
		this.verifyImage.setOnFocusChangeListener(this);
		this.loginButton.setOnFocusChangeListener(this);

		this.changeTabView.setOnClickListener(this);
		this.usernameInput.setOnClickListener(this);
		this.passwordInput.setOnClickListener(this);
		this.verifyCodeInput.setOnClickListener(this);
		this.loginButton.setOnClickListener(this);
		this.verifyImage.setOnClickListener(this);
	}

	private void setFocusNeighbors() {
		// Left on each input box and up on the username box point back to the box itself, so the
		// D-pad cannot leave the form that way. Right leads to the register tab or, from the
		// verify box, to the verify image.
		this.usernameInput.setNextFocusLeftId(this.usernameInput.getId());
		this.usernameInput.setNextFocusRightId(this.changeTabView.getId());
		this.usernameInput.setNextFocusUpId(this.usernameInput.getId());
		this.usernameInput.setNextFocusDownId(this.passwordInput.getId());

		this.passwordInput.setNextFocusLeftId(this.passwordInput.getId());
		this.passwordInput.setNextFocusRightId(this.changeTabView.getId());
		this.passwordInput.setNextFocusUpId(this.usernameInput.getId());
		// Password down goes straight to the login button, so the verify-code box is never reached
		// downward from here even when it is shown.
		this.passwordInput.setNextFocusDownId(this.loginButton.getId());

		this.verifyCodeInput.setNextFocusLeftId(this.verifyCodeInput.getId());
		this.verifyCodeInput.setNextFocusRightId(this.verifyImage.getId());
		this.verifyCodeInput.setNextFocusUpId(this.passwordInput.getId());
		this.verifyCodeInput.setNextFocusDownId(this.loginButton.getId());

		this.verifyImage.setNextFocusUpId(this.passwordInput.getId());
		this.verifyImage.setNextFocusLeftId(this.verifyCodeInput.getId());
		this.verifyImage.setNextFocusRightId(this.changeTabView.getId());
		this.verifyImage.setNextFocusDownId(this.loginButton.getId());

		// Down, right and up keep focus on the register tab. Left has no set neighbor, so
		// Android's default focus search picks the target.
		this.changeTabView.setNextFocusDownId(this.changeTabView.getId());
		this.changeTabView.setNextFocusRightId(this.changeTabView.getId());
		this.changeTabView.setNextFocusUpId(this.changeTabView.getId());
	}

	private void initTexts() {
		((TextView) this.changeTabView.findViewById(R.id.epg_text_change_tab)).setText(getResString(R.string.RegisterTip));
		this.usernameLabel.setText(getResString(R.string.Account));
		this.passwordLabel.setText(getResString(R.string.Password));
		this.verifyCodeLabel.setText(getResString(R.string.Verifycode));

		this.usernameCursorText.setHint(getResString(R.string.InputAccountHint1));
		this.passwordCursorText.setHint(getResString(R.string.InputPasswordHint1));
		this.verifyCodeCursorText.setHint(getResString(R.string.InputVerifycodeHint1));

		this.usernameCursorText.setHintTextColor(getResColor(R.color.hot_search));
		this.passwordCursorText.setHintTextColor(getResColor(R.color.hot_search));
		this.verifyCodeCursorText.setHintTextColor(getResColor(R.color.hot_search));

		// INVISIBLE rather than GONE keeps the error tips and the verify row in the layout, so
		// showing them later does not shift the form. The show and hide methods below only switch
		// between these two states.
		this.accountErrorView.setVisibility(View.INVISIBLE);
		this.passwordErrorView.setVisibility(View.INVISIBLE);
		this.verifyCodeErrorView.setVisibility(View.INVISIBLE);

		this.verifyCodeInput.setVisibility(View.INVISIBLE);
		this.verifyImage.setVisibility(View.INVISIBLE);

		// A null transformation shows account and verify-code text as typed. The password box is
		// left with whatever its layout sets.
		this.usernameCursorText.setTransformationMethod(null);
		this.verifyCodeCursorText.setTransformationMethod(null);
	}

	private void findViews() {
		this.changeTabView = this.rootView.findViewById(R.id.epg_view_change_tab);
		this.usernameInput = this.rootView.findViewById(R.id.epg_input_username);
		this.passwordInput = this.rootView.findViewById(R.id.epg_input_password);
		this.verifyCodeInput = this.rootView.findViewById(R.id.epg_input_verification_code);

		this.accountErrorView = this.rootView.findViewById(R.id.epg_error_account);
		this.passwordErrorView = this.rootView.findViewById(R.id.epg_error_password);
		this.verifyCodeErrorView = this.rootView.findViewById(R.id.epg_error_verifycode);

		this.loginButton = ((Button) this.rootView.findViewById(R.id.epg_btn_login));
		this.verifyImage = ((ImageView) this.rootView.findViewById(R.id.epg_image_verify));
		this.keyboard = ((GALAKeyboard) this.rootView.findViewById(R.id.epg_keyboard_comm_login));

		// Every input box holds children with the same ids, so each label and cursor text is
		// looked up inside its own box rather than from rootView. A layout with different types
		// there would fail these casts with ClassCastException.
		this.usernameLabel = ((TextView) this.usernameInput.findViewById(R.id.epg_inputbox_tab));
		this.passwordLabel = ((TextView) this.passwordInput.findViewById(R.id.epg_inputbox_tab));
		this.verifyCodeLabel = ((TextView) this.verifyCodeInput.findViewById(R.id.epg_inputbox_tab));
		this.changeTabText = ((TextView) this.changeTabView.findViewById(R.id.epg_text_change_tab));

		this.usernameCursorText = ((CursorTextView) this.usernameInput.findViewById(R.id.epg_inputbox_cursor));
		this.verifyCodeCursorText = ((CursorTextView) this.verifyCodeInput.findViewById(R.id.epg_inputbox_cursor));
		this.passwordCursorText = ((CursorTextView) this.passwordInput.findViewById(R.id.epg_inputbox_cursor));

		this.loadingBar = ((ProgressBarNewItem) this.rootView.findViewById(R.id.epg_verify_pro_login));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if ((!hidden) && (this.keyboard != null)) {
			// When the fragment is shown again, the keyboard is asked to restore focus with the
			// code 101. Nothing happens on hide or when no keyboard was found.
			this.keyboard.restoreFocus(101);
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onClick(View v) {
		// Without a switcher or a presenter, every click is dropped.
		if ((fragmentSwitcher == null) || (this.presenter == null))
			return;
		int id = v.getId();
		if (id == R.id.epg_view_change_tab) {
			// setBack(false) runs before the switch. The same arguments bundle, including
			// "succ_to", is passed on to RegisterFragment.
			setBack(false);
			fragmentSwitcher.switchFragment(new RegisterFragment(), getArguments());
		}else if (id == R.id.epg_input_username) {
			this.presenter.onAccountClick();
		}else if (id == R.id.epg_input_password) {
			this.presenter.onPasswordClick();
		}else if (id == R.id.epg_input_verification_code) {
			this.presenter.onVerifyCodeClick();
		}else if (id == R.id.epg_btn_login) {
			this.presenter.onLoginClick();
		}else if (id == R.id.epg_image_verify) {
			this.presenter.onVerifyImageClick();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		// onFocusChange is registered only on these six views, so this guard returns just for
		// views bound elsewhere.
		if ((id != R.id.epg_input_username) &&
				(id != R.id.epg_input_password) &&
				(id != R.id.epg_input_verification_code) &&
				(id != R.id.epg_image_verify) &&
				(id != R.id.epg_btn_login) &&
				(id != R.id.epg_view_change_tab)) {
			return;
		}

		if ((id == R.id.epg_input_username) || (id == R.id.epg_input_password) || (id == R.id.epg_input_verification_code)) {
			// A focused box gets gala_write for its hint and an unfocused one gets hot_search, the
			// same starting color initTexts sets. The resource id is passed on and resolved in
			// updateHintColor.
			int color = hasFocus ? R.color.gala_write : R.color.hot_search;
			updateHintColor(id, color);
		}

		if (id == R.id.epg_view_change_tab) {
			int color = hasFocus ? R.color.item_name_focus : R.color.change_tab_color_normal;
			this.changeTabText.setTextColor(getResColor(color));
		}

		// Only the verify box and image are raised in z-order. That lets them draw over their
		// neighbors once the focus animation scales them.
		bringVerifyToFront(v, id);
		FocusAnimUtils.animateFocus(v, hasFocus, 1.02F, 200);
	}

	private void bringVerifyToFront(View v, int id) {
		if ((id == R.id.epg_input_verification_code) || (id == R.id.epg_image_verify))
			v.bringToFront();
	}

	@Override
	public String getAccount() {
		// getText returns only typed or set text, never the hint, so an untouched box yields an
		// empty string.
		return this.usernameCursorText.getText().toString(); }

	@Override
	public String getPassword() {
		return this.passwordCursorText.getText().toString(); }

	@Override
	public String getVerifyCode() {
		return this.verifyCodeCursorText.getText().toString(); }

	@Override
	public void updateKeyboardText(String text) {
		// Every keyboard, cursor and text method below passes its call straight to the matching
		// widget with no checks. Before onCreateView has run, these fields are null.
		this.keyboard.updateTextBuffer(text); }

	@Override
	public void setKeyListener(KeyboardKeyListener listener) {
		this.keyboard.setKeyListener(listener); }

	@Override
	public void setConfirmKeyStyle(int textId, int drawableId) {
		this.keyboard.setConfirmTextAndDrawable(textId, drawableId); }

	@Override
	public void initKeyLayout(int layout, int maxLen) {
		this.keyboard.initKeyLayout(layout, maxLen); }

	@Override
	public void startAccountCursor(long showTime) {
		this.usernameCursorText.startCursor(showTime); }

	@Override
	public void startPasswordCursor(long showTime) {
		this.passwordCursorText.startCursor(showTime); }

	@Override
	public void startVerifyCursor(long showTime) {
		this.verifyCodeCursorText.startCursor(showTime); }

	@Override
	public void stopAccountCursor() {
		this.usernameCursorText.stopCursor(); }

	@Override
	public void stopPasswordCursor() {
		this.passwordCursorText.stopCursor(); }

	@Override
	public void stopVerifyCursor() {
		this.verifyCodeCursorText.stopCursor(); }

	@Override
	public void setAccountText(String text) {
		this.usernameCursorText.setText(text); }

	@Override
	public void setPasswordText(String text) {
		this.passwordCursorText.setText(text); }

	@Override
	public void setVerifyCodeText(String text) {
		this.verifyCodeCursorText.setText(text); }

	@Override
	public void showAccountError(boolean showIcon, String text) {
		// Acts only while the tip is INVISIBLE. A second call while it is shown changes nothing:
		// for example, showAccountError(true, "A") followed by showAccountError(false, "B") still
		// shows "A" with its icon until hideAccountError runs.
		if ((this.accountErrorView != null) && (this.accountErrorView.getVisibility() == View.INVISIBLE)) {
			ImageView iconView = (ImageView) this.accountErrorView.findViewById(R.id.epg_error_tip_icon);
			TextView textView = (TextView) this.accountErrorView.findViewById(R.id.epg_error_tip_text);
			iconView.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
			textView.setText(text);
			this.accountErrorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showPasswordError(boolean showIcon, String text) {
		if ((this.passwordErrorView != null) && (this.passwordErrorView.getVisibility() == View.INVISIBLE)) {
			ImageView iconView = (ImageView) this.passwordErrorView.findViewById(R.id.epg_error_tip_icon);
			TextView textView = (TextView) this.passwordErrorView.findViewById(R.id.epg_error_tip_text);
			iconView.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
			textView.setText(text);
			this.passwordErrorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showVerifyCodeError(boolean showIcon, String text) {
		if ((this.verifyCodeErrorView != null) && (this.verifyCodeErrorView.getVisibility() == View.INVISIBLE)) {
			ImageView iconView = (ImageView) this.verifyCodeErrorView.findViewById(R.id.epg_error_tip_icon);
			TextView textView = (TextView) this.verifyCodeErrorView.findViewById(R.id.epg_error_tip_text);
			iconView.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
			textView.setText(text);
			this.verifyCodeErrorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideAccountError() {
		// Hides only a VISIBLE tip, so it never forces a GONE view into INVISIBLE.
		if ((this.accountErrorView != null) && (this.accountErrorView.getVisibility() == View.VISIBLE))
			this.accountErrorView.setVisibility(View.INVISIBLE); }

	@Override
	public void hidePasswordError() {
		if ((this.passwordErrorView != null) && (this.passwordErrorView.getVisibility() == View.VISIBLE))
			this.passwordErrorView.setVisibility(View.INVISIBLE); }

	@Override
	public void hideVerifyCodeError() {
		if ((this.verifyCodeErrorView != null) && (this.verifyCodeErrorView.getVisibility() == View.VISIBLE))
			this.verifyCodeErrorView.setVisibility(View.INVISIBLE); }

	@Override
	public void showLoading() {
		// Showing is unconditional, while hideLoading below changes only a VISIBLE bar.
		if (this.loadingBar != null)
			this.loadingBar.setVisibility(View.VISIBLE); }

	@Override
	public void hideLoading() {
		if ((this.loadingBar != null) && (this.loadingBar.getVisibility() == View.VISIBLE))
			this.loadingBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setVerifyImage(Bitmap bitmap) {
		// The bitmap is set even while the image is INVISIBLE. Making it visible is separate.
		if (this.verifyImage != null)
			this.verifyImage.setImageBitmap(bitmap);
	}

	@Override
	public boolean isVerifyCodeShown() {
		// True only for VISIBLE. initTexts starts the box INVISIBLE, and no method in this class
		// makes it visible.
		return (this.verifyCodeInput != null) && (this.verifyCodeInput.getVisibility() == View.VISIBLE);
	}

	@Override
	public void exitLogin() {
		// activity is the inherited host reference. Finishing it closes the whole login screen,
		// not only this fragment.
		if (activity != null)
			activity.finish();
	}

	// Only recolors the hint when the input box actually has one
	private void updateHintColor(int id, int color) {
		// Exactly one branch runs, chosen by the focused box's id. The color argument is a
		// resource id and is turned into a color only here.
		if (id == R.id.epg_input_username) {
			if (!StringUtils.isEmpty(this.usernameCursorText.getHint().toString()))
				this.usernameCursorText.setHintTextColor(getResColor(color));
		} else if (id == R.id.epg_input_password) {
			if (!StringUtils.isEmpty(this.passwordCursorText.getHint().toString()))
				this.passwordCursorText.setHintTextColor(getResColor(color));
		} else if ((id == R.id.epg_input_verification_code) &&
				(!StringUtils.isEmpty(this.verifyCodeCursorText.getHint().toString())))
			this.verifyCodeCursorText.setHintTextColor(getResColor(color));
	}
}
