/*
 * Reaches the page group through UniversalApiManager. init calls getPageApi and drops the result;
 * getGroup goes through the same getter and returns that group's JAPIGroup.
 */
package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;

/**
 * The group of the portal calls (register, tab info, page data and server time).
 */
final class ApiGroupProvider {
    private ApiGroupProvider() {
    }

    static void init() {
        UniversalApiManager.getInstance().getPageApi();
    }

    static JAPIGroup getGroup() {
        return UniversalApiManager.getInstance().getPageApi().getGroup();
    }
}
