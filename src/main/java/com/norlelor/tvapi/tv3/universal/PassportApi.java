/*
 * Declares the passport token-login request group: the first ensureInitialized call builds a
 * JAPIGroup and registers the POST item accesstoken_login with a PassThroughCallback. The method
 * is synchronized and returns early once built, so getGroup is null before then.
 */
package com.norlelor.tvapi.tv3.universal;

import com.norlelor.tvapi.tv3.api2.ApiBase;
import com.norlelor.tvapi.tv3.api2.PassThroughCallback;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType.APIRequestType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

/**
 * The passport login calls of other apps' tokens.
 */
public final class PassportApi extends ApiBase {
    private JAPIGroup group;

    @Override
    public final JAPIGroup getGroup() {
        return group;
    }

    @Override
    public final synchronized void ensureInitialized() {
        if (group != null) {
            return;
        }
        group = new JAPIGroup(new JAPIGroupConfig("passport.tvservice.example", "http", false, "", 2, 10000, 15000), null, getInitData());
        // Seven slots filled in order: access_token, agenttype, device_type, app_version, ptid,
        // src, extra.
        group.createAPIItem("accesstoken_login", new JAPIItemConfig("apis/sso/accesstoken_login.action?access_token=%s&agenttype=%s&device_type=%s&app_version=%s&ptid=%s&src=%s&extra=%s", APIRequestType.APIRequestType_POST, false, false, 0, true, true, true, false), new PassThroughCallback());
    }
}
