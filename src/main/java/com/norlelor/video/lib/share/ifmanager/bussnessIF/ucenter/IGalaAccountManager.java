/*
 * Business interface for the signed-in account. It exposes cookies, ids, names, phone number, user
 * info, VIP state and several login checks, with setters for the auth cookie and the user id.
 * UserType gives the account's kind, and Wrapper provides getInterface and asInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter;

import android.content.Context;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vip.VipInfo2;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;

public interface IGalaAccountManager extends BaseBusinessInterface {
    String getAuthCookie();
    String getCookie();
    String getUid();
    String getUserId();
    String getPassportId();
    String getNickname();
    String getPhoneNumber();
    String getUserAccount();
    String getAccountName();
    UserInfoBean getUserInfo();
    UserInfoBean getAccountInfo();
    UserType getUserType();
    VipInfo2 getVipInfo();
    boolean isLogin();
    boolean isLogin(Context context);
    boolean isLoggedIn(Context context);
    boolean isVip();
    boolean isSpecialVip();
    boolean hasShownGiftDialog(Context context);
    void setAuthCookie(String authCookie);
    void saveAuthCookie(String authCookie);
    void updateUserId(String userId);

    /**
     * The account's kind as the passport reports it; UNKNOWN until the user info has been read.
     */
    enum UserType {
        /**
         * Declaration order fixes ordinal(): UNKNOWN is 0, NORMAL 1, VIP 2 and EXPIRED_VIP 3.
         * Inserting a constant shifts every later one for any code that stores ordinals.
         */
        UNKNOWN, NORMAL, VIP, EXPIRED_VIP;

        /**
         * An identity comparison is enough because each enum constant is a single instance.
         */
        public boolean isUnknown() {
            return this == UNKNOWN;
        }
    }

    abstract class Wrapper implements IGalaAccountManager {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * A null or foreign object gives null, so check the result before use.
         */
        public static IGalaAccountManager asInterface(Object object) {
            if (object instanceof IGalaAccountManager) {
                return (IGalaAccountManager) object;
            }
            return null;
        }
    }
}
