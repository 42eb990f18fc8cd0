/*
 * Drives the image verification-code login screen: a code box filled from on-screen T9 and symbol
 * keyboards, the captcha image, a login button, a progress bar, an error line and a lazily
 * inflated loading panel. The activity must implement KeyLoginHost. A LoginCodePresenter built in
 * onAttach from the fragment arguments does the work and calls back through the ImageCodeView
 * methods here to set the image, the code text, errors and loading state. Key presses on the
 * keyboards reach the presenter through keyboardListener, and the two keyboards are swapped by
 * toggling their visibility. onAttach must run before onCreate and onCreateView, since both call
 * the presenter.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginView;
import com.norlelor.video.app.epg.ui.ucenter.account.login.presenter.LoginCodePresenter;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.ImageCodeView;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardError;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardMark;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardT9;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarNewItem;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class ImageCodeLoginFragment extends BaseLoginFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, ImageCodeView {

    private View rootView;
    private CursorTextView codeCursorText;
    private ImageView codeImage;
    private Button loginButton;
    private View codeFocusView;
    private ProgressBarNewItem progressBar;
    private LoginKeyboardT9 t9Keyboard;
    private LoginKeyboardMark markKeyboard;
    private LinearLayout loadingView;
    private LoginCodePresenter presenter;
    /**
     * Hosting activity seen as KeyLoginHost; it is used only to switch to the phone login
     * fragment. When onAttach gets a null activity this stays null and no presenter is created.
     */
    private KeyLoginHost host;
    private LoginKeyboardError errorText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException for an activity that does not implement KeyLoginHost.
        host = (KeyLoginHost) activity;
        if (host != null) {
            // The presenter gets the fragment arguments here; onCreate then asks it to read them.
            presenter = new LoginCodePresenter(this, getArguments());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Parameters and the inherited pingback values reach the presenter only when arguments
        // exist.
        if (bundle != null) {
            presenter.receiveParams();
            presenter.setPingbackInfo(pingbackS1, pingbackS2, pingbackS3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.epg_fragment_imgcode_login, null);

        codeCursorText = (CursorTextView) rootView.findViewById(R.id.epg_codelogin_code_cursor);
        codeImage = (ImageView) rootView.findViewById(R.id.epg_codelogin_code_img);
        loginButton = (Button) rootView.findViewById(R.id.epg_codelogin_btn_login);
        codeFocusView = rootView.findViewById(R.id.epg_codelogin_code_focusview);
        progressBar = (ProgressBarNewItem) rootView.findViewById(R.id.epg_codelogin_progressbar);
        t9Keyboard = (LoginKeyboardT9) rootView.findViewById(R.id.epg_codelogin_t9);
        markKeyboard = (LoginKeyboardMark) rootView.findViewById(R.id.epg_codelogin_mark);
        errorText = (LoginKeyboardError) rootView.findViewById(R.id.epg_codelogin_error);

        codeFocusView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        codeFocusView.setOnFocusChangeListener(this);
        loginButton.setOnFocusChangeListener(this);

        t9Keyboard.setLoginKeyboardListenter(keyboardListener);
        markKeyboard.setLoginKeyboardListenter(keyboardListener);

        // The hint and blinking cursor are set up before the first captcha request and the click
        // report go out.
        initCodeInput();
        presenter.refreshVerifyCode();
        presenter.reportVerifyClick();

        codeFocusView.setOnKeyListener(this);
        loginButton.setOnKeyListener(this);

        // Pointing a direction's next focus at the view itself keeps focus in place: up, left and
        // right on the code area, and left, right and down on the login button. onKey shakes the
        // view on exactly those presses as feedback.
        codeFocusView.setNextFocusRightId(codeFocusView.getId());
        codeFocusView.setNextFocusLeftId(codeFocusView.getId());
        codeFocusView.setNextFocusUpId(codeFocusView.getId());

        loginButton.setNextFocusLeftId(loginButton.getId());
        loginButton.setNextFocusRightId(loginButton.getId());
        loginButton.setNextFocusDownId(loginButton.getId());
        // The T9 keyboard holds the initial focus.
        t9Keyboard.setDefaultFocus();

        return rootView;
    }

    /**
     * Connects both keyboards to the presenter through LoginView callbacks that carry their own
     * meaning here: showErrorMessage passes a key's text to appendDigit, showLoadingView calls
     * deleteDigit, onLoginSuccess swaps to the symbol keyboard, and onLoginFailed swaps back to T9
     * with its symbol key focused.
     */
    private LoginView keyboardListener = new LoginView() {

        @Override
        public void showErrorMessage(String message) {
            presenter.appendDigit(message);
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
            showMarkKeyboard();
        }

        @Override
        public void onLoginFailed() {
            t9Keyboard.setVisibility(View.VISIBLE);
            t9Keyboard.setSymbolFocus();
            markKeyboard.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void onClick(View view) {
        FocusAnimUtils.animateClick(view);

        // Clicking the code area requests a new captcha image; the login button hands off to
        // handlePageFrom.
        int vID = view.getId();
        if (vID == R.id.epg_codelogin_code_focusview) {
            presenter.refreshVerifyCode();
        } else if (vID == R.id.epg_codelogin_btn_login) {
            presenter.handlePageFrom();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Scales the focused view to 1.1 over 200 ms and back when focus leaves.
        FocusAnimUtils.animateFocusScale(view, hasFocus, 1.1f, 200);

        // Each time the login button gains focus, T9 is refreshed with true.
        if (view.getId() == R.id.epg_codelogin_btn_login && hasFocus) {
            t9Keyboard.refreshT9(true);
        }
    }

    //show verification image
    @Override
    public void setCodeImage(Bitmap bitmap) {
        if (codeImage != null) {
            codeImage.setImageBitmap(bitmap);
        }
    }


    //initialize code-input-box
    public void initCodeInput() {
        if (codeCursorText != null) {
            codeCursorText.setHint("请输入验证码");
            codeCursorText.setTransformationMethod(null);
            // 650 is the cursor period passed to the cursor view.
            codeCursorText.startCursor(650);
        }
    }


    //return the entered code
    @Override
    public String getInputCode() {
        // Returns null when the code view was never inflated.
        return codeCursorText != null ? codeCursorText.getText().toString() : null;
    }


    //set the text into codeCursorText through keyboard input
    @Override
    public void setInputCode(String inputString) {
        if (codeCursorText != null) {
            codeCursorText.setText(inputString);
        }
    }

    //close current activity
    @Override
    public void finishPage() {
        if (hostActivity != null) {
            hostActivity.finish();
        }
    }

    //open progressbar
    @Override
    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    //close progressbar
    @Override
    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoginPhoneFragment(LoginPhoneFragment fragment, Bundle bundle) {
        if (host != null) {
            host.switchFragment(fragment, bundle);
        }
    }

    //switch from the T9 keyboard to the symbol keyboard
    public void showMarkKeyboard() {
        markKeyboard.setVisibility(View.VISIBLE);
        markKeyboard.setDefaultFocus();
        t9Keyboard.setVisibility(View.INVISIBLE);
    }

    //T9 expand/hide status
    public boolean isT9ExpandHidden() {
        // A hidden T9 keyboard, as when the symbol keyboard is showing, also counts as hidden, so
        // the result is true.
        if (t9Keyboard.getVisibility() == View.VISIBLE) {
            return t9Keyboard.isExpandHide();
        } else {
            return true;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down events shake, so a press does not shake again on release. Returning false
        // leaves the event to normal focus handling, which the self-links set in onCreateView keep
        // on the same view.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int vID = view.getId();
            if (vID == loginButton.getId()) {
                switch (keyCode) {
                    // 19 to 22 are KeyEvent.KEYCODE_DPAD_UP, DOWN, LEFT and RIGHT.
                    case 20:
                        ViewAnimationHelper.shakeView(hostActivity, view, View.FOCUS_DOWN);
                        break;
                    case 21:
                        ViewAnimationHelper.shakeView(hostActivity, view, View.FOCUS_LEFT);
                        break;
                    case 22:
                        ViewAnimationHelper.shakeView(hostActivity, view, View.FOCUS_RIGHT);
                        break;
                }
            } else if (vID == codeFocusView.getId()) {
                switch (keyCode) {
                    case 19:
                        ViewAnimationHelper.shakeView(hostActivity, view, View.FOCUS_UP);
                        break;
                    case 21:
                        ViewAnimationHelper.shakeView(hostActivity, view, View.FOCUS_LEFT);
                        break;
                    case 22:
                        ViewAnimationHelper.shakeView(hostActivity, view, View.FOCUS_RIGHT);
                        break;
                }
            }
        }
        return false;
    }

    //show error message
    @Override
    public void showCodeError(String errMsg) {
        // A null message is ignored entirely, and an empty one hides the line. Repeating the
        // message already shown shakes the line so the user notices the error again. For example,
        // with X displayed, showCodeError with X shakes it, while showCodeError with Y only
        // replaces the text.
        if(errorText != null && errMsg != null) {
            errorText.setVisibility(errMsg.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            if(!StringUtils.isEmpty(errMsg)) {
                String str = errorText.getText();
                if(!StringUtils.isEmpty(str) && str.equals(errMsg)) {
                    ViewAnimationHelper.shakeView(hostActivity, errorText, View.FOCUS_LEFT);
                }
            }

            errorText.setText(errMsg);
        }
    }

    //hide error message
    @Override
    public void hideCodeError() {
        if (errorText != null && errorText.getVisibility() == View.VISIBLE) {
            errorText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inflates the ViewStub on first use and caches the panel. A ViewStub can be inflated only
     * once and then leaves the hierarchy, so a second lookup would find nothing. rootView must
     * exist, so onCreateView has to have run.
     */
    private LinearLayout getLoadingView() {
        if (loadingView == null) {
            ViewStub viewStub = (ViewStub)rootView.findViewById(R.id.epg_login_keyboard_loading_id);
            loadingView = (LinearLayout)viewStub.inflate();
            loadingView.setBackgroundColor(ResourceUtils.getColor2(R.color.login_keyboard_loading_bg_color));
            TextView tv = (TextView)loadingView.findViewById(R.id.share_progress_tv);
            tv.setTextColor(ResourceUtils.getColor2(R.color.search_nothing_text));
        }
        return loadingView;
    }

    //close loading
    @Override
    public void hideLoading() {
        getLoadingView().setVisibility(View.GONE);
    }
    
    //show loading
    @Override
    public void showLoading() {
        // Raised above its siblings first so the panel is drawn over the keyboards.
        getLoadingView().bringToFront();
        getLoadingView().setVisibility(View.VISIBLE);
    }

    //update loading text
    @Override
    public void setLoadingText(String loadingText) {
        // Inflates the panel if needed, without making it visible.
        TextView textView = (TextView)getLoadingView().findViewById(R.id.share_progress_tv);
        textView.setText(loadingText);
    }
}
