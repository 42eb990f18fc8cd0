/*
 * Builds the passport host's JAPIGroup on first need and registers eleven items on it, five GET
 * and six POST, all with the same item flags and a PassThroughCallback. Each item is registered
 * under its id string. Callers must pass its values in the exact order of the template's %s slots,
 * because the callback hands them on unchanged. Everything is built at once inside the
 * synchronized ensureInitialized, so no item exists before the first run and none is added twice.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType.APIRequestType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

/**
 * The passport calls: accounts, login, phone codes and passwords.
 */
public final class ApiGroup5 extends ApiBase {
    private JAPIGroup group;

    @Override
    public final JAPIGroup getGroup() {
        return group;
    }

    @Override
    protected final synchronized void ensureInitialized() {
        if (group != null) {
            return;
        }
        group = new JAPIGroup(new JAPIGroupConfig("passport.tvservice.example", "http", false, "", 2, 10000, 15000), null, getInitData());
        // check_account takes five values in order: account, agenttype, ptid, src, qd_sc.
        group.createAPIItem("check_account", new JAPIItemConfig("apis/user/check_account.action?account=%s&agenttype=%s&ptid=%s&src=%s&qd_sc=%s", APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, false), new PassThroughCallback());
        // The id check_account_api maps to the check_account_vip path. Its five values run
        // authcookie, agenttype, sign, ptid, extra.
        group.createAPIItem("check_account_api", new JAPIItemConfig("apis/user/check_account_vip.action?authcookie=%s&agenttype=%s&sign=%s&ptid=%s&extra=%s", APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, false), new PassThroughCallback());
        group.createAPIItem("is_token_login", new JAPIItemConfig("apis/qrcode/is_token_login.action?agenttype=%s&token=%s&ptid=%s", APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, false), new PassThroughCallback());
        group.createAPIItem("gen_login_token", new JAPIItemConfig("apis/qrcode/gen_login_token.action?agenttype=%s&device_name=%s&ptid=%s", APIRequestType.APIRequestType_POST, false, false, 0, true, true, true, false), new PassThroughCallback());
        // renew_cookie takes six values, from authcookie to src, in the order written.
        group.createAPIItem("renew_cookie", new JAPIItemConfig("apis/user/renew_authcookie.action?authcookie=%s&uid=%s&device_id=%s&ptid=%s&agenttype=%s&src=%s", APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, false), new PassThroughCallback());
        // Nine values here; requestType comes first, unlike register_by_phone, where it is third.
        group.createAPIItem("send_phone_code_vcode", new JAPIItemConfig("apis/phone/send_cellphone_authcode.action?requestType=%s&cellphoneNumber=%s&serviceId=%s&area_code=%s&agenttype=%s&ptid=%s&src=%s&vcode=%s&qd_sc=%s", APIRequestType.APIRequestType_POST, false, false, 0, true, true, true, false), new PassThroughCallback());
        group.createAPIItem("set_pwd", new JAPIItemConfig("apis/user/setpwd.action?authcookie=%s&oldpwd=%s&newpwd=%s&src=%s&agenttype=%s&sign=%s", APIRequestType.APIRequestType_POST, false, false, 0, true, true, true, false), new PassThroughCallback());
        // thirdparty_login takes ten values: agenttype, then p1 to p9.
        group.createAPIItem("thirdparty_login", new JAPIItemConfig("apis/sso/thirdparty_login.action?agenttype=%s&p1=%s&p2=%s&p3=%s&p4=%s&p5=%s&p6=%s&p7=%s&p8=%s&p9=%s", APIRequestType.APIRequestType_POST, false, false, 0, true, true, true, false), new PassThroughCallback());
        group.createAPIItem("register_by_phone", new JAPIItemConfig("apis/reglogin/cellphone_reg_login.action?cellphoneNumber=%s&area_code=%s&requestType=%s&authCode=%s&agenttype=%s&ptid=%s", APIRequestType.APIRequestType_POST, false, false, 0, true, true, true, false), new PassThroughCallback());
        // Here agenttype comes before authcookie, the reverse of the other items in this group
        // that carry both.
        group.createAPIItem("user_info", new JAPIItemConfig("apis/user/info.action?agenttype=%s&authcookie=%s&ptid=%s", APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, false), new PassThroughCallback());
        group.createAPIItem("generate_opt", new JAPIItemConfig("apis/opt/generate_token.action?authcookie=%s&dfp=%s&device_id=%s&agenttype=%s", APIRequestType.APIRequestType_POST, false, false, 0, true, true, true, false), new PassThroughCallback());
    }
}
