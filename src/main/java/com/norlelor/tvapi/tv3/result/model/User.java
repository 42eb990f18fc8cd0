/*
 * Serializable passport user: a uid plus a nested UserInfo with its own uid and nickname, returned
 * by getUserInfo.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * A passport user.
 */
public class User implements Serializable {
    public String uid;
    public UserInfo userinfo;

    public UserInfo getUserInfo() {
        return userinfo;
    }

    public static class UserInfo implements Serializable {
        public String uid;
        public String nickname;
    }
}
