/*
 * Handles account tasks behind the login interface. Status and identity queries go straight to
 * GalaAccountProvider. Login either opens the QR login page by class name, or calls the phone
 * registration API and stores the returned user. Every page-opening method adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ApiResultAuthCookiePhoneCode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.manager.GalaAccountProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.ILoginProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback.LoginCallback;

/**
 * Logs the user in: opens the login page, or checks an account and password with the passport
 * and keeps the user that it returns.
 */
public class LoginProvider extends ILoginProvider.Wrapper {
    private static final String TAG = "LoginProvider";
    private static final String LOGIN_ACTIVITY = "com.norlelor.video.app.epg.ui.ucenter.account.login.LoginActivityByQR";
    private static final String UCENTER_ACTIVITY = "com.norlelor.video.app.epg.ui.ucenter.UcenterActivity";
    private static final LoginProvider sInstance = new LoginProvider();
    /**
     * All account state lives in the shared account provider; this class keeps none of its own.
     */
    private final GalaAccountProvider mAccount = GalaAccountProvider.getInstance();

    public static LoginProvider getInstance() {
        return sInstance;
    }

    private LoginProvider() {
    }

    @Override
    public boolean isLogin() {
        return mAccount.isLogin();
    }

    @Override
    public boolean isLogin(Context context) {
        return mAccount.isLogin(context);
    }

    @Override
    public boolean isLoggedIn(Context context) {
        return mAccount.isLoggedIn(context);
    }

    @Override
    public String getUid() {
        return mAccount.getUid();
    }

    @Override
    public String getAuthCookie() {
        return mAccount.getAuthCookie();
    }

    @Override
    public void startLogin(Context context, String from, int loginSuccessTo) {
        // Opens the same page as startLoginPage, with the enter type fixed at -1.
        startLoginPage(context, from, -1, loginSuccessTo);
    }

    @Override
    public void startLoginPage(Context context, String from, int enterType, int loginSuccessTo) {
        Intent intent = new Intent();
        // Naming the activity by string avoids a compile-time link to it; a renamed or absent
        // class fails only at startActivity.
        intent.setClassName(context, LOGIN_ACTIVITY);
        intent.putExtra("incomsrc", from);
        intent.putExtra("enter_type", enterType);
        intent.putExtra("succ_to", loginSuccessTo);
        // Android throws when an activity is started from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK, so application and service contexts get the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void login(Context context, String from, int loginSuccessTo) {
        // The three-argument login only opens the login page; it does not sign in.
        startLogin(context, from, loginSuccessTo);
    }

    /** The login page shows the account of a signed-in user. */
    @Override
    public void startMyAccount(Context context) {
        startLoginPage(context, "my_account", 0, -1);
    }

    @Override
    public boolean isKeyLoginEnabled() {
        // Only the exact text false turns key login off; a missing value or any other text keeps
        // it on.
        return !"false".equals(AppCapabilityManager.getInstance().getConfig().getConfig("key_login_enabled"));
    }

    /** The account part of the user centre. */
    @Override
    public void openAccountSettings(Context context) {
        // The intent targets an action inside this app's package rather than a class, so the user
        // centre activity must declare this string in its intent filter.
        Intent intent = new Intent(UCENTER_ACTIVITY).setPackage(context.getPackageName()).putExtra("ucenter_page", "account");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Logs in with the phone number and the code the passport sent to it; a phone without a code
     * gives its password as the code.
     */
    @Override
    public void login(final String account, String password, String verifyCode, final LoginCallback callback) {
        String code = verifyCode == null || verifyCode.length() == 0 ? password : verifyCode;
        // The call takes the account, two fixed values and the chosen code, and the result arrives
        // asynchronously in one of the two methods below.
        ITVApi.registerByPhoneApi().callAsync(new IApiCallback<ApiResultAuthCookiePhoneCode>() {
            @Override
            public void onSuccess(ApiResultAuthCookiePhoneCode result) {
                UserInfoBean user = new UserInfoBean();
                // A response without data still saves a user, with an empty auth cookie, and
                // reports success.
                user.setAuthCookie(result.data == null ? "" : result.data.authcookie);
                user.setAccount(account);
                user.setPhone(account);
                // The user is saved before the callback runs; a null callback still leaves the
                // user saved.
                mAccount.saveUserInfo(user);
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.w(TAG, "login failed: ", e.getCode());
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        }, account, "+86", "22", code);
    }
}
