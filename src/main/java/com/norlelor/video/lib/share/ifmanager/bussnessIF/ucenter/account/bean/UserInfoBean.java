/*
 * Mutable bean for one user: uid, auth cookie, user name and nick name, phone, account and an int
 * user type. The accessors store and return values without checks, and LoginCallback.onSuccess
 * hands over one of these.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean;

/**
 * The signed-in user as the passport describes them.
 */
public class UserInfoBean {
    private String uid;
    private String authCookie;
    private String userName;
    private String nickName;
    private String phone;
    private String account;
    /**
     * 0 until set; nothing here ties this int to IGalaAccountManager.UserType.
     */
    private int userType;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAuthCookie() { return authCookie; }
    public void setAuthCookie(String authCookie) { this.authCookie = authCookie; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
}
