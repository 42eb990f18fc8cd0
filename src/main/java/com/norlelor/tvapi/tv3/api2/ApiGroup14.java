/*
 * Builds a JAPIGroup for its host on first need, with the single GET item tv_show. The item exists
 * only after ensureInitialized has run, and getGroup returns null before that.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType.APIRequestType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

/**
 * The tv show activity call.
 */
public final class ApiGroup14 extends ApiBase {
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
        group = new JAPIGroup(new JAPIGroupConfig("show.tvservice.example", "http", false, "", 2, 10000, 15000), null, getInitData());
        // The eleven %s slots are filled in this order, authcookie through p3, because
        // PassThroughCallback passes the values on unchanged. Values given in another order end up
        // under other query names.
        group.createAPIItem("tv_show", new JAPIItemConfig("api/tvshow?authcookie=%s&activityId=%s&ptid=%s&version=%s&lang=%s&app_lm=%s&uuid=%s&manId=%s&p1=%s&p2=%s&p3=%s", APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, false), new PassThroughCallback());
    }
}
