/*
 * Drives the phone registration form from the on-screen keyboard: the confirm key steps through
 * phone, password, picture code and SMS code, and registers from the last. Sending the SMS code
 * needs a valid phone and a picture code. It starts a 60-second countdown on the send button that
 * also blocks resending; a failed send stops the countdown and fetches a new picture. Registering
 * calls the phone-register API, stores the returned auth cookie, then sets the password with it,
 * and the screen closes whether or not the password step succeeds. View work from callbacks is
 * posted to the main looper and skipped once the view reports it is gone.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ApiResultAuthCookie;
import com.norlelor.tvapi.tv3.result.ApiResultAuthCookiePhoneCode;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.RegisterView;
import com.norlelor.video.app.epg.widget.KeyboardKeyListener;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.pingback.LoginPingback;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

/**
 * The register form's presenter: the on-screen keyboard types into the chosen input (phone number
 * as account, password, picture code, SMS code); the SMS code is asked for the phone with the
 * picture code, then the phone registers with the SMS code and the password is set on the new
 * account, which stays logged in.
 */
public class RegisterPresenter implements KeyboardKeyListener {
    private static final String TAG = "EPG/login/RegisterPresenter";
    private static final int INPUT_USERNAME = 0;
    private static final int INPUT_PASSWORD = 1;
    private static final int INPUT_VERIFY = 2;
    private static final int INPUT_MESSAGE = 3;
    private static final long CURSOR_TIME = 650;
    private static final int COUNTDOWN = 60;

    private final RegisterView view;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Passed as is with the login-success pingback after registration.
     */
    private String pingbackS1;
    /**
     * An index into the consecutive INPUT_ values 0 to 3, or -1 before any selection; onConfirm
     * depends on their order.
     */
    private int currentInput = -1;
    /**
     * Seconds left before another SMS code may be sent; 0 means sending is allowed.
     */
    private int countdown;
    /**
     * Blocks a second register request until finish has run on the main thread.
     */
    private boolean registering;

