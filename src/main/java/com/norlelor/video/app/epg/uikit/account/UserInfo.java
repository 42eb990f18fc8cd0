/*
 * Holds one nested interface that extends the user-info presenter contract with account queries a
 * layout reads: user key, user id, login state, VIP state, and the text shown below a button.
 */
package com.norlelor.video.app.epg.uikit.account;

import com.norlelor.video.lib.share.uikit2.contract.UserInfoContract;

public class UserInfo {

    /**
     * 供布局获取登录用户信息
     */
    public interface AccountInfo extends UserInfoContract.Presenter {

        /**
         * 获取用户key信息
         * @return 用户key
         */
        String getUserKey();

        /**
         * 获取用户id信息
         * @return 用户id
         */
        String getUserId();

        /**
         * 获取用户登录状态
         */
        boolean isLoggedIn();

        /**
         * 获取用户vip信息
         */
        boolean isVip();

        /**
         * 获取按钮下面的文字内容
         */
        String getButtonBelowText();

    }
}
