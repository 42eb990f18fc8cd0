/*
 * Builds the activity host's JAPIGroup on first need with three GET items: banner_show,
 * lottery_init and point_task_complete. Each uses PassThroughCallback, so values fill the %s slots
 * in the order given. getGroup returns null until ensureInitialized has run.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType.APIRequestType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

/**
 * The activity calls: detail banners, lotteries and point tasks.
 */
public final class ApiGroup8 extends ApiBase {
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
        group = new JAPIGroup(new JAPIGroupConfig("act.tvservice.example", "http", false, "", 2, 10000, 15000), null, getInitData());
        // Five values: authcookie, code, chnId, payType, qipuId.
        group.createAPIItem("banner_show", new JAPIItemConfig("api/banner/show?authcookie=%s&code=%s&chnId=%s&payType=%s&qipuId=%s", APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, false), new PassThroughCallback());
        // Only one value is needed, the type.
        group.createAPIItem("lottery_init", new JAPIItemConfig("api/lottery/init?type=%s", APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, false), new PassThroughCallback());
        // authcookie comes last here, after taskCode and uid, unlike banner_show, where it comes
        // first.
        group.createAPIItem("point_task_complete", new JAPIItemConfig("api/point/task/complete?taskCode=%s&uid=%s&authcookie=%s", APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, false), new PassThroughCallback());
    }
}
