/*
 * Runs the password step of a remote-driven login screen. The user types on an on-screen T9
 * keyboard or a symbol keyboard, and the fragment acts as the passive view for
 * LoginPhonePresenter. The presenter is created in onAttach and given its parameters in onCreate,
 * so the host must implement KeyLoginHost and attach first. onCreateView wires the three buttons
 * to this fragment's click, focus and key handlers, routes keyboard events through
 * keyboardListener into the presenter, and restores the masking state saved in
 * PasswordVisibilityPreference. The presenter then calls back through the LoginPassView methods to
 * read and write fields, switch masking, show errors or loading, and change fragments through the
 * host.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist4.anim.ViewAnimationHelper;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.widget.CursorTextView;
import com.norlelor.video.app.epg.ui.ucenter.account.login.KeyLoginHost;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginActivityByKey;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginPreference;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginView;
import com.norlelor.video.app.epg.ui.ucenter.account.login.presenter.LoginPhonePresenter;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.LoginPassView;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardError;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardMark;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardT9;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ConfirmDialog;
import com.norlelor.video.lib.share.common.widget.DialogListeners;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.pingback.LoginPingback;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.preference.PasswordVisibilityPreference;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class PassLoginFragment extends BaseLoginFragment implements View.OnClickListener,View.OnFocusChangeListener,View.OnKeyListener, LoginPassView
{
    /**
     * All view fields stay null until onCreateView runs, which is why the LoginPassView setters
     * and getters check for null before touching them.
     */
    private View rootView = null;
    private ConfirmDialog commonDialog;
    private TextView phoneValueText = null;
    private CursorTextView passwordInput = null;
    private TextView titleText = null;
    private LoginKeyboardT9 keyboardT9 = null;
    private LoginKeyboardMark keyboardMark = null;
    private Button loginButton = null;
    private Button backButton = null;
    private ImageView transformButton = null;

    private LoginKeyboardError errorView;
    private LoginPhonePresenter presenter;

    private LinearLayout loadingLayout;
    
    /**
     * Set in onAttach and used for fragment switches and for showing and dismissing the keyboard
     * dialog.
     */
    private KeyLoginHost loginCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the activity does not implement KeyLoginHost, so
        // the null check only skips the presenter for a null activity. The presenter gets the
        // arguments bundle, so arguments must be set before attaching.
        loginCallback = (KeyLoginHost) activity;
        if (loginCallback != null) {
            presenter = new LoginPhonePresenter(this, getArguments());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the presenter built in onAttach, which Android calls before onCreate.
        presenter.receiveParams();
        presenter.setPingbackInfo(pingbackS1, pingbackS2, pingbackS3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.epg_fragment_pass_login, null);

        loginButton = (Button) rootView.findViewById(R.id.epg_btn_login_by_password);
        backButton = (Button) rootView.findViewById(R.id.epg_btn_back_to_message);
        phoneValueText = (TextView) rootView.findViewById(R.id.epg_passlogin_phone_value);
        passwordInput = (CursorTextView) rootView.findViewById(R.id.epg_passlogin_pass_cursor);
        keyboardT9 = (LoginKeyboardT9) rootView.findViewById(R.id.epg_passlogin_pass_t9);
        keyboardMark = (LoginKeyboardMark) rootView.findViewById(R.id.epg_passlogin_pass_mark);
        transformButton = (ImageView) rootView.findViewById(R.id.epg_passlogin_transformation);
        errorView = (LoginKeyboardError) rootView.findViewById(R.id.epg_keyboard_login_error);
        titleText = (TextView) rootView.findViewById(R.id.epg_title_login);
        titleText.setTypeface(FontManager.getInstance().getTypeface());

        loginButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        transformButton.setOnClickListener(this);

        loginButton.setOnFocusChangeListener(this);
        backButton.setOnFocusChangeListener(this);
        transformButton.setOnFocusChangeListener(this);

        keyboardT9.setLoginKeyboardListenter(keyboardListener);
        keyboardMark.setLoginKeyboardListenter(keyboardListener);

        transformButton.setOnKeyListener(this);
        loginButton.setOnKeyListener(this);
        backButton.setOnKeyListener(this);

        // Pointing a direction's next focus at the view itself keeps focus on that view at the
        // edge, and onKey shakes the view for these same directions to show the dead end.
        transformButton.setNextFocusRightId(transformButton.getId());
        transformButton.setNextFocusLeftId(transformButton.getId());
        transformButton.setNextFocusUpId(transformButton.getId());

        loginButton.setNextFocusRightId(loginButton.getId());
        loginButton.setNextFocusLeftId(loginButton.getId());

        backButton.setNextFocusLeftId(backButton.getId());
        backButton.setNextFocusRightId(backButton.getId());
        backButton.setNextFocusDownId(backButton.getId());

        // The T9 keyboard is shown first so it takes default focus, then the saved masking is
        // applied, then the presenter fills the phone field.
        showKeyboardT9();
        refreshPasswordView();
        presenter.fillPhone();

        LoginPingback.getInstance().sendLoginPageShow("tv_login", "password", true, pingbackS1);
        return rootView;
    }

   
    @Override
    public void onClick(View v) {
        // The click animation runs for every view, then the id picks the action: login, back to
        // SMS login, or a presenter-decided masking toggle.
        FocusAnimUtils.animateClick(v);
        int id = v.getId();
        if (id == R.id.epg_btn_login_by_password) {
            presenter.login();
        }
        else if (id == R.id.epg_btn_back_to_message) {
            gotoPhoneLogin();
        }
        else if (id == R.id.epg_passlogin_transformation) {
            presenter.togglePasswordVisibility();
        }
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focused buttons scale to 1.1 with a duration argument of 200, and gaining focus on any
        // of them refreshes the T9 keyboard.
        FocusAnimUtils.zoomOnFocus(v, hasFocus, 1.1f, 200);
        if (hasFocus) {
            keyboardT9.refreshT9(true);
        }
    }

    @Override
    public void setPassword(String password) {
        if (passwordInput != null) {
            passwordInput.setText(password);
        }
    }

    @Override
    public String getPassword() {
        // Returns null before the views exist, so callers must allow for a null password.
        return (passwordInput != null ? passwordInput.getText().toString() : null);
    }

    @Override
    public void setPhone(String phoneValue) {
        if (phoneValueText != null) {
            phoneValueText.setText(phoneValue);
        }
    }

    @Override
    public String getPhone() {
        return (phoneValueText != null ? phoneValueText.getText().toString() : null);
    }

    @Override
    public void hidePassword() {
        if (passwordInput != null) {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (transformButton != null) {
            transformButton.setImageResource(R.drawable.epg_login_pass_hide_selector);
        }
        // Persists the choice so that refreshPasswordView restores it the next time this view is
        // built.
        new PasswordVisibilityPreference().setPasswordHidden(hostActivity, true);
    }

    @Override
    public void showPassword() {
        if (passwordInput != null) {
            // HideReturnsTransformationMethod shows the typed characters in plain text, which is
            // the visible state here.
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        if (transformButton != null) {
            transformButton.setImageResource(R.drawable.epg_login_pass_trans_selector);
        }
        new PasswordVisibilityPreference().setPasswordHidden(hostActivity, false);
    }

    public void refreshPasswordView() {
        // Reads the saved flag once and applies it to both the input and the toggle icon: hidden
        // uses the hide selector, visible uses the trans selector.
        boolean hide = new PasswordVisibilityPreference().isPasswordHidden(hostActivity);

        if (passwordInput != null) {
            passwordInput.setHint("请输入密码");
            passwordInput.setTransformationMethod(hide ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            // Starts the blinking cursor with an interval argument of 650L.
            passwordInput.startCursor(650L);
        }

        if (transformButton != null) {
            transformButton.setImageResource(hide ? R.drawable.epg_login_pass_hide_selector : R.drawable.epg_login_pass_trans_selector);
        }
    }

    @Override
    public void finishActivity() {
        if (hostActivity != null) {
            hostActivity.finish();
        }
    }

    @Override
    public void gotoImageCodeLogin(ImageCodeLoginFragment fragment, Bundle args) {
        if (loginCallback != null) {
            loginCallback.switchFragment(fragment, args);
        }
    }
    
    public void gotoPhoneLogin() {
        // The host activity must be a LoginActivityByKey, since the lookup below casts
        // hostActivity to it.
        LoginPhoneFragment fragment = new LoginPhoneFragment();
        // Reuses this fragment's own arguments bundle, so the phone and SMS keys added here also
        // stay in this fragment's arguments, and getArguments() must not be null.
        Bundle args = getArguments();
        args.putString("KEY_LOGIN_PHONE", getPhone());
        args.putBoolean("KEY_LOGIN_SMS", true);
        fragment.setArguments(args);

        // Carry over the state of an existing phone login fragment, if any
        LoginPhoneFragment lpf = (LoginPhoneFragment) ((LoginActivityByKey) hostActivity).getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName());
        // A LoginPhoneFragment already registered under its class-name tag passes its status to
        // the new instance; otherwise the new one keeps its default status.
        if (lpf != null) {
            fragment.setStatus(lpf.getStatus());
        }
        
        // Passes the same bundle that was just set on the fragment.
        loginCallback.switchFragment(fragment,getArguments());
    }

    /**
     * Exactly one keyboard is visible at a time; INVISIBLE rather than GONE keeps the layout space
     * of the hidden one.
     */
    public void showKeyboardT9() {
        keyboardT9.setVisibility(View.VISIBLE);
        keyboardT9.setDefaultFocus();
        keyboardMark.setVisibility(View.INVISIBLE);
    }

    public void showKeyboardMark() {
        keyboardMark.setVisibility(View.VISIBLE);
        keyboardMark.setDefaultFocus();
        keyboardT9.setVisibility(View.INVISIBLE);
    }

    /**
     * The LoginView callbacks serve as keyboard events here: showErrorMessage delivers a key's
     * code to append, showLoadingView deletes one character, and onLoginSuccess and onLoginFailed
     * switch between the keyboards.
     */
    private LoginView keyboardListener = new LoginView() {

        @Override
        public void showErrorMessage(String code) {
            presenter.appendDigit(code);
        }

        @Override
        public void showLoadingView() {
            presenter.deleteDigit();
        }

        @Override
        public void hideLoadingView() {

        }

        @Override
        public void onLoginSuccess() {
            showKeyboardMark();
        }

        @Override
        public void onLoginFailed() {
            // Going back to T9 puts focus on its symbol key instead of the default key.
            keyboardT9.setVisibility(View.VISIBLE);
            keyboardT9.setSymbolFocus();
            keyboardMark.setVisibility(View.INVISIBLE);
        }
    };
    
    /**
     * Returns true, so back may proceed, unless T9 is visible and isExpandHide reports false.
     * Example: T9 visible and isExpandHide false gives false and nothing is saved; symbol keyboard
     * visible gives true and the phone is stored through LoginPreference with the application
     * context.
     */
    public boolean handleBack() {
        boolean ret = true;
        if (keyboardT9.getVisibility() == View.VISIBLE) {
            ret = keyboardT9.isExpandHide();
        }

        if (ret) {
            LoginPreference.savePhoneTemp(AppRuntimeEnv.get().getApplicationContext(), getPhone());
        }

        return ret;
    }

    @Override
    public void showForgetPasswordDialog() {
        // The dialog is kept in commonDialog so both button listeners can dismiss it. Confirm
        // leads to SMS login, while cancel resets the presenter's forget flag and clears the typed
        // password.
        commonDialog = loginCallback.showKeyboardDialog("登录不上？试试获取短信验证码直接登录吧~", "短信登录", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loginCallback.dismissKeyboardDialog(commonDialog);
                        gotoPhoneLogin();
                    }
                }, "取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        presenter.setForgetShown(false);
                        setPassword("");
                        loginCallback.dismissKeyboardDialog(commonDialog);
                    }
                }, new DialogListeners.OnDialogEventListener() {

                    // No action on the dialog event.
                    @Override
                    public void onDialogEvent() {

                    }
                }, false, false, null);

        commonDialog.show();
    }

    @Override
    public TransformationMethod getPasswordTransformationMethod() {
        // Lets the presenter read the current masking state; null before the view exists.
        return  passwordInput != null ? passwordInput.getTransformationMethod() : null;
    }

    @Override
    public void showError(String errorText) {
        // A null errorText is ignored entirely, an empty one hides the view, and a non-empty one
        // shows it.
        if (errorView != null && errorText != null) {
            errorView.setVisibility(errorText.isEmpty() ? View.INVISIBLE : View.VISIBLE);

            // Shake the error view when the same error is shown again
            if (!StringUtils.isEmpty(errorText)) {
                // The old text is read before setText replaces it. Example: with "wrong password"
                // showing, the same text again shakes the view, while a different text is only
                // swapped in.
                String oldError = errorView.getText();
                if (!StringUtils.isEmpty(oldError) && oldError.equals(errorText)) {
                    ViewAnimationHelper.shakeView(hostActivity, errorView, View.FOCUS_LEFT);
                }
            }
            errorView.setText(errorText);
        }
    }

    @Override
    public void hideError() {
        if (errorView != null) {
            // Changes visibility only when the view is currently VISIBLE.
            if (errorView.getVisibility() == View.VISIBLE) {
                errorView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, and every path returns false, so focus handling still runs.
        // Because the next-focus ids point back at the view, focus stays put while the shake
        // plays.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int id = v.getId();
            if (id == R.id.epg_btn_login_by_password) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        ViewAnimationHelper.shakeView(hostActivity, v, View.FOCUS_LEFT);
                        return false;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        ViewAnimationHelper.shakeView(hostActivity, v, View.FOCUS_RIGHT);
                        break;
                }
            }
            else if (id == R.id.epg_btn_back_to_message) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        ViewAnimationHelper.shakeView(hostActivity, v, View.FOCUS_DOWN);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        ViewAnimationHelper.shakeView(hostActivity, v, View.FOCUS_LEFT);
                        return false;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        ViewAnimationHelper.shakeView(hostActivity, v, View.FOCUS_RIGHT);
                        break;
                }
            }
            else if (id == R.id.epg_passlogin_transformation) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        ViewAnimationHelper.shakeView(hostActivity, v, View.FOCUS_UP);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        ViewAnimationHelper.shakeView(hostActivity, v, View.FOCUS_LEFT);
                        return false;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        ViewAnimationHelper.shakeView(hostActivity, v, View.FOCUS_RIGHT);
                        break;
                }
            }
        }
        return false;
    }


    // Inflates the loading view from its stub on first use
    private LinearLayout getLoadingView() {
        if (loadingLayout == null) {
            // A ViewStub is replaced by its layout after inflate, so a second lookup of this id
            // would not find the stub; caching the result is what makes repeated calls work. The
            // colors are applied once, at inflation.
            loadingLayout = (LinearLayout) ((ViewStub) rootView.findViewById(R.id.epg_login_keyboard_loading_id)).inflate();
            loadingLayout.setBackgroundColor(ResourceUtils.getColor2(R.color.login_keyboard_loading_bg_color));
            ((TextView) loadingLayout.findViewById(R.id.share_progress_tv)).setTextColor(ResourceUtils.getColor2(R.color.search_nothing_text));
        }
        return loadingLayout;
    }

    @Override
    public void hideLoading() {
        getLoadingView().setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Raises the overlay within its parent before showing it, so it draws above the keyboards.
        getLoadingView().bringToFront();
        getLoadingView().setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the loading view if needed, so the text can be set before showLoading is called.
     */
    @Override
    public void setLoadingText(String text) {
        ((TextView) getLoadingView().findViewById(R.id.share_progress_tv)).setText(text);
    }
}
