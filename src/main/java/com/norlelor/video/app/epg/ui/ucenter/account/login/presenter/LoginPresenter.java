/*
 * Drives the account login form from the on-screen keyboard. One input at a time is current,
 * keyboard text is copied into it, and the confirm key steps through account, password and (when
 * shown) the picture code before logging in. Selecting an input rebuilds the keyboard and moves
 * the blinking cursor, and the confirm key's label switches to login on the last input. Login
 * checks the fields locally, blocks repeat presses with a flag and calls the user service. The
 * result is posted back to the main looper, where the flag is cleared and the screen either closes
 * or shows the error under the password.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.LoginView;
import com.norlelor.video.app.epg.widget.KeyboardKeyListener;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.pingback.LoginPingback;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.util.AccountNameUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback.LoginCallback;

/**
 * The account login form's presenter: the on-screen keyboard types into the chosen input
 * (account, password, picture code), its confirm key moves on to the next input and logs in from
 * the last one; the login goes to the passport through the login service.
 */
public class LoginPresenter implements KeyboardKeyListener {
    private static final String TAG = "EPG/login/LoginPresenter";
    private static final int INPUT_ACCOUNT = 0;
    private static final int INPUT_PASSWORD = 1;
    private static final int INPUT_VERIFY = 2;
    private static final long CURSOR_TIME = 650;

    private final LoginView view;
    private final Context context;
    /**
     * The image download runs on a worker thread, so every view change it makes goes through this
     * main-looper handler. The login service's callbacks post their view work here as well.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sent as text with the page-show and login-success pingbacks; it stays -1 when setEnterType
     * is never called.
     */
    private int enterType = -1;
    /**
     * One of the INPUT_ constants, or -1 before any input is selected. With -1, typing is ignored
     * and confirm goes straight to login.
     */
    private int currentInput = -1;
    /**
     * True from the login request until its result is handled on the main thread; login presses in
     * between return early.
     */
    private boolean loggingIn;

