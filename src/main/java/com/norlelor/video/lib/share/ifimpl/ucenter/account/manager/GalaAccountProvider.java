/*
 * Implements the account manager interface on top of AccountStore: every getter reads its value by
 * key from the store on each call, through the application context, so nothing is cached here. A
 * login is a non-empty auth_cookie, and the user type and VIP flags come from the stored VIP JSON,
 * parsed again on each call. Saving a user or a cookie fetches the passport's user info through
 * AccountApiFactory when a cookie is present, and saving a user or logging out tells
 * LoginManager's listeners.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.manager;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.login.LoginManager;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.store.AccountApiFactory;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.store.AccountStore;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vip.VipInfo2;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IGalaAccountManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;

/**
 * The signed-in account: read from and written to the account store. A user is logged in while
 * the store holds a passport cookie.
 */
public class GalaAccountProvider extends IGalaAccountManager.Wrapper {
    private static final GalaAccountProvider sInstance = new GalaAccountProvider();
    private final AccountStore mStore = AccountStore.getInstance();

    public static GalaAccountProvider getInstance() {
        return sInstance;
    }

    private GalaAccountProvider() {
    }

    private static Context context() {
        return AppRuntimeEnv.get().getApplicationContext();
    }

    /**
     * The store returns an empty string for a missing key, so callers here test the length rather
     * than null.
     */
    private String get(String key) {
        return mStore.get(context(), key);
    }

    /** Keeps the user that logged in and tells the login listeners. */
    public void saveUserInfo(UserInfoBean user) {
        Context context = context();
        mStore.put(context, "uid", user.getUid());
        mStore.put(context, "auth_cookie", user.getAuthCookie());
        mStore.put(context, "user_name", user.getUserName());
        mStore.put(context, "nickname", user.getNickName());
        mStore.put(context, "phone", user.getPhone());
        mStore.put(context, "account", user.getAccount());
        // An empty nickname triggers a passport fetch; it runs before the listeners are told, and
        // it does nothing when the saved cookie is empty.
        if (user.getNickName() == null || user.getNickName().length() == 0) {
            fetchUserInfo();
        }
        LoginManager.getInstance().notifyLogin(user.getUid());
    }

    public void saveVipInfo(String vipJson) {
        mStore.put(context(), "vip_info", vipJson);
    }

    public String getVipJson() {
        return get("vip_info");
    }

    /** Forgets the account and tells the login listeners. */
    public void logout() {
        // The uid is read before the clear, because afterwards the store would return an empty
        // string and the listeners would get no id.
        String uid = getUid();
        mStore.clear(context());
        LoginManager.getInstance().notifyLogout(uid);
    }

    @Override
    public String getAuthCookie() {
        return get("auth_cookie");
    }

    @Override
    public String getCookie() {
        return getAuthCookie();
    }

    @Override
    public String getUid() {
        return get("uid");
    }

    @Override
    public String getUserId() {
        return getUid();
    }

    @Override
    public String getPassportId() {
        return getUid();
    }

    @Override
    public String getNickname() {
        return get("nickname");
    }

    @Override
    public String getPhoneNumber() {
        return get("phone");
    }

    @Override
    public String getUserAccount() {
        return get("account");
    }

    @Override
    public String getAccountName() {
        String nickname = getNickname();
        // Absent values are empty strings, so an unset nickname falls back to the account.
        return nickname.length() > 0 ? nickname : getUserAccount();
    }

    @Override
    public UserInfoBean getUserInfo() {
        UserInfoBean user = new UserInfoBean();
        user.setUid(getUid());
        user.setAuthCookie(getAuthCookie());
        user.setUserName(get("user_name"));
        user.setNickName(getNickname());
        user.setPhone(getPhoneNumber());
        user.setAccount(getUserAccount());
        user.setUserType(getUserType().ordinal());
        return user;
    }

    @Override
    public UserInfoBean getAccountInfo() {
        return getUserInfo();
    }

    @Override
    public UserType getUserType() {
        // The order matters: logged out, or logged in without a stored VIP answer, gives UNKNOWN;
        // any active VIP type gives VIP; otherwise the overdue flag of the parsed info picks
        // EXPIRED_VIP or NORMAL. An account whose only active types are 7 and 8, which only
        // isSpecialVip checks, ends in EXPIRED_VIP or NORMAL.
        if (!isLogin()) {
            return UserType.UNKNOWN;
        }
        String vip = getVipJson();
        if (vip.length() == 0) {
            return UserType.UNKNOWN;
        }
        VipInfo2 info = getVipInfo();
        if (isVip()) {
            return UserType.VIP;
        }
        return info.isOverdue() ? UserType.EXPIRED_VIP : UserType.NORMAL;
    }

    @Override
    public VipInfo2 getVipInfo() {
        String vip = getVipJson();
        // An empty answer gives a default VipInfo2, so the parser is never called on an empty
        // string.
        return vip.length() == 0 ? new VipInfo2() : VipInfo2.parseVipInfo(vip);
    }

    @Override
    public boolean isLogin() {
        // The Context overloads ignore their argument and use this same test.
        return getAuthCookie().length() > 0;
    }

    @Override
    public boolean isLogin(Context context) {
        return isLogin();
    }

    @Override
    public boolean isLoggedIn(Context context) {
        return isLogin();
    }

    @Override
    public boolean isVip() {
        if (!isLogin()) {
            return false;
        }
        VipInfo2 info = getVipInfo();
        return info.getType1Active() || info.getType3Active() || info.getType4Active() || info.getType5Active()
                || info.getType6Active();
    }

    @Override
    public boolean isSpecialVip() {
        if (!isLogin()) {
            return false;
        }
        VipInfo2 info = getVipInfo();
        return info.getType7Active() || info.getType8Active();
    }

    @Override
    public boolean hasShownGiftDialog(Context context) {
        // The flag key carries the uid, so each account has its own flag, and the clear on logout
        // removes it.
        return mStore.getFlag(context, "gift_dialog_shown_" + getUid());
    }

    @Override
    public void setAuthCookie(String authCookie) {
        // The cookie is kept first, so the fetch that follows sees it as a login.
        mStore.put(context(), "auth_cookie", authCookie);
        fetchUserInfo();
    }

    /**
     * The login screens read the user (id, nickname) right after keeping the cookie: the passport's
     * user info for the cookie is fetched and kept then. Runs on the caller's (api) thread.
     */
    private void fetchUserInfo() {
        if (isLogin()) {
            AccountApiFactory.createAccountApi().updateUserInfo();
        }
    }

    @Override
    public void saveAuthCookie(String authCookie) {
        setAuthCookie(authCookie);
    }

    @Override
    public void updateUserId(String userId) {
        // Only the uid changes; the listeners are not told.
        mStore.put(context(), "uid", userId);
    }
}
