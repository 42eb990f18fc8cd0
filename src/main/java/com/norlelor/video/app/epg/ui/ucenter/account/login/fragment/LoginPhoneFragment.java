/*
 * Runs a phone-number login screen driven by an on-screen numeric keypad, with the logic held in a
 * presenter that calls back into this fragment through LoginPhoneView. onAttach creates the
 * presenter, onCreate hands it the arguments and login info, and onCreateView binds the views and
 * asks it to reset and draw the login view, so the presenter must exist before onCreate runs.
 * Keypad presses, button clicks and dialog choices go to the presenter, which answers through the
 * view methods here to show errors, loading, dialogs or the other layout, or to move to another
 * login fragment. The field status remembers which action button was pressed last so restoreFocus
 * can return focus there. Choosing to agree in either privacy dialog leads to startSmsRegister,
 * which slides from the phone layout to the SMS-code layout and requests a code.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist4.anim.ViewAnimationHelper;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.widget.CursorTextView;
import com.norlelor.video.app.epg.ui.ucenter.account.login.KeyLoginHost;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginKeyboardListener;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginPresenter;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.LoginPhoneView;
import com.norlelor.video.app.epg.ui.ucenter.account.login.presenter.LoginPhoneSmsPresenter;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardError;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardNum;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.SMSInputCurorView;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ConfirmDialog;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtils;

/**
 * Phone-login screen. Its view is the layout that shows, and the presenter drives it through
 * LoginPhoneView. The phone layout and the SMS layout share one root and are swapped by visibility.
 */
public class LoginPhoneFragment extends BaseLoginFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, LoginPhoneView
{
    private View phoneLayout;
    private Button messageButton;
    private Button passwordButton;
    private TextView titleText;
    private CursorTextView phoneInput;
    private LoginKeyboardNum keyboardNum;
    private ImageView okImage;
    private SMSInputCurorView smsCursorView;
    private TextView smsButton;
    private TextView smsTipsText;
    private View smsLayout;
    private LoginPresenter presenter;
    private KeyLoginHost host;
    private ConfirmDialog retryDialog;
    private ConfirmDialog waitDialog;
    private ConfirmDialog privacyDialog;
    private LoginKeyboardError keyboardError;
    private LinearLayout loadingLayout;
    private View rootView;
    /**
     * Set by onClick before each presenter call and read only by restoreFocus; NONE sends focus
     * back to the keypad.
     */
    private STATUS status = STATUS.NONE;
    private RelativeLayout clipPage;
    private RelativeLayout clipLayout;
    
    enum STATUS
    {
        NONE, TOMSG, TOPASS
    }
    
    public STATUS getStatus()
    {
        return status;
    }
    
    public void setStatus(STATUS status)
    {
        this.status = status;
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        host = (KeyLoginHost) activity;
        if (host != null)
        {
            presenter = new LoginPhoneSmsPresenter(this);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        presenter.loadArguments(getArguments());
        presenter.setLoginInfo(source, autoLogin, loginPhone);
    }
    
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.epg_fragment_phone_login, null);
        
        smsCursorView = (SMSInputCurorView) rootView.findViewById(R.id.epg_phonelogin_sms_cursor);
        smsButton = (TextView) rootView.findViewById(R.id.epg_phonelogin_sms_btn);
        smsTipsText = (TextView) rootView.findViewById(R.id.epg_phonelogin_smstips);
        
        clipLayout = (RelativeLayout) rootView.findViewById(R.id.epg_phonelogin_clip_layout);
        clipPage = (RelativeLayout) rootView.findViewById(R.id.epg_phonelogin_clip_page);
        
