/*
 * Wraps a login answer; its serializable AuthData carries the authcookie and uid strings.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

import java.io.Serializable;

/**
 * Answer of a passport call that logs in: the login cookie.
 */
public class ApiResultAuthCookie extends ApiResult {
    public AuthData data;

    public static class AuthData implements Serializable {
        public String authcookie;
        public String uid;
    }
}
