/*
 * A two-way result callback: onSuccess carries the UserInfoBean and onFail the ApiException.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;

/**
 * The end of a login: the user that signed in, or the error.
 */
public interface LoginCallback {
    void onSuccess(UserInfoBean userInfoBean);

    void onFail(ApiException error);
}
