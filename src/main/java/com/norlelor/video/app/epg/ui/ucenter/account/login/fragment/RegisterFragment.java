/*
 * Shows the account registration form: username, password, image verification code and SMS code
 * boxes, a captcha image, a send-code button, a register button and one GALAKeyboard for text
 * entry. A RegisterPresenter, created in onAttach only when loginHost is set, holds the logic.
 * This fragment forwards clicks to it and exposes the RegisterView methods it calls to start and
 * stop cursors, read and write field text, configure the keyboard, show per-field errors, toggle
 * the progress bar and set the captcha image. In onCreateView the views are looked up first,
 * because the text, focus and listener setup that follow all dereference those fields, and the
 * presenter is initialized last.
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
import com.norlelor.video.app.epg.ui.ucenter.account.login.presenter.RegisterPresenter;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.RegisterView;
import com.norlelor.video.app.epg.widget.GALAKeyboard;
import com.norlelor.video.app.epg.widget.KeyboardKeyListener;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarNewItem;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;

public class RegisterFragment extends BaseLoginFragment implements View.OnClickListener, View.OnFocusChangeListener, RegisterView {

    private View rootView;
    /**
     * Row containers. Focus, click and scale effects act on these, while each row's tab label and
     * cursor text are children found inside them.
     */
    private View changeTabView, usernameInputView, passwordInputView, verifyCodeInputView, messageCodeInputView;
    /**
     * Per-field error rows, each holding an icon and a text. Their visibility doubles as state: a
     * show call fills only a row that is INVISIBLE, and a hide call acts only on a VISIBLE one.
     */
    private View accountErrorView, passwordErrorView, verifyCodeErrorView, messageErrorView;
    private CursorTextView usernameCursorText, passwordCursorText, verifyCursorText, messageCursorText;
    private TextView usernameTabText, passwordTabText, verifyTabText, messageTabText, changeTabText;
    private ImageView verifyImage;
    private ProgressBarNewItem progressBar;
    private Button registerButton, messageButton;
    /**
     * The single keyboard shared by all four boxes; the presenter configures it through the
     * passthrough methods below.
     */
    private GALAKeyboard keyboard;
    private RegisterPresenter presenter;

    /**
     * Read from the succ_to argument. It is -1 when the key is absent and stays 0 when there are
     * no arguments.
     */
    private int successTarget;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // loginHost is inherited. Without it no presenter is created, onCreateView skips presenter
        // setup, and onClick returns at once.
        if (loginHost != null) {
            presenter = new RegisterPresenter(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            successTarget = bundle.getInt("succ_to", -1);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, which is why the InflateParams lint warning is suppressed;
        // the fragment attaches the returned view.
        rootView = inflater.inflate(R.layout.epg_fragment_comm_register, null);

        // Must come first, because the three calls after it dereference the fields it fills.
        findViews();
        initViewTexts();
        setFocusLinks();
        bindFocusListeners();

        // Presenter setup runs in this order: pingback source, keyboard, input state, first
        // captcha image, then the page-show report.
        if (presenter != null) {
            presenter.setPingbackInfo(pingbackS1);
            presenter.initKeyboard();
            presenter.initInputState();
            presenter.refreshVerifyImage();
            presenter.sendPageShowPingback("account", "tvsignup", pingbackS1);
        }

        return rootView;
    }

    /**
     * The same eight views get both listeners. onClick and onFocusChange dispatch on view id, so a
     * view added here also needs a branch in each of them.
     */
    private void bindFocusListeners() {
        changeTabView.setOnFocusChangeListener(this);
        usernameInputView.setOnFocusChangeListener(this);
        passwordInputView.setOnFocusChangeListener(this);
        verifyCodeInputView.setOnFocusChangeListener(this);
        messageCodeInputView.setOnFocusChangeListener(this);
        verifyImage.setOnFocusChangeListener(this);
        messageButton.setOnFocusChangeListener(this);
        registerButton.setOnFocusChangeListener(this);

        changeTabView.setOnClickListener(this);
        usernameInputView.setOnClickListener(this);
        passwordInputView.setOnClickListener(this);
        verifyCodeInputView.setOnClickListener(this);
        messageCodeInputView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        verifyImage.setOnClickListener(this);
        messageButton.setOnClickListener(this);
    }


    /**
     * Builds D-pad navigation for the form. Each input box's left points at itself, so focus
     * cannot leave the left edge. Up and down step between rows, and right goes to the row's side
     * control or to the change-tab view. For example, from the verify code box, right reaches the
     * captcha image, and right again reaches the change-tab view.
     */
    private void setFocusLinks() {
        usernameInputView.setNextFocusLeftId(usernameInputView.getId());
        usernameInputView.setNextFocusRightId(changeTabView.getId());
        usernameInputView.setNextFocusUpId(usernameInputView.getId());
        usernameInputView.setNextFocusDownId(passwordInputView.getId());

        passwordInputView.setNextFocusLeftId(passwordInputView.getId());
        passwordInputView.setNextFocusRightId(changeTabView.getId());
        passwordInputView.setNextFocusUpId(usernameInputView.getId());
        passwordInputView.setNextFocusDownId(verifyCodeInputView.getId());

        verifyCodeInputView.setNextFocusLeftId(verifyCodeInputView.getId());
        verifyCodeInputView.setNextFocusRightId(verifyImage.getId());
        verifyCodeInputView.setNextFocusUpId(passwordInputView.getId());
        verifyCodeInputView.setNextFocusDownId(messageCodeInputView.getId());

        verifyImage.setNextFocusUpId(passwordInputView.getId());
        verifyImage.setNextFocusLeftId(verifyCodeInputView.getId());
        verifyImage.setNextFocusRightId(changeTabView.getId());
        verifyImage.setNextFocusDownId(messageCodeInputView.getId());

        messageCodeInputView.setNextFocusLeftId(messageCodeInputView.getId());
        messageCodeInputView.setNextFocusRightId(messageButton.getId());
        messageCodeInputView.setNextFocusUpId(verifyCodeInputView.getId());
        messageCodeInputView.setNextFocusDownId(registerButton.getId());

        messageButton.setNextFocusUpId(verifyCodeInputView.getId());
        messageButton.setNextFocusLeftId(messageCodeInputView.getId());
        messageButton.setNextFocusRightId(changeTabView.getId());
        messageButton.setNextFocusDownId(registerButton.getId());

        // The change-tab view keeps focus on down, right and up; only left is left to the default
        // focus search.
        changeTabView.setNextFocusDownId(changeTabView.getId());
        changeTabView.setNextFocusRightId(changeTabView.getId());
        changeTabView.setNextFocusUpId(changeTabView.getId());
    }


    /**
     * Tab labels, hints and hint colours are set in code. hot_search is the unfocused hint colour
     * that onFocusChange restores.
     */
    private void initViewTexts() {
        TextView textView = (TextView) changeTabView.findViewById(R.id.epg_text_change_tab);
        textView.setText(getResString(R.string.LoginTip));

        usernameTabText.setText(getResString(R.string.Account));
        passwordTabText.setText(getResString(R.string.Password));
        verifyTabText.setText(getResString(R.string.Verifycode));
        messageTabText.setText(getResString(R.string.IdentifyingCode));

        usernameCursorText.setHint(getResString(R.string.InputAccountHint2));
        passwordCursorText.setHint(getResString(R.string.InputPasswordHint1));
        verifyCursorText.setHint(getResString(R.string.InputVerifycodeHint1));
        messageCursorText.setHint(getResString(R.string.InputMessagecodeHint1));

        usernameCursorText.setHintTextColor(getResColor(R.color.hot_search));
        passwordCursorText.setHintTextColor(getResColor(R.color.hot_search));
        verifyCursorText.setHintTextColor(getResColor(R.color.hot_search));
        messageCursorText.setHintTextColor(getResColor(R.color.hot_search));

        //hide error message
        accountErrorView.setVisibility(View.INVISIBLE);
        // All rows start INVISIBLE because the show error methods fill and reveal only a row in
        // that state.
        passwordErrorView.setVisibility(View.INVISIBLE);
        verifyCodeErrorView.setVisibility(View.INVISIBLE);
        messageErrorView.setVisibility(View.INVISIBLE);

        //show plain text in every input except the password
        usernameCursorText.setTransformationMethod(null);
        verifyCursorText.setTransformationMethod(null);
        messageCursorText.setTransformationMethod(null);

    }

    private void findViews() {
        changeTabView = rootView.findViewById(R.id.epg_view_change_tab_regist);
        usernameInputView = rootView.findViewById(R.id.epg_input_username_regist);
        passwordInputView = rootView.findViewById(R.id.epg_input_password_regist);
        verifyCodeInputView = rootView.findViewById(R.id.epg_input_verification_code_regist);
        messageCodeInputView = rootView.findViewById(R.id.epg_input_message_code);

        accountErrorView = rootView.findViewById(R.id.epg_error_account_regist);
        passwordErrorView = rootView.findViewById(R.id.epg_error_password_regist);
        verifyCodeErrorView = rootView.findViewById(R.id.epg_error_verifycode_regist);
        messageErrorView = rootView.findViewById(R.id.epg_error_message);

        registerButton = (Button) rootView.findViewById(R.id.epg_btn_regist);
        messageButton = (Button) rootView.findViewById(R.id.epg_btn_message);
        verifyImage = (ImageView) rootView.findViewById(R.id.epg_image_verify_regist);

        keyboard = (GALAKeyboard) rootView.findViewById(R.id.epg_keyboard_comm_register);

        // Every input row uses the same child ids, so each lookup is scoped to its row container.
        // A search from rootView would return the first row's child for all four.
        usernameTabText = (TextView) usernameInputView.findViewById(R.id.epg_inputbox_tab);
        passwordTabText = (TextView) passwordInputView.findViewById(R.id.epg_inputbox_tab);
        verifyTabText = (TextView) verifyCodeInputView.findViewById(R.id.epg_inputbox_tab);
        changeTabText = (TextView) changeTabView.findViewById(R.id.epg_text_change_tab);
        messageTabText = (TextView) messageCodeInputView.findViewById(R.id.epg_inputbox_tab);

        usernameCursorText = (CursorTextView) usernameInputView.findViewById(R.id.epg_inputbox_cursor);
        verifyCursorText = (CursorTextView) verifyCodeInputView.findViewById(R.id.epg_inputbox_cursor);
        passwordCursorText = (CursorTextView) passwordInputView.findViewById(R.id.epg_inputbox_cursor);
        messageCursorText = (CursorTextView) messageCodeInputView.findViewById(R.id.epg_inputbox_cursor);

        progressBar = (ProgressBarNewItem) rootView.findViewById(R.id.epg_verify_pro_regist);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until both the host and the presenter exist.
        if (loginHost == null || presenter == null) {
            return;
        }

        int vID = view.getId();
        // The change-tab view leaves registration by calling setBack(false) and then popping this
        // fragment off the back stack.
        if (vID == R.id.epg_view_change_tab_regist) {
            setBack(false);
            getFragmentManager().popBackStack();
        } else if (vID == R.id.epg_input_username_regist) {
            presenter.onUsernameClick();
        } else if (vID == R.id.epg_input_password_regist) {
            presenter.onPasswordClick();
        } else if (vID == R.id.epg_input_verification_code_regist) {
            presenter.onVerifyCodeClick();
        } else if (vID == R.id.epg_input_message_code) {
            presenter.onMessageCodeClick();
        } else if (vID == R.id.epg_btn_regist) {
            presenter.onRegisterClick();
        } else if (vID == R.id.epg_image_verify_regist) {
            // Clicking the captcha image requests a fresh one.
            presenter.refreshVerifyImage();
        } else if (vID == R.id.epg_btn_message) {
            presenter.onSendMessageClick();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Handles only the eight registered views; each is scaled to 1.02 over 200 ms on focus and
        // back when focus leaves.
        int vID = view.getId();
        if (vID == R.id.epg_input_username_regist || vID == R.id.epg_input_password_regist
                || vID == R.id.epg_input_verification_code_regist || vID == R.id.epg_input_message_code
                || vID == R.id.epg_image_verify_regist || vID == R.id.epg_btn_regist
                || vID == R.id.epg_btn_message || vID == R.id.epg_view_change_tab_regist) {

            if (vID == R.id.epg_input_username_regist || vID == R.id.epg_input_password_regist
                    || vID == R.id.epg_input_verification_code_regist || vID == R.id.epg_input_message_code) {
                // For input rows the hint turns gala_write when focused and hot_search when not.
                // Focusing the password box, for example, recolours only that box's hint.
                updateHintColor(vID, hasFocus ? R.color.gala_write : R.color.hot_search);
            }

            // The change-tab label switches between item_name_focus and change_tab_color_normal.
            if (view.getId() == R.id.epg_view_change_tab_regist) {
                int color = hasFocus ? R.color.item_name_focus : R.color.change_tab_color_normal;
                changeTabText.setTextColor(getResColor(color));
            }

            bringToFrontIfNeeded(view, vID);
            FocusAnimUtils.animateFocusScale(view, hasFocus, 1.02f, 200);
        }
    }

    /**
     * The verify code row, message code row and captcha image are raised within their parent, so
     * the scaled view is drawn over its neighbours.
     */
    private void bringToFrontIfNeeded(View view, int vID) {
        if (vID == R.id.epg_input_verification_code_regist
                || vID == R.id.epg_input_message_code
                || vID == R.id.epg_image_verify_regist) {
            view.bringToFront();
        }
    }

    /**
     * dur goes straight to CursorTextView.startCursor. This method, the other cursor methods and
     * the text getters and setters below use the fields without null checks, so onCreateView must
     * have run first.
     */
    @Override
    public void startUsernameCursor(long dur) {
        usernameCursorText.startCursor(dur);
    }

    @Override
    public void startPasswordCursor(long dur) {
        passwordCursorText.startCursor(dur);
    }

    @Override
    public void startVerifyCodeCursor(long dur) {
        verifyCursorText.startCursor(dur);
    }

    @Override
    public void startMessageCodeCursor(long dur) {
        messageCursorText.startCursor(dur);
    }

    @Override
    public void stopUsernameCursor() {
        usernameCursorText.stopCursor();
    }

    @Override
    public void stopPasswordCursor() {
        passwordCursorText.stopCursor();
    }

    @Override
    public void stopVerifyCodeCursor() {
        verifyCursorText.stopCursor();
    }

    @Override
    public void stopMessageCodeCursor() {
        messageCursorText.stopCursor();
    }

    /**
     * Writes the box's display text directly; the keyboard buffer is updated separately through
     * updateKeyboardText.
     */
    @Override
    public void setUsernameText(String text) {
        usernameCursorText.setText(text);
    }

    @Override
    public void setPasswordText(String text) {
        passwordCursorText.setText(text);
    }

    @Override
    public void setVerifyCodeText(String text) {
        verifyCursorText.setText(text);
    }

    @Override
    public void setMessageCodeText(String text) {
        messageCursorText.setText(text);
    }

    @Override
    public String getUsernameText() {
        return usernameCursorText.getText().toString();
    }

    @Override
    public String getPasswordText() {
        return passwordCursorText.getText().toString();
    }

    @Override
    public String getVerifyCodeText() {
        return verifyCursorText.getText().toString();
    }

    @Override
    public String getMessageCodeText() {
        return messageCursorText.getText().toString();
    }

    /**
     * Keyboard passthroughs for the presenter: the text buffer, the key listener, the confirm
     * key's label and icon, and layout selection by resource and index.
     */
    @Override
    public void updateKeyboardText(String text) {
        keyboard.updateTextBuffer(text);
    }

    @Override
    public void setKeyboardListener(KeyboardKeyListener l) {
        keyboard.setKeyListener(l);
    }

    @Override
    public void setKeyboardConfirm(int resId, int drawableId) {
        keyboard.setConfirmTextAndDrawable(resId, drawableId);
    }

    @Override
    public void initKeyboardLayout(int resId, int idx) {
        keyboard.initKeyLayout(resId, idx);
    }

    /**
     * Fills and reveals the row only while it is INVISIBLE. A second call while the row is shown
     * keeps the first message, so a caller that wants new text must hide the row first. showIcon
     * toggles the row's icon.
     */
    @Override
    public void showAccountError(boolean showIcon, String msg) {
        if (accountErrorView != null && accountErrorView.getVisibility() == View.INVISIBLE) {
            ImageView view = (ImageView) accountErrorView.findViewById(R.id.epg_error_tip_icon);
            TextView tv = (TextView) accountErrorView.findViewById(R.id.epg_error_tip_text);
            view.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
            tv.setText(msg);
            accountErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPasswordError(boolean showIcon, String msg) {
        if (passwordErrorView != null && passwordErrorView.getVisibility() == View.INVISIBLE) {
            ImageView view = (ImageView) passwordErrorView.findViewById(R.id.epg_error_tip_icon);
            TextView tv = (TextView) passwordErrorView.findViewById(R.id.epg_error_tip_text);
            view.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
            tv.setText(msg);
            passwordErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVerifyCodeError(boolean showIcon, String msg) {
        if (verifyCodeErrorView != null && verifyCodeErrorView.getVisibility() == View.INVISIBLE) {
            ImageView view = (ImageView) verifyCodeErrorView.findViewById(R.id.epg_error_tip_icon);
            TextView tv = (TextView) verifyCodeErrorView.findViewById(R.id.epg_error_tip_text);
            view.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
            tv.setText(msg);
            verifyCodeErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the other three show error methods, this one takes a string resource id and resolves
     * it here.
     */
    @Override
    public void showMessageCodeError(boolean showIcon, int msgResId) {
        if (messageErrorView != null && messageErrorView.getVisibility() == View.INVISIBLE) {
            ImageView view = (ImageView) messageErrorView.findViewById(R.id.epg_error_tip_icon);
            TextView tv = (TextView) messageErrorView.findViewById(R.id.epg_error_tip_text);
            view.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
            tv.setText(getResString(msgResId));
            messageErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding returns the row to INVISIBLE, the state the matching show method needs before it will
     * show again.
     */
    @Override
    public void hideAccountError() {
        if (accountErrorView != null && accountErrorView.getVisibility() == View.VISIBLE) {
            accountErrorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hidePasswordError() {
        if (passwordErrorView != null && passwordErrorView.getVisibility() == View.VISIBLE) {
            passwordErrorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideVerifyCodeError() {
        if (verifyCodeErrorView != null && verifyCodeErrorView.getVisibility() == View.VISIBLE) {
            verifyCodeErrorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideMessageCodeError() {
        if (messageErrorView != null && messageErrorView.getVisibility() == View.VISIBLE) {
            messageErrorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a visible bar is switched to INVISIBLE.
     */
    @Override
    public void hideProgressBar() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setVerifyImage(Bitmap bitmap) {
        if (verifyImage != null) {
            verifyImage.setImageBitmap(bitmap);
        }
    }

    /**
     * The presenter sets the send-code button label through this.
     */
    @Override
    public void setMessageButtonText(String text) {
        if (messageButton != null) {
            messageButton.setText(text);
        }
    }

    /**
     * Always reports true.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Finishes the inherited activity reference if it is set.
     */
    @Override
    public void exitLogin() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Recolours the hint of the box that matches vID, but only when that hint is non-empty. An id
     * that matches no box changes nothing.
     */
    private void updateHintColor(int vID, int color) {
        if (vID == R.id.epg_input_username_regist) {
            if (!StringUtils.isEmpty(usernameCursorText.getHint().toString())) {
                usernameCursorText.setHintTextColor(getResColor(color));
            }
        } else if (vID == R.id.epg_input_password_regist) {
            if (!StringUtils.isEmpty(passwordCursorText.getHint().toString())) {
                passwordCursorText.setHintTextColor(getResColor(color));
            }
        } else if (vID == R.id.epg_input_verification_code_regist) {
            if (!StringUtils.isEmpty(verifyCursorText.getHint().toString())) {
                verifyCursorText.setHintTextColor(getResColor(color));
            }
        } else if (vID == R.id.epg_input_message_code) {
            if (!StringUtils.isEmpty(messageCursorText.getHint().toString())) {
                messageCursorText.setHintTextColor(getResColor(color));
            }
        }
    }
}
