/*
 * An immutable account made only through the two factories; the private constructor fills all five
 * fields.
 */
package com.norlelor.sdk.player;

/**
 * The user the sdk plays for: an outside account (an open id and token of a partner) or the
 * app's own account shared with the sdk (passport cookie, user id and account type).
 */
public class Account {
    /**
     * The type code of outside accounts; shared ones carry the caller's accountType, so a shared
     * account made with 0 has the same type.
     */
    public static final int TYPE_OUTSIDE = 0;

    private final String mOpenId;
    private final String mToken;
    private final String mCookie;
    private final String mUid;
    private final int mType;

    private Account(String openId, String token, String cookie, String uid, int type) {
        mOpenId = openId;
        mToken = token;
        mCookie = cookie;
        mUid = uid;
        mType = type;
    }

    public static Account createOutsideAccount(String openId, String token) {
        // Outside accounts have an empty cookie and uid, never null ones.
        return new Account(openId, token, "", "", TYPE_OUTSIDE);
    }

    public static Account createSharedAccount(String cookie, String uid, int accountType) {
        // The uid also serves as the open id and the cookie as the token, so getOpenId and
        // getToken return values for both kinds.
        return new Account(uid, cookie, cookie, uid, accountType);
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getToken() {
        return mToken;
    }

    public String getCookie() {
        return mCookie;
    }

    public String getUid() {
        return mUid;
    }

    public int getType() {
        return mType;
    }

    @Override
    public String toString() {
        // Only type and uid are printed; the token and cookie are left out of the text.
        return "Account{type=" + mType + ", uid=" + mUid + "}";
    }
}