    /**
     * Ticks once a second on the main looper. onSendMessageClick posts it at once with 60, so the
     * first tick shows 59. The tick that reaches 0 restores the send label and posts no further
     * tick. When the form is gone it stops without rescheduling and leaves countdown at its
     * current value.
     */
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (!view.isAvailable()) {
                return;
            }
            countdown--;
            if (countdown <= 0) {
                view.setMessageButtonText(context.getString(R.string.epg_keyboard_send_code));
            } else {
                view.setMessageButtonText(context.getString(R.string.comm_regist_timetip, String.valueOf(countdown)));
                handler.postDelayed(this, 1000);
            }
        }
    };

    public RegisterPresenter(RegisterView view) {
        this.view = view;
        this.context = AppRuntimeEnv.get().getApplicationContext();
    }

    public void setPingbackInfo(String s1) {
        pingbackS1 = s1;
    }

    public void initKeyboard() {
        view.setKeyboardListener(this);
    }

    public void initInputState() {
        selectInput(INPUT_USERNAME);
    }

    public void sendPageShowPingback(String rpage, String block, String s1) {
        LoginPingback.getInstance().sendShowPingback(rpage, block, true, s1);
    }

    public void onUsernameClick() {
        selectInput(INPUT_USERNAME);
    }

    public void onPasswordClick() {
        selectInput(INPUT_PASSWORD);
    }

    public void onVerifyCodeClick() {
        selectInput(INPUT_VERIFY);
    }

    public void onMessageCodeClick() {
        selectInput(INPUT_MESSAGE);
    }

    /**
     * Stops all four cursors, rebuilds the keyboard for the chosen input and loads that input's
     * text. The phone and SMS code get the digit keyboard; the password and picture code get the
     * letter keyboard. The second arguments are 11, 20, 4 and 6. Only the SMS code input turns the
     * confirm key into the register key.
     */
    private void selectInput(int input) {
        currentInput = input;
        view.stopUsernameCursor();
        view.stopPasswordCursor();
        view.stopVerifyCodeCursor();
        view.stopMessageCodeCursor();
        switch (input) {
            case INPUT_USERNAME:
                view.initKeyboardLayout(R.layout.epg_keyboard_digits, 11);
                view.updateKeyboardText(view.getUsernameText());
                view.startUsernameCursor(CURSOR_TIME);
                break;
            case INPUT_PASSWORD:
                view.initKeyboardLayout(R.layout.epg_keyboard_letters, 20);
                view.updateKeyboardText(view.getPasswordText());
                view.startPasswordCursor(CURSOR_TIME);
                break;
            case INPUT_VERIFY:
                view.initKeyboardLayout(R.layout.epg_keyboard_letters, 4);
                view.updateKeyboardText(view.getVerifyCodeText());
                view.startVerifyCodeCursor(CURSOR_TIME);
                break;
            default:
                view.initKeyboardLayout(R.layout.epg_keyboard_digits, 6);
                view.updateKeyboardText(view.getMessageCodeText());
                view.startMessageCodeCursor(CURSOR_TIME);
                break;
        }
        if (input == INPUT_MESSAGE) {
            view.setKeyboardConfirm(R.string.epg_keyboard_register, R.drawable.epg_keyboard_confirm_done);
        } else {
            view.setKeyboardConfirm(R.string.epg_keyboard_next, R.drawable.epg_keyboard_confirm_next);
        }
    }

    @Override
    public void onTextChanged(String text) {
        // Replaces the current input's text and clears its error; with no input selected the text
        // is dropped.
        switch (currentInput) {
            case INPUT_USERNAME:
                view.setUsernameText(text);
                view.hideAccountError();
                break;
            case INPUT_PASSWORD:
                view.setPasswordText(text);
                view.hidePasswordError();
                break;
            case INPUT_VERIFY:
                view.setVerifyCodeText(text);
                view.hideVerifyCodeError();
                break;
            case INPUT_MESSAGE:
                view.setMessageCodeText(text);
                view.hideMessageCodeError();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirm() {
        // Any other input moves to the next index: -1 goes to the phone, 0 to the password, 1 to
        // the picture code and 2 to the SMS code.
        if (currentInput == INPUT_MESSAGE) {
            onRegisterClick();
        } else {
            selectInput(currentInput + 1);
        }
    }

    /**
     * The progress bar is shown before fetching. Unlike the login form, a failed download still
     * posts, passing null to setVerifyImage, so the progress bar is always hidden afterwards. Both
     * steps are skipped when the form is gone.
     */
    public void refreshVerifyImage() {
        view.showProgressBar();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The URL is built from the same two dimension resources and MAC address as the
                // login form's picture.
                String url = ITVApi.getRegisterEMailVCode((int) context.getResources().getDimension(R.dimen.dimen_40dp),
                        (int) context.getResources().getDimension(R.dimen.dimen_92dp), DeviceUtils.getMacAddr());
                Bitmap bitmap = null;
                try {
                    bitmap = TVApi.getTVApiImageTool().downloadImage(url);
                } catch (Exception e) {
                    LogUtils.e(TAG, "verify image failed: ", e);
                }
                final Bitmap image = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.isAvailable()) {
                            view.hideProgressBar();
                            view.setVerifyImage(image);
                        }
                    }
                });
            }
        });
    }

    /**
     * A phone must be exactly 11 characters and begin with 1. For example, 13800000000 passes,
     * while 1380000000 (10 characters) and 23800000000 fail. A failure shows the error under the
     * account and returns false.
     */
    private boolean checkPhone() {
        String phone = view.getUsernameText();
        if (phone.length() != 11 || !phone.startsWith("1")) {
            view.showAccountError(true, context.getString(R.string.InputAccountHint2));
            return false;
        }
        return true;
    }

    public void onSendMessageClick() {
        // The checks run in order: phone format, then a non-empty picture code, then no countdown
        // running.
        if (!checkPhone()) {
            return;
        }
        if (StringUtils.isEmpty(view.getVerifyCodeText())) {
            view.showVerifyCodeError(true, context.getString(R.string.InputVerifycodeHint1));
            return;
        }
        if (countdown > 0) {
            view.showMessageCodeError(true, R.string.register_later);
            return;
        }
        // The countdown starts before the request is answered, so a second press during the wait
        // is refused; the exception path below undoes it.
        countdown = COUNTDOWN;
        handler.post(countdownTask);
        // After the callback come the fixed values, the phone and the picture code.
        // registerByPhoneApi takes the phone, the same fixed values and the SMS code, in a
        // different order.
        ITVApi.sendPhoneCode().callAsync(new IApiCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                LogUtils.d(TAG, "sms code sent");
            }

            @Override
            public void onException(final ApiException e) {
                LoginPingback.getInstance().sendErrorPingback("tvsignup", e != null ? e.getCode() : "", "ITVApi.sendPhoneCode()", e);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On the main thread, the countdown is stopped and reset even if the form
                        // is gone. Only a live form gets the send label back, the worded error
                        // under the picture code and a new picture to type.
                        countdown = 0;
                        handler.removeCallbacks(countdownTask);
                        if (view.isAvailable()) {
                            view.setMessageButtonText(context.getString(R.string.epg_keyboard_send_code));
                            view.showVerifyCodeError(true, LoginPresenter.errorText(e));
                            refreshVerifyImage();
                        }
                    }
                });
            }
        }, "22", view.getUsernameText(), "+86", view.getVerifyCodeText());
    }

    public void onRegisterClick() {
        // The checks run in order: phone format, a password of at least 6 characters (6 passes, 5
        // fails), a non-empty SMS code, and no request already running. The picture code is not
        // sent here.
        if (!checkPhone()) {
            return;
        }
        final String password = view.getPasswordText();
        if (password.length() < 6) {
            view.showPasswordError(true, context.getString(R.string.InputPasswordHint1));
            return;
        }
        if (StringUtils.isEmpty(view.getMessageCodeText())) {
            view.showMessageCodeError(true, R.string.InputMessagecodeHint1);
            return;
        }
        if (registering) {
            return;
        }
        // Set only after every check passes, so a rejected press never blocks the next one.
        registering = true;
        view.showProgressBar();
        ITVApi.registerByPhoneApi().callAsync(new IApiCallback<ApiResultAuthCookiePhoneCode>() {
            @Override
            public void onSuccess(ApiResultAuthCookiePhoneCode result) {
                String authCookie = result.data.authcookie;
                // The new account's cookie is stored at once, so the account stays logged in even
                // if setting the password fails.
                ServiceManager.getAccountManager().setAuthCookie(authCookie);
                // After the callback come the fresh auth cookie, an empty string and the typed
                // password.
                ITVApi.setPassportApi().callAsync(new IApiCallback<ApiResultAuthCookie>() {
                    @Override
                    public void onSuccess(ApiResultAuthCookie passResult) {
                        // A reply without data, or with an empty cookie, keeps the cookie from
                        // registration.
                        if (passResult.data != null && !StringUtils.isEmpty(passResult.data.authcookie)) {
                            ServiceManager.getAccountManager().setAuthCookie(passResult.data.authcookie);
                        }
                        LoginPingback.getInstance().sendLoginSuccessPingback("tvsignup", pingbackS1);
                        finish(null);
                    }

                    @Override
                    public void onException(ApiException e) {
                        // registered and logged in; the password stays unset and can be set later
                        LoginPingback.getInstance().sendErrorPingback("tvsignup", e != null ? e.getCode() : "", "ITVApi.setPassportApi()", e);
                        finish(null);
                    }
                }, authCookie, "", password);
            }

            @Override
            public void onException(ApiException e) {
                LoginPingback.getInstance().sendErrorPingback("tvsignup", e != null ? e.getCode() : "", "ITVApi.registerByPhoneApi()", e);
                // Only a failed registration passes an error; finish shows it under the phone
                // input.
                finish(e);
            }
        }, view.getUsernameText(), "+86", "22", view.getMessageCodeText());
    }

    /**
     * Posts the outcome to the main looper. registering is cleared before the availability check,
     * so the flag resets even when the form has closed. A null error closes the login screen;
     * otherwise the worded error goes under the account.
     */
    private void finish(final ApiException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                registering = false;
                if (!view.isAvailable()) {
                    return;
                }
                view.hideProgressBar();
                if (error == null) {
                    view.exitLogin();
                } else {
                    view.showAccountError(true, LoginPresenter.errorText(error));
                }
            }
        });
    }
}
