/*
 * Declares the play authorization request group: on first ensureInitialized it builds one
 * JAPIGroup and registers the GET items ck_action and ck_live, each passing the raw answer through
 * PassThroughCallback. Initialization is synchronized and happens once; getGroup returns null
 * until it has run.
 */
package com.norlelor.tvapi.tv3.universal;

import com.norlelor.tvapi.tv3.api2.ApiBase;
import com.norlelor.tvapi.tv3.api2.PassThroughCallback;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType.APIRequestType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

/**
 * The play authorization calls of videos and lives.
 */
public final class CkApi extends ApiBase {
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
        group = new JAPIGroup(new JAPIGroupConfig("ck.tvservice.example", "http", false, "", 2, 10000, 15000), null, getInitData());
        // Nine slots, filled in order: aid, tvid, t, k, platform, sc, authcookie, ptid, dfp;
        // values must be given in that order.
        group.createAPIItem("ck_action", new JAPIItemConfig("api/ck/action?aid=%s&tvid=%s&t=%s&k=%s&platform=%s&sc=%s&authcookie=%s&ptid=%s&dfp=%s", APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, false), new PassThroughCallback());
        group.createAPIItem("ck_live", new JAPIItemConfig("api/ck/live?liveId=%s&t=%s&ptid=%s&uid=%s&version=%s&platform=%s&sc=%s&authcookie=%s&dfp=%s", APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, false), new PassThroughCallback());
    }
}
