/*
 * Business interface for login. It offers login-state checks in three forms, the uid and auth
 * cookie, and pages for login, account and settings. There are two login calls: one starts the
 * flow from a Context, the other sends account, password and verify code.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter;

import android.content.Context;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback.LoginCallback;

public interface ILoginProvider extends BaseBusinessInterface {
    boolean isLogin();
    boolean isLogin(Context context);
    boolean isLoggedIn(Context context);
    String getUid();
    String getAuthCookie();
    void startLogin(Context context, String from, int loginSuccessTo);
    void startLoginPage(Context context, String from, int enterType, int loginSuccessTo);
    void startMyAccount(Context context);
    void login(Context context, String from, int loginSuccessTo);
    /**
     * The outcome arrives on LoginCallback, as onSuccess with a UserInfoBean or onFail with an
     * ApiException.
     */
    void login(String account, String password, String verifyCode, LoginCallback callback);
    void openAccountSettings(Context context);
    /** Whether the user may log in with the on-screen keyboard. */
    boolean isKeyLoginEnabled();

    abstract class Wrapper implements ILoginProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        public static ILoginProvider asInterface(Object object) {
            if (object instanceof ILoginProvider) {
                return (ILoginProvider) object;
            }
            return null;
        }
    }
}