        messageButton = (Button) rootView.findViewById(R.id.epg_btn_to_message);
        passwordButton = (Button) rootView.findViewById(R.id.epg_btn_to_password);
        titleText = (TextView) rootView.findViewById(R.id.epg_phonelogin_title);
        phoneInput = (CursorTextView) rootView.findViewById(R.id.epg_phonelogin_cursor);
        keyboardNum = (LoginKeyboardNum) rootView.findViewById(R.id.epg_phonelogin_keyboard);
        okImage = (ImageView) rootView.findViewById(R.id.epg_phonelogin_ok);
        phoneLayout = rootView.findViewById(R.id.epg_phonelogin_phone_layout);
        smsLayout = rootView.findViewById(R.id.epg_phonelogin_sms_layout);
        keyboardError = (LoginKeyboardError) rootView.findViewById(R.id.epg_keyboard_login_error);
        // From here on keypad events reach the presenter through keyboardListener.
        keyboardNum.setLoginKeyboardListenter(keyboardListener);
        // Resetting before showLoginView lets the presenter start from a clean state each time the
        // view is built, including when the fragment returns from the back stack.
        presenter.resetState();
        presenter.showLoginView();
        return rootView;
    }
    
    
    @Override
    public void onClick(View v)
    {
        FocusAnimUtils.playClickAnimation(v);
        int id = v.getId();
        if (id == R.id.epg_btn_to_message)
        {
            status = STATUS.TOMSG;
            presenter.checkAccountForRegister();
        }
        else if (id == R.id.epg_btn_to_password)
        {
            status = STATUS.TOPASS;
            presenter.submitPhone();
        }
        else if (id == R.id.epg_phonelogin_sms_btn)
        {
            presenter.sendSmsCode();
        }
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        FocusAnimUtils.zoomOnFocus(v, hasFocus, 1.1F, 200);
    }
    
    @Override
    public void showPhoneHint(String hint)
    {
        if (phoneInput != null)
        {
            phoneInput.setHint(hint);
            phoneInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            phoneInput.startCursor(650);
        }
    }
    
    @Override
    public void setPhoneText(String num)
    {
        if (phoneInput != null)
        {
            phoneInput.setText(num);
        }
    }
    
    @Override
    public String getPhoneText()
    {
        return phoneInput != null ? phoneInput.getText().toString() : null;
    }
    
    @Override
    public void showKeyboardError(String info)
    {
        if (keyboardError != null && info != null)
        {
            keyboardError.setVisibility(info.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            if (!StringUtils.isEmpty(info))
            {
                String oldInfo = keyboardError.getText();
                // the same error again: shake to draw attention
                if (!StringUtils.isEmpty(oldInfo) && oldInfo.equals(info))
                {
                    ViewAnimationHelper.shakeView(activity, this.keyboardError, 17);
                }
            }
            keyboardError.setText(info);
        }
    }
    
    @Override
    public void hideKeyboardError()
    {
        if (keyboardError != null && keyboardError.getVisibility() == View.VISIBLE)
        {
            keyboardError.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void showRegisterPrivacyDialog()
    {
        privacyDialog = host.showKeyboardDialog("尚未注册，请您阅读并同意", "注册并同意", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                host.dismissKeyboardDialog(privacyDialog);
                startSmsRegister();
                com.norlelor.video.lib.share.ifimpl.ucenter.account.stats.LoginStatsHelper.getInstance().sendClickEvent("privacy", "agree", "privacy", source);
            }
        }, "取消", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                com.norlelor.video.lib.share.ifimpl.ucenter.account.stats.LoginStatsHelper.getInstance().sendClickEvent("privacy", "disagree", "privacy", source);
                host.dismissKeyboardDialog(privacyDialog);
            }
        }, new com.norlelor.video.lib.share.common.widget.LinkDialog.OnLinkClickListener()
        {
            @Override
            public void onLinkClick()
            {
                ServiceManager.getAgreementHelper().openAgreementPage(privacyDialog.getContext());
                com.norlelor.video.lib.share.ifimpl.ucenter.account.stats.LoginStatsHelper.getInstance().sendClickEvent("privacy", "privacy", "privacy", source);
            }
        }, false, true,"《用户协议》、《隐私政策》");
        // The shared key listener logs a back press without consuming it.
        privacyDialog.setOnKeyListener(dialogKeyListener);
        privacyDialog.show();
    }
    
    @Override
    public void switchToPassLogin()
    {
        if (host != null)
        {
            PassLoginFragment f = new PassLoginFragment();
            Bundle b = getArguments();
            b.putString("KEY_LOGIN_PHONE", getPhoneText());
            f.setArguments(b);
            host.switchFragment(f, getArguments());
        }
    }
    
    @Override
    public void switchToImageCodeLogin()
    {
        if (host != null)
        {
            ImageCodeLoginFragment f = new ImageCodeLoginFragment();
            Bundle b = getArguments();
            b.putString("KEY_LOGIN_PHONE", getPhoneText());
            b.putInt("KEY_PAGE_FROM", 1);
            f.setArguments(b);
            host.switchFragment(f, b);
        }
    }
    
    @Override
    public void setSmsButtonText(String text)
    {
        if (smsButton != null)
        {
            smsButton.setText(text);
        }
    }
    
    /**
     * Maps the keypad's callbacks to presenter input: the first three carry a digit, a delete and
     * a clear, and the two login results are ignored on this screen.
     */
    private LoginKeyboardListener keyboardListener = new LoginKeyboardListener()
    {
        @Override
        public void showErrorMessage(String number)
        {
            presenter.onDigitInput(number);
        }
        
        @Override
        public void showLoadingView()
        {
            presenter.onDeleteClick();
        }
        
        @Override
        public void hideLoadingView()
        {
            presenter.onClearClick();
        }
        
        @Override
        public void onLoginSuccess()
        {
        }
        
        @Override
        public void onLoginFailed()
        {
        }
    };
    
    @Override
    public void showSmsLayout(boolean fromEmail)
    {
        // 过渡动画
        TranslateAnimation inputAnimation = null;
        TranslateAnimation tipsAnimation = null;
        TranslateAnimation smsAnimation = null;
        messageButton.setVisibility(View.INVISIBLE);
        passwordButton.setVisibility(View.INVISIBLE);
        phoneLayout.setVisibility(View.INVISIBLE);
        
        if (fromEmail)
        {
            inputAnimation = new TranslateAnimation(0, -phoneLayout.getWidth(), 0, 0);
            inputAnimation.setDuration(400);
            inputAnimation.setAnimationListener(animationListener);
            tipsAnimation = new TranslateAnimation(-smsTipsText.getWidth(), 0, 0, 0);
            tipsAnimation.setDuration(400);
            tipsAnimation.setAnimationListener(animationListener);
            smsAnimation = new TranslateAnimation(smsLayout.getWidth(), 0, 0, 0);
            smsAnimation.setDuration(400);
            smsAnimation.setAnimationListener(animationListener);
        }
        
        // All three animations are built together or not at all, so this check only separates the
        // animated case from the plain one.
        if (inputAnimation != null && tipsAnimation != null && smsAnimation != null)
        {
            phoneLayout.startAnimation(inputAnimation);
            smsTipsText.startAnimation(tipsAnimation);
            smsLayout.startAnimation(smsAnimation);
        }
        
        // Visibility is set after the animations start so the views end in their final state
        // whether or not they animated.
        phoneLayout.setVisibility(View.INVISIBLE);
        smsTipsText.setVisibility(View.VISIBLE);
        smsLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        smsButton.setOnClickListener(this);
        smsButton.setOnFocusChangeListener(this);
        
        // In SMS mode focus may leave the keypad upward but not downward; the SMS button points
        // its left, up and right focus at itself, so focus stays on it and onKey shakes it
        // instead.
        keyboardNum.isFocusCanUp(true);
        keyboardNum.isFocusCanDown(false);
        smsButton.setNextFocusLeftId(smsButton.getId());
        smsButton.setNextFocusUpId(smsButton.getId());
        smsButton.setNextFocusRightId(smsButton.getId());
        
        smsButton.setOnKeyListener(this);
    }
    
    @Override
    public void showPhoneLayout()
    {
        smsTipsText.setVisibility(View.INVISIBLE);
        smsLayout.setVisibility(View.INVISIBLE);
        messageButton.setVisibility(View.VISIBLE);
        passwordButton.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        
        messageButton.setOnClickListener(this);
        passwordButton.setOnClickListener(this);
        messageButton.setOnFocusChangeListener(this);
        passwordButton.setOnFocusChangeListener(this);
        
        keyboardNum.isFocusCanUp(false);
        keyboardNum.isFocusCanDown(true);
        messageButton.setNextFocusLeftId(messageButton.getId());
        messageButton.setNextFocusRightId(messageButton.getId());
        passwordButton.setNextFocusLeftId(passwordButton.getId());
        passwordButton.setNextFocusRightId(passwordButton.getId());
        
        messageButton.setOnKeyListener(this);
        passwordButton.setOnKeyListener(this);
    }
    
    @Override
    public void resetSmsInput()
    {
        // Restarts the cursor before clearing the text so the input box is blank and blinking when
        // the SMS layout appears.
        if (smsCursorView != null)
        {
            smsCursorView.startCursor(650);
            smsCursorView.setText("");
        }
    }
    
    @Override
    public String getSmsCode()
    {
        // Returns null while the views are unbound.
        return smsCursorView != null ? smsCursorView.getText().toString() : null;
    }
    
    @Override
    public void setSmsCode(String num)
    {
        if (smsCursorView != null)
        {
            smsCursorView.setText(num);
        }
    }
    
    /**
     * Forwards a request to hurry the SMS code to the presenter; it is not part of the
     * LoginPhoneView interface.
     */
    public void urgeSmsCode()
    {
        presenter.onUrgeClick();
    }
    
    @Override
    public void finishActivity()
    {
        if (activity != null)
        {
            activity.finish();
        }
    }
    
    @Override
    public void showPrivacyDialog()
    {
        waitDialog = host.showKeyboardDialog("请您阅读并同意", "同意", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startSmsRegister();
                com.norlelor.video.lib.share.ifimpl.ucenter.account.stats.LoginStatsHelper.getInstance().sendClickEvent("privacy", "agree", "privacy", source);
                host.dismissKeyboardDialog(waitDialog);
            }
        }, "不同意", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                com.norlelor.video.lib.share.ifimpl.ucenter.account.stats.LoginStatsHelper.getInstance().sendClickEvent("privacy", "disagree", "privacy", source);
                host.dismissKeyboardDialog(waitDialog);
            }
        }, new com.norlelor.video.lib.share.common.widget.LinkDialog.OnLinkClickListener()
        {
            @Override
            public void onLinkClick()
            {
                ServiceManager.getAgreementHelper().openAgreementPage(waitDialog.getContext());
                com.norlelor.video.lib.share.ifimpl.ucenter.account.stats.LoginStatsHelper.getInstance().sendClickEvent("privacy", "privacy", "privacy", source);
            }
        }, false, true,"《用户协议》、《隐私政策》");
        waitDialog.setOnKeyListener(dialogKeyListener);
        waitDialog.show();
    }
    
    /**
     * Switches the presenter to register mode first, then posts the UI changes to mainView so they
     * run on a later pass of the main thread; the code request below is sent at once, before the
     * posted work runs when this is called on the main thread.
     */
    private void startSmsRegister()
    {
        presenter.setRegisterMode(true);
        mainView.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Clipping is turned on while the layouts slide so that moving views are drawn
                // only inside their parents; onAnimationEnd turns it off again.
                setClipEnabled(true);
                setTitleText("短信验证码注册");
                setKeyboardDefaultFocus();
                hideKeyboardError();
                showSmsLayout(true);
                resetSmsInput();
                // Reads the phone typed on the phone layout, which stays unchanged after the
                // switch.
                setSmsTips("已发送短信验证码至：" + getPhoneText());
                presenter.setLoginMode(1);
            }
        });
        this.presenter.sendSmsCode();
        com.norlelor.video.lib.share.ifimpl.ucenter.account.stats.LoginStatsHelper.getInstance().sendPageEvent("tv_login", "msg_sign", true, source);
    }
    
    @Override
    public void showSmsDelayDialog()
    {
        retryDialog = host.showKeyboardDialog("验证码短信可能略有延迟，要再等等吗？", "再等等", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                host.dismissKeyboardDialog(retryDialog);
            }
        }, "不等了", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                host.dismissKeyboardDialog(retryDialog);
                presenter.cancelCountdown();
                presenter.switchToPhoneLogin();
            }
        }, new com.norlelor.video.lib.share.common.widget.LinkDialog.OnLinkClickListener()
        {
            @Override
            public void onLinkClick()
            {
            }
        }, false, false, null);
        retryDialog.show();
    }
    
    @Override
    public void setSmsTips(String text)
    {
        if (smsTipsText != null)
        {
            smsTipsText.setText(text);
        }
    }
    
    @Override
    public void setKeyboardDefaultFocus()
    {
        keyboardNum.setDefaultFocus();
    }
    
    @Override
    public void restoreFocus()
    {
        switch (status)
        {
            case NONE:
                if (keyboardNum != null)
                {
                    keyboardNum.setNum1Focus();
                }
                break;
            case TOMSG:
                if (messageButton != null)
                {
                    messageButton.requestFocus();
                }
                break;
            case TOPASS:
                if (passwordButton != null)
                {
                    passwordButton.requestFocus();
                }
                break;
        }
    }
    
    @Override
    public void switchToSetPassword(SetPasswordLoginFragment f, Bundle b)
    {
        // The fragment is shown with this fragment's arguments bundle.
        if (host != null)
        {
            host.switchFragment(f, getArguments());
        }
    }
    
    @Override
    public void showPhoneOk()
    {
        // Acts only when the mark changes from hidden to shown, so focus moves to the message
        // button once when the number becomes valid rather than on every later keystroke.
        if (okImage != null && okImage.getVisibility() != View.VISIBLE)
        {
            okImage.setVisibility(View.VISIBLE);
            messageButton.requestFocus();
        }
    }
    
    @Override
    public void hidePhoneOk()
    {
        if (okImage != null && okImage.getVisibility() == View.VISIBLE)
        {
            okImage.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void setTitleText(String title)
    {
        if (titleText != null)
        {
            // Applies the shared typeface each time a title is set, covering titles changed after
            // the switch to SMS mode.
            titleText.setTypeface(FontManager.getInstance().getTypeface());
            titleText.setText(title);
        }
    }
    
    // inflates the loading view stub on first use
    private LinearLayout getLoadingLayout()
    {
        if (loadingLayout == null)
        {
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.epg_login_keyboard_loading_id);
            loadingLayout = (LinearLayout) stub.inflate();
            loadingLayout.setBackgroundColor(ResourceUtils.getColor2(R.color.login_keyboard_loading_bg_color));
            TextView textView = (TextView) loadingLayout.findViewById(R.id.share_progress_tv);
            textView.setTextColor(ResourceUtils.getColor2(R.color.search_nothing_text));
        }
        return loadingLayout;
    }
    
    @Override
    public void hideLoading()
    {
        getLoadingLayout().setVisibility(View.GONE);
    }
    
    @Override
    public void showLoading()
    {
        // Bringing the overlay to the front draws it above its sibling views so it covers the page
        // while loading.
        getLoadingLayout().bringToFront();
        getLoadingLayout().setVisibility(View.VISIBLE);
    }
    
    @Override
    public void setLoadingText(String text)
    {
        TextView textView = (TextView) getLoadingLayout().findViewById(R.id.share_progress_tv);
        textView.setText(text);
    }
    
    @Override
    public void setClipEnabled(boolean clip)
    {
        // Applies the same flag to the page, its inner layout and the keypad, so animated or
        // enlarged children are clipped at every level or at none.
        clipPage.setClipChildren(clip);
        clipPage.setClipToPadding(clip);
        clipLayout.setClipChildren(clip);
        clipLayout.setClipToPadding(clip);
        keyboardNum.setClipToPadding(clip);
        keyboardNum.setClipChildren(clip);
    }
    
    @Override
    public void focusMessageButton()
    {
        if (messageButton != null)
        {
            messageButton.requestFocus();
        }
    }
    
    @Override
    public void focusKeyboardNum1()
    {
        this.keyboardNum.setNum1Focus();
    }
    
    @Override
    public LoginKeyboardNum getKeyboardNum()
    {
        return keyboardNum;
    }
    
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            int id = view.getId();
            if (id == R.id.epg_btn_to_message)
            {
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        ViewAnimationHelper.shakeView(activity, view, 17);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        ViewAnimationHelper.shakeView(activity, view, 66);
                        break;
                }
            }
            else if (id == R.id.epg_btn_to_password)
            {
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        ViewAnimationHelper.shakeView(activity, view, 17);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        ViewAnimationHelper.shakeView(activity, view, 66);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        ViewAnimationHelper.shakeView(activity, view, 130);
                        break;
                }
            }
            else if (id == R.id.epg_phonelogin_sms_btn)
            {
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        ViewAnimationHelper.shakeView(activity, view, 17);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        ViewAnimationHelper.shakeView(activity, view, 66);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        ViewAnimationHelper.shakeView(activity, view, 33);
                        break;
                }
            }
        }
        return false;
    }
    
    /**
     * The three slide animations in showSmsLayout share this listener, so its callbacks run once
     * per animation: the ok mark is hidden when they start, shown again when each ends, and
     * clipping is turned off 500 ms after each end.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {
            if (okImage.getVisibility() == View.VISIBLE)
            {
                okImage.setVisibility(View.INVISIBLE);
            }
        }
        
        @Override
        public void onAnimationRepeat(Animation animation)
        {
            
        }
        
        @Override
        public void onAnimationEnd(Animation animation)
        {
            okImage.setVisibility(View.VISIBLE);
            mainView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    setClipEnabled(false);
                }
            }, 500);
        }
    };
    
    /**
     * Attached to both privacy dialogs; only the first key-down of BACK is logged, since
     * getRepeatCount is 0 only then, and returning false leaves the key to the dialog's normal
     * handling.
     */
    DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener()
    {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
        {
            
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
            {
                com.norlelor.video.lib.share.ifimpl.ucenter.account.stats.LoginStatsHelper.getInstance().sendClickEvent("privacy", "back", "privacy", LoginPhoneFragment.this.source);
            }
            
            return false;
        }
    };
    
}
