/*
 * Holds the user as data; getUser returns that same object, or null when it is absent.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.User;

/**
 * Answer of the user info call.
 */
public class UserInfoResult extends ApiResult {
    public User data;

    public User getUser() {
        return data;
    }
}
