/*
 * Builds the f4v host's JAPIGroup on first need with a single GET item, f4v, using the same flags
 * and callback as the other groups. getGroup returns null until ensureInitialized has run.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType.APIRequestType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

/**
 * The f4v stream list call.
 */
public final class F4vGroup extends ApiBase {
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
        group = new JAPIGroup(new JAPIGroupConfig("f4v.tvservice.example", "http", false, "", 2, 10000, 15000), null, getInitData());
        // The template has no %s slot, so the call needs no url values.
        group.createAPIItem("f4v", new JAPIItemConfig("api/f4v", APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, false), new PassThroughCallback());
    }
}
