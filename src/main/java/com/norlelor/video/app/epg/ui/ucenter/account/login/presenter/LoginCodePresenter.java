/*
 * Runs an image-captcha login screen: it reads the phone, password and page origin from the
 * argument Bundle, lets the view build up a typed code, and then either logs in with phone,
 * password and code or hands off to the phone login fragment. The login request and the captcha
 * download run on ThreadUtils background threads, and their results reach the view only through a
 * main-looper Handler. The loginInProgress flag ties each login request to a delayed loading
 * indicator. The captchaReady flag keeps a second captcha download from starting while one is
 * still running. receiveParams must run before handlePageFrom, because phone, password and
 * pageFrom are only filled there.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.pointsystem.TaskEvent;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginPreference;
import com.norlelor.video.app.epg.ui.ucenter.account.login.contract.ImageCodeView;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.LoginPhoneFragment;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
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

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class LoginCodePresenter {
    private ImageCodeView view;
    /**
     * Bound to the main looper, so runnables posted from background callbacks change the view on
     * the UI thread.
     */
    private Handler handler;
    private Context context;
    private final String TAG = "EPG/LoginCodePresenter";

    private Bundle arguments;
    private int successTo;
    private String phone;
    private String password;
    private int pageFrom;
    /**
     * True from the start of a login request until its success or failure runnable runs on the
     * main thread; the delayed loading runnable reads it so that a fast reply never shows the
     * loading view.
     */
    private boolean loginInProgress = false;
    /**
     * False while a captcha download is in flight, so repeated refresh requests are dropped
     * instead of starting parallel downloads.
     */
    private boolean captchaReady = true;

    private String pingbackKey;
    private Boolean showSuccessToast;
    private String pingbackExtra;

    public LoginCodePresenter(ImageCodeView view, Bundle arguments) {
        this.view = view;
        context = AppRuntimeEnv.get().getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        this.arguments = arguments;
    }

    /**
     * showSuccessToast is a boxed Boolean. If it is left null, showLoginSuccessToast treats it as
     * false, so no success toast is shown.
     */
    public void setPingbackInfo(String key, Boolean toast, String extra) {
        this.pingbackKey = key;
        this.showSuccessToast = toast;
        this.pingbackExtra = extra;
    }

    /**
     * With a null Bundle the fields keep their defaults, so pageFrom stays 0, which handlePageFrom
     * only logs; successTo falls back to -1 when its key is absent.
     */
    public void receiveParams() {
        if (arguments != null) {
            successTo = arguments.getInt("succ_to", -1);
            phone = arguments.getString("KEY_LOGIN_PHONE");
            password = arguments.getString("KEY_LOGIN_PASS");
            pageFrom = arguments.getInt("KEY_PAGE_FROM");
            LogUtils.d(TAG, ">>>>> params receive - ", phone, ", ", pageFrom);
        }
    }


    /**
     * An empty typed code stops here with an error tip and sends no request; otherwise the stored
     * phone and password are sent together with the code.
     */
    private void loginWithCode() {
        final String inputCode = view.getCode();
        if (StringUtils.isEmpty(inputCode)) {
            view.showErrorTip("验证码输入不得为空");
            return;
        }
        // The loading view is deferred by 1500 ms; for example, a reply after 800 ms has already
        // cleared loginInProgress, so the runnable does nothing and the loader never flashes.
        if (handler != null) {
            loginInProgress = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loginInProgress) {
                        view.showLoadingTip("全力加载中...");
                        view.showLoadingView();
                    }
                }
            }, 1500);
        }
        // The login call runs off the UI thread, and each callback posts its view changes through
        // handler rather than touching the view directly.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                ServiceManager.getUserService().login(phone, password, inputCode, new LoginCallback() {
                    @Override
                    public void onSuccess(final UserInfoBean userInfoBean) {
                        LogUtils.d(TAG, ">>>>> login success 【phone+pass+code】, finish activity");
                        // The phone from the returned user info is saved and the success pingback
                        // sent before any UI change is posted.
                        LoginPreference.savePhonePre(AppRuntimeEnv.get().getApplicationContext(), userInfoBean.getPhone());
                        AccountPingback.getInstance().sendLoginSuccess("7", pingbackKey);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the flag first stops a loading view still pending from
                                // the delayed runnable; the points query starts before finishLogin
                                // closes the screen.
                                loginInProgress = false;
                                view.hideLoadingView();
                                onLoginSuccess();
                                view.finishLogin();
                            }
                        });
                    }


                    @Override
                    public void onFail(final ApiException error) {
                        if (error != null) {
                            AccountPingback.getInstance().sendLoginError("setpswd", error != null ? error.getCode() : "", "ITVApi.loginWithCodeApi()", error);
                            String tipCode = error.getCode();
                            String tipMsg;
                            LogUtils.e(TAG, ">>>>> login fail 【phone+pass+code】, error code is ", tipCode);
                            // The text from the error-code service wins; an empty or missing text
                            // falls back to AccountNameUtils.getErrorText(error) when the tip is
                            // shown.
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
                                        loginInProgress = false;
                                        // The typed code is cleared and a new captcha is
                                        // requested, so the user types a fresh code against a new
                                        // image.
                                        view.setCode("");
                                        view.hideLoadingView();
                                        view.showErrorTip(StringUtils.isEmpty(finalErrMsg) ? AccountNameUtils.getErrorText(error) : finalErrMsg);
                                        refreshVerifyCode();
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
     * When shouldDoTask and isToastOrPlay are both true, a sticky TaskEvent carrying the point and
     * code is posted on the default EventBus, so a subscriber that registers later still receives
     * it. Otherwise, or if the query fails, only the plain success toast is considered.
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
     * Routes on the origin stored by receiveParams: 1 goes to the phone login fragment, 2 logs in
     * at once with the code (the value LoginPhonePresenter sets on error P00107), and any other
     * value is only logged.
     */
    public void handlePageFrom() {
        switch (pageFrom) {
            case 1:
                LogUtils.d(TAG, ">>>>> PageFrom = ", 1);
                jumpToPhoneLogin();
                break;
            case 2: // 密码登录失败后需要验证码
                LogUtils.d(TAG, ">>>>> PageFrom = ", 2);
                loginWithCode();
                break;
            default:
                LogUtils.d(TAG, ">>>>> PageFrom[default] = ", pageFrom);
                break;
        }
    }

    /**
     * Writes the phone, an SMS flag set to true and the typed image code into the same arguments
     * Bundle, then passes it to a new LoginPhoneFragment; arguments must be non-null here because
     * it is used without a check.
     */
    private void jumpToPhoneLogin() {
        String inputCode = view.getCode();
        LoginPhoneFragment codeFragment = new LoginPhoneFragment();
        arguments.putString("KEY_LOGIN_PHONE", phone);
        arguments.putBoolean("KEY_LOGIN_SMS", true);
        arguments.putString("KEY_LOGIN_IMGCODE", inputCode);
        codeFragment.setArguments(arguments);
        view.jumpFragment(codeFragment, arguments);
    }

    /**
     * Appends with no length limit and asks the view to refresh its input state after each key,
     * e.g. "12" plus "3" gives "123".
     */
    public void appendDigit(String data) {
        StringBuilder inputCache = new StringBuilder(view.getCode()).append(data);
        view.setCode(inputCache.toString());
        view.updateInputState();
    }

    /**
     * Drops the last character; an empty code is written back unchanged.
     */
    public void deleteDigit() {
        StringBuilder inputCache = new StringBuilder(view.getCode());
        if (inputCache.length() > 0) {
            inputCache.deleteCharAt(inputCache.length() - 1);
        }
        view.setCode(inputCache.toString());
    }

    /**
     * The old image is cleared and a spinner shown before the download, so a stale captcha never
     * sits beside the loader.
     */
    public void refreshVerifyCode() {
        if (!captchaReady) {
            return;
        }
        captchaReady = false;
        view.setImage((Bitmap) null);
        view.showImageLoading();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Both sizes come from the 40dp and 92dp dimensions converted to pixels and
                // truncated to int, and the device MAC address is passed along with them.
                String imageUrl = ITVApi.getRegisterEMailVCode((int) context.getResources().getDimension(R.dimen.dimen_40dp),
                        (int) context.getResources().getDimension(R.dimen.dimen_92dp), DeviceUtils.getMacAddr());
                try {
                    final Bitmap bitmap = TVApi.getTVApiImageTool().downloadImage(imageUrl);
                    if (handler != null && view != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.hideImageLoading();
                                // A null bitmap falls back to the bundled default image, so the
                                // slot is not left empty.
                                if (bitmap != null) {
                                    view.setImage(bitmap);
                                } else {
                                    if (context != null) {
                                        view.setImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.epg_verify_img_default));
                                    }
                                    LogUtils.e(TAG, ">>>>> verifycode bitmap is null");
                                }
                            }
                        });
                        // The flag reopens once the result has been posted, not once it has been
                        // shown; on an IOException only the flag is reset and no image update is
                        // posted.
                        captchaReady = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    captchaReady = true;
                }
            }
        });
    }

    /**
     * Reports a click on the captcha area, tagged with the key given to setPingbackInfo.
     */
    public void reportVerifyClick() {
        AccountPingback.getInstance().sendClick("tv_login", "verify", true, pingbackKey);
    }
}
