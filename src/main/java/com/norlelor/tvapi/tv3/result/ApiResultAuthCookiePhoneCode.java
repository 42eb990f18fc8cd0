/*
 * Wraps the phone register-login answer; PhoneData carries the authcookie, a token and whether the
 * user is new.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

import java.io.Serializable;

/**
 * Answer of the phone register and login call.
 */
public class ApiResultAuthCookiePhoneCode extends ApiResult {
    public PhoneData data;

    public static class PhoneData implements Serializable {
        public String authcookie;
        public String token;
        public boolean isNewUser;
    }
}
