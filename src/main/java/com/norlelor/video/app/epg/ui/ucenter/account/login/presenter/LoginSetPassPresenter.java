/*
 * Runs the password-setting step of registration. It reads a success target and a login token from
 * the launch Bundle, then edits the password one keypress at a time through the view. It submits
 * that password with the account manager's uid to the passport API. init must run before
 * submitPassword, or the token sent is null. A main-looper Handler runs the delayed progress check
 * and carries each API result back to the UI, and the shared registering flag links the two.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ApiResultAuthCookie;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.LoginSetPassView;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ToastHelper;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.pingback.AccountPingback;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.util.ApiErrorUtils;
import com.norlelor.video.lib.share.ifmanager.ManagerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeModel;

public class LoginSetPassPresenter
{
    private final String tag = "EPG/LoginSetPassPresenter";
    private LoginSetPassView view;
    /** 登录token */
    private String loginToken;
    /**
     * Read from "succ_to" and set to -1 when that key is absent; stays 0 if no Bundle was given.
     */
    private int successTo;
    private Context context;
    private Handler handler;
    private Bundle bundle;
    private String account;
    private String password;
    /**
     * Set true just before the request and cleared on the main thread by both callbacks, so an
     * answer that arrives before the delayed check keeps the progress from ever appearing.
     */
    private boolean registering = false;

    public LoginSetPassPresenter(LoginSetPassView view, Bundle bundle)
    {
        this.view = view;
        this.context = AppRuntimeEnv.get().getApplicationContext();
        // Bound to the main looper, so the progress check and the callback UI updates run on the
        // UI thread whichever thread delivers the result.
        this.handler = new Handler(Looper.getMainLooper());
        this.bundle = bundle;
    }

    public void init()
    {
        if (this.bundle != null)
        {
            this.successTo = this.bundle.getInt("succ_to", -1);
            // A missing token becomes an empty string; the log records only whether one is
            // present, never its value.
            this.loginToken = this.bundle.getString("KEY_LOGIN_TOKEN", "");
            LogUtils.d("EPG/LoginSetPassPresenter", ">>>>> token present:", !StringUtils.isEmpty(this.loginToken));
        }
    }

    public void setAccountInfo(String account, String password)
    {
        this.account = account;
        this.password = password;
    }

    public void appendPassword(String str)
    {
        // Any edit clears an error left by an earlier submit.
        this.view.hideErrorTip();
        StringBuilder pass = new StringBuilder(this.view.getPassword());
        // Only the existing length is checked: at 20 characters the key is ignored, while at 19
        // appending a one-character str gives 20 and a longer str can exceed 20.
        if (pass.length() >= 20)
        {
            LogUtils.d("EPG/LoginSetPassPresenter", ">>>>> length is max  <= 20 ! ! !");
        }
        else
        {
            pass.append(str);
            this.view.setPassword(pass.toString());
        }
    }

    public void deletePassword()
    {
        this.view.hideErrorTip();
        StringBuilder pass = new StringBuilder(this.view.getPassword());
        // On an empty password nothing is removed, but the view is still set to the empty string.
        if (pass.length() > 0)
            pass.deleteCharAt(pass.length() - 1);
        this.view.setPassword(pass.toString());
    }

    public void submitPassword()
    {
        // The uid comes from the account manager, not from the account stored by setAccountInfo,
        // which is used only for the success pingback.
        String uid = ManagerProvider.getAccountManager().getUid();

        String pass = this.view.getPassword();
        // An empty uid or password shows the error at once and sends no request.
        if ((!(StringUtils.isEmpty(uid))) && (!(StringUtils.isEmpty(pass))))
        {
            if (this.handler != null)
            {
                this.registering = true;
                // show the progress only if the request takes longer than 1.5s
                this.handler.postDelayed(new Runnable() {
                    public void run() {
                        if (LoginSetPassPresenter.this.registering)
                        {
                            LoginSetPassPresenter.this.view.setProgressText("正在注册中...");
                            LoginSetPassPresenter.this.view.showProgress();
                        }
                    }
                }
                , 1500L);
            }

            com.norlelor.tvapi.tv3.ITVApi.setPassportApi().callAsync(new IApiCallback<ApiResultAuthCookie>()
            {
                public void handleSuccess(final ApiResultAuthCookie apiResult)
                {
                    // The cookie is saved and the pingback sent on the callback's own thread,
                    // before the UI is updated through the handler.
                    String AuthCookie = apiResult.data.authcookie;
                    ManagerProvider.getAccountManager().saveAuthCookie(AuthCookie);

                    AccountPingback.getInstance().sendSuccess("sepswd_success", LoginSetPassPresenter.this.account);

                    handler.post(new Runnable() {
                        public void run() {
                            registering = false;
                            view.hideProgress();
                            ToastHelper.show(context, "恭喜您注册成功!", 3500);

                            LoginSetPassPresenter.this.view.onRegisterSuccess();
                        }
                    });
                }

                @Override
                public void onSuccess(ApiResultAuthCookie atuh) {
                    // Delegates so the success handling lives in one method.
                    handleSuccess(atuh);
                }

                @Override
                public void onException(final ApiException e) {
                    // The error code goes into the error pingback, with an empty string in place
                    // of a null exception.
                    final String err = (e != null) ? e.getCode() : "";
                    AccountPingback.getInstance().sendError("urge_msg_sign", err, "ITVApi.setPassportApi()", e);

                    String message = "";
                    // The code is looked up in the error-code provider, and the content of a
                    // matching model becomes the message.
                    ErrorCodeModel errorCodeModel = ManagerProvider.getErrorCodeProvider().getErrorCodeModel(e.getCode());
                    if (errorCodeModel != null)
                        message = errorCodeModel.getContent();
                    else {
                        if(LogUtils.mIsDebug)
                            LogUtils.e("EPG/LoginSetPassPresenter", ">>>>> ErrorCodeModel -- ErrorCodeModel is null !!");
                    }
                    final String message1 = message;
                    handler.post(new Runnable() {
                        public void run() {
                            registering = false;
                            view.hideProgress();
                            // An empty or missing model message falls back to the generic text
                            // that ApiErrorUtils derives from the exception.
                            view.showError(StringUtils.isEmpty(message1) ? ApiErrorUtils.getErrorMessage(e) : message1);
                        }
                    });
                }
            }
            , uid, pass, this.loginToken);
        }
        else
        {
            this.view.showError("账号或密码错误，请检查后重新输入");
        }
    }

    public void togglePasswordVisibility()
    {
        // A masked field, whose transformation is a PasswordTransformationMethod, switches to
        // plain text; any other state, including null, switches to masked, so repeated calls
        // alternate.
        if ((this.view.getPasswordTransformation() != null) && (this.view.getPasswordTransformation() instanceof PasswordTransformationMethod))
            this.view.showPlainPassword();
        else
            this.view.showMaskedPassword();
    }
}
