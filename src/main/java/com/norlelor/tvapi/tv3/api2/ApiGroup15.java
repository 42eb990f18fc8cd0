/*
 * Builds a JAPIGroup for its host on first need and adds no items; getGroup returns null until
 * ensureInitialized has run.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;

/**
 * A group with no calls of its own yet.
 */
public final class ApiGroup15 extends ApiBase {
    private JAPIGroup group;

    @Override
    public final JAPIGroup getGroup() {
        return group;
    }

    @Override
    protected final synchronized void ensureInitialized() {
        // The synchronized method returns here after the first run, so one group serves every
        // later caller.
        if (group != null) {
            return;
        }
        group = new JAPIGroup(new JAPIGroupConfig("api15.tvservice.example", "http", false, "", 2, 10000, 15000), null, getInitData());
    }
}
