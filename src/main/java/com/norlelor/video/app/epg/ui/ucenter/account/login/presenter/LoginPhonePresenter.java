/*
 * Runs the phone-and-password login screen: the view supplies the typed phone and password, a
 * background login request goes to the user service, and the results are posted back to the main
 * thread through a Handler. Error code P00107 hands the phone and password to an image-captcha
 * fragment with page origin 2. Other failures are counted, and from the second one on the
 * forgot-password prompt replaces the error tip once. Success saves the phone, sends a pingback,
 * checks the point system for a reward event and finishes the login. receiveParams should run
 * before fillPhone, which writes the phone from the Bundle into the view.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.app.epg.home.pointsystem.TaskEvent;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginPreference;
import com.norlelor.video.app.epg.ui.ucenter.account.login.contract.LoginPassView;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.ImageCodeLoginFragment;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.pingback.AccountPingback;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.util.AccountNameUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback.LoginCallback;
import com.norlelor.video.lib.share.integral.point.PointCallback;
import com.norlelor.video.lib.share.integral.point.PointSystemProvider;

import org.greenrobot.eventbus.EventBus;

public class LoginPhonePresenter {
    private Handler handler;
    private Context context;
    private LoginPassView view;
    private Bundle arguments;
    private int successTo;
    private String phone;
    /**
     * Set when a request starts and cleared by the posted success or failure runnable; the delayed
     * loading runnable shows the loader only while it is still true.
     */
    private boolean loggingIn = false;

    // 控制忘记密码按钮Visibility的变量
    private int failCount;
    /**
     * Once true, later failures go back to the normal error tip until setForgetShown resets it.
     */
    private boolean forgetShown;

    private String pingbackKey;
    private Boolean showSuccessToast;
    private String pingbackExtra;

    private final String TAG = "EPG/LoginPhonePresenter";

    public LoginPhonePresenter(LoginPassView view, Bundle arguments) {
        this.view = view;
        context = AppRuntimeEnv.get().getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        this.arguments = arguments;
        failCount = 0;
        forgetShown = false;
    }

    /**
     * Only successTo, defaulting to -1, and the phone are read; the password is never prefilled
     * from the Bundle.
     */
    public void receiveParams() {
        if (arguments != null) {
            successTo = arguments.getInt("succ_to", -1);
            phone = arguments.getString("KEY_LOGIN_PHONE");
        }
    }

    /**
     * A null toast flag is treated as false in showLoginSuccessToast, so no success toast is
     * shown.
     */
    public void setPingbackInfo(String key, Boolean toast, String extra) {
        this.pingbackKey = key;
        this.showSuccessToast = toast;
        this.pingbackExtra = extra;
    }

    public void fillPhone() {
        view.setPhone(phone);
    }

    /**
     * Both fields must be non-empty, or one combined error tip is shown and no request is made; an
     * empty string is passed as the code argument.
     */
    public void login() {
        final String phoneInput = view.getPhone();
        final String passwordInput = view.getPassword();
        if (StringUtils.isEmpty(phoneInput) || StringUtils.isEmpty(passwordInput)) {
            view.showErrorTip("账号或密码错误，请检查后重新输入");
            return;
        }
        if (handler != null) {
            loggingIn = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loggingIn) {
                        view.showLoadingTip("正在登录中...");
                        view.showLoadingView();
                    }
                }
            }, 1500);
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                ServiceManager.getUserService().login(phoneInput, passwordInput, "", new LoginCallback() {
                    @Override
                    public void onSuccess(final UserInfoBean userInfoBean) {
                        LogUtils.d("pingback test", ">>>>> login success by keyboard pingback");
                        LoginPreference.savePhonePre(AppRuntimeEnv.get().getApplicationContext(), userInfoBean.getPhone());
                        AccountPingback.getInstance().sendLoginSuccess("7", pingbackKey);
                        // onLoginSuccess, clearing the flag, hiding the loader and finishing all
                        // run inside one main-thread runnable, so the delayed loading check cannot
                        // run between them.
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onLoginSuccess();
                                    loggingIn = false;
                                    view.hideLoadingView();
                                    view.finishLogin();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(final ApiException error) {
                        // The pingback is sent for every failure, with an empty code when error is
                        // null.
                        AccountPingback.getInstance().sendLoginError("password", error != null ? error.getCode() : "", "ITVApi.loginWithCodeApi().callAsync", error);
                        // The loader is cleared in its own post before the message lookup, so it
                        // stops even when error is null and no tip follows.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loggingIn = false;
                                view.hideLoadingView();
                            }
                        });
                        if (error != null) {
                            final String tipCode = error.getCode();
                            String tipMsg;
                            ErrorCodeModel model = ServiceManager.getErrorCodeService().getErrorCodeModel(tipCode);
                            if (model != null) {
                                tipMsg = model.getContent();
                            } else {
                                tipMsg = "";
                                if (LogUtils.mIsDebug) {
                                    LogUtils.e(TAG, ">>>>> ErrorCodeModel -- ErrorCodeModel is null !!");
                                }
                            }
                            if (handler != null && context != null) {
                                final String finalErrMsg = tipMsg;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The Bundle is created if absent and filled with the
                                        // phone and password from the view plus KEY_PAGE_FROM 2,
                                        // which LoginCodePresenter.handlePageFrom maps to
                                        // loginWithCode.
                                        if ("P00107".equals(tipCode)) {
                                            ImageCodeLoginFragment codeFragment = new ImageCodeLoginFragment();
                                            if (arguments == null) {
                                                arguments = new Bundle();
                                            }
                                            arguments.putString("KEY_LOGIN_PHONE", view.getPhone());
                                            arguments.putString("KEY_LOGIN_PASS", view.getPassword());
                                            arguments.putInt("KEY_PAGE_FROM", 2);
                                            codeFragment.setArguments(arguments);
                                            view.jumpFragment(codeFragment, arguments);
                                        } else {
                                            // Trace: the first failure makes failCount 1 and shows
                                            // the tip; the second makes it 2 while forgetShown is
                                            // false, so the forgot prompt and its pingback appear;
                                            // the third shows the tip again.
                                            failCount++;
                                            if (failCount < 2 || handler == null || forgetShown) {
                                                view.showErrorTip(StringUtils.isEmpty(finalErrMsg) ? AccountNameUtils.getErrorText(error) : finalErrMsg);
                                            } else {
                                                forgetShown = true;
                                                view.showForgetPassword();
                                                AccountPingback.getInstance().sendClick("tv_login", "forget", true, pingbackKey);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Same reward check as in LoginCodePresenter: a sticky TaskEvent when both flags are true,
     * otherwise, or on failure, the optional success toast.
     */
    private void onLoginSuccess() {
        PointSystemProvider.getInstance().queryPoint(new PointCallback() {
            @Override
            public void onSuccess(int subType, boolean shouldDoTask, boolean isToastOrPlay, int point, int code) {
                if (shouldDoTask && isToastOrPlay) {
                    TaskEvent event = new TaskEvent();
                    event.taskId = 0;
                    event.payload = point;
                    event.extraValue = code;
                    EventBus.getDefault().postSticky(event);
                } else {
                    showLoginSuccessToast();
                }
            }

            @Override
            public void onFailure() {
                showLoginSuccessToast();
            }
        }, false);
    }

    private void showLoginSuccessToast() {
        if (Boolean.TRUE.equals(showSuccessToast)) {
            ToastUtils.show(AppRuntimeEnv.get().getApplicationContext(), "恭喜您登录成功!", 3500);
        }
    }

    /**
     * The error tip is cleared on every key, and the password is capped at 20 characters, e.g. 19
     * characters plus "5" gives 20 and the next key is only logged.
     */
    public void appendDigit(String data) {
        StringBuilder inputCache;
        view.clearErrorTip();
        inputCache = new StringBuilder(view.getPassword());
        if (inputCache.length() >= 20) {
            LogUtils.d(TAG, ">>>>> length is max  <= 20 ! ! !");
        } else {
            inputCache.append(data);
            view.setPassword(inputCache.toString());
        }
    }

    /**
     * The error tip is cleared even when there is nothing to delete.
     */
    public void deleteDigit() {
        view.clearErrorTip();
        StringBuilder inputCache = new StringBuilder(view.getPassword());
        if (inputCache.length() > 0) {
            inputCache.deleteCharAt(inputCache.length() - 1);
        }
        view.setPassword(inputCache.toString());
    }

    /**
     * A null transformation or any non-password one counts as visible text and gets hidden; a
     * PasswordTransformationMethod counts as hidden and gets shown.
     */
    public void togglePasswordVisibility() {
        if (view.getPasswordTransformationMethod() == null || !(view.getPasswordTransformationMethod() instanceof PasswordTransformationMethod)) {
            view.hidePassword();
        } else {
            view.showPassword();
        }
    }

    /**
     * Resetting to false lets the prompt appear again on the next non-P00107 failure, because
     * failCount is already at least 2 by then.
     */
    public void setForgetShown(boolean b) {
        forgetShown = b;
    }
}