    /** loginMode is the host's login mode; this form logs in one way only. */
    public LoginPresenter(LoginView view, int loginMode) {
        this.view = view;
        this.context = AppRuntimeEnv.get().getApplicationContext();
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public void init() {
        view.setKeyListener(this);
    }

    public void selectDefaultInput() {
        selectInput(INPUT_ACCOUNT);
    }

    public void sendPageShow(String rpage, String block) {
        LoginPingback.getInstance().sendShowPingback(rpage, block, true, String.valueOf(enterType));
    }

    public void onAccountClick() {
        selectInput(INPUT_ACCOUNT);
    }

    public void onPasswordClick() {
        selectInput(INPUT_PASSWORD);
    }

    public void onVerifyCodeClick() {
        selectInput(INPUT_VERIFY);
    }

    /**
     * All three cursors are stopped first so only the chosen input blinks. The keyboard is rebuilt
     * with a length cap per input (32 for the account, 20 for the password, 4 for the picture
     * code) and loaded with that input's current text, so typing continues where it stopped.
     */
    private void selectInput(int input) {
        currentInput = input;
        view.stopAccountCursor();
        view.stopPasswordCursor();
        view.stopVerifyCursor();
        // The confirm key logs in from the picture code, or from the password when no picture code
        // is shown. For example, selecting the password with the code hidden gives the login
        // label; with the code shown it gives the next label.
        boolean last = input == INPUT_VERIFY || (input == INPUT_PASSWORD && !view.isVerifyCodeShown());
        switch (input) {
            case INPUT_ACCOUNT:
                view.initKeyLayout(R.layout.epg_keyboard_letters, 32);
                view.updateKeyboardText(view.getAccount());
                view.startAccountCursor(CURSOR_TIME);
                break;
            case INPUT_PASSWORD:
                view.initKeyLayout(R.layout.epg_keyboard_letters, 20);
                view.updateKeyboardText(view.getPassword());
                view.startPasswordCursor(CURSOR_TIME);
                break;
            default:
                view.initKeyLayout(R.layout.epg_keyboard_letters, 4);
                view.updateKeyboardText(view.getVerifyCode());
                view.startVerifyCursor(CURSOR_TIME);
                break;
        }
        if (last) {
            view.setConfirmKeyStyle(R.string.epg_keyboard_login, R.drawable.epg_keyboard_confirm_done);
        } else {
            view.setConfirmKeyStyle(R.string.epg_keyboard_next, R.drawable.epg_keyboard_confirm_next);
        }
    }

    @Override
    public void onTextChanged(String text) {
        // Keyboard text replaces the whole text of the current input and clears that input's
        // earlier error.
        if (currentInput == INPUT_ACCOUNT) {
            view.setAccountText(text);
            view.hideAccountError();
        } else if (currentInput == INPUT_PASSWORD) {
            view.setPasswordText(text);
            view.hidePasswordError();
        } else if (currentInput == INPUT_VERIFY) {
            view.setVerifyCodeText(text);
            view.hideVerifyCodeError();
        }
    }

    @Override
    public void onConfirm() {
        // Mirrors the last flag in selectInput. The account moves to the password, and the
        // password moves to the picture code only when it is shown. Everything else tries to log
        // in, including the case where no input is selected.
        if (currentInput == INPUT_ACCOUNT) {
            selectInput(INPUT_PASSWORD);
        } else if (currentInput == INPUT_PASSWORD && view.isVerifyCodeShown()) {
            selectInput(INPUT_VERIFY);
        } else {
            onLoginClick();
        }
    }

    public void onVerifyImageClick() {
        // On a worker thread, the picture URL is sized from two dimension resources truncated to
        // whole pixels and carries the device MAC address. A failed download is only logged and
        // the old picture stays; a successful one is set on the main thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String url = ITVApi.getRegisterEMailVCode((int) context.getResources().getDimension(R.dimen.dimen_40dp),
                        (int) context.getResources().getDimension(R.dimen.dimen_92dp), DeviceUtils.getMacAddr());
                try {
                    final Bitmap bitmap = TVApi.getTVApiImageTool().downloadImage(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setVerifyImage(bitmap);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(TAG, "verify image failed: ", e);
                }
            }
        });
    }

    public void onLoginClick() {
        // The checks stop at the first failure: an empty account, then an empty password. The
        // picture code is sent only when its input is shown (otherwise as an empty string) and is
        // never checked here.
        final String account = view.getAccount();
        final String password = view.getPassword();
        final String verifyCode = view.isVerifyCodeShown() ? view.getVerifyCode() : "";
        if (StringUtils.isEmpty(account)) {
            view.showAccountError(true, context.getString(R.string.InputAccountHint1));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            view.showPasswordError(true, context.getString(R.string.InputPasswordHint1));
            return;
        }
        // This check comes after validation, so a missing field still shows its error while a
        // request is running.
        if (loggingIn) {
            return;
        }
        loggingIn = true;
        view.showLoading();
        ServiceManager.getUserService().login(account, password, verifyCode, new LoginCallback() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                LoginPingback.getInstance().sendLoginSuccessPingback("tvlogin", String.valueOf(enterType));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loggingIn = false;
                        view.hideLoading();
                        view.exitLogin();
                    }
                });
            }

            @Override
            public void onFail(final ApiException error) {
                LoginPingback.getInstance().sendErrorPingback("tvlogin", error != null ? error.getCode() : "", "login", error);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loggingIn = false;
                        view.hideLoading();
                        // Every service failure is shown under the password field, whatever its
                        // cause, in the words errorText produces.
                        view.showPasswordError(true, errorText(error));
                    }
                });
            }
        });
    }

    /**
     * Package-visible so RegisterPresenter words its errors the same way. A null error gives an
     * empty text. Otherwise the error-code provider's content for the code is used; when there is
     * no model or its content is empty, the account utility's message for the exception is used
     * instead.
     */
    static String errorText(ApiException error) {
        if (error == null) {
            return "";
        }
        ErrorCodeModel model = ServiceManager.getErrorCodeProvider().getErrorCodeModel(error.getCode());
        String text = model != null ? model.getContent() : null;
        return StringUtils.isEmpty(text) ? AccountNameUtils.getErrorMessage(error) : text;
    }
}
