/*
 * Business interface for the current user's details: cookie, uid, account, name, user type, VIP
 * date, time and users, login and new-user checks, and the AccountApi. putUserInfo and putVipInfo
 * take the info as a json string. Wrapper supplies getInterface, which returns the object itself,
 * and asInterface, which yields null for other objects.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter;

import android.content.Context;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;

public interface IUserInfoProvider extends BaseBusinessInterface {
    String getCookie();
    String getUid();
    String getUserAccount();
    UserInfoBean getUserInfo();
    String getUserName();
    /**
     * Returns an int, unlike the UserType enum of IGalaAccountManager.
     */
    int getUserType();
    String getVipDate();
    long getVipTime();
    String getVipUsers();
    boolean isLitchi();
    boolean isNewUser(Context context);
    boolean isVip();
    boolean isLogin(Context context);
    void putUserInfo(String json);
    void putVipInfo(String json);
    AccountApi getAccountApi();

    abstract class Wrapper implements IUserInfoProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IUserInfoProvider asInterface(Object object) {
            if (object instanceof IUserInfoProvider) {
                return (IUserInfoProvider) object;
            }
            return null;
        }
    }
}
