/*
 * Gives callers the JAPIGroup through which one host's configured calls are reached.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;

/**
 * A group of api calls that share one host.
 */
public interface ApiGroup {
    JAPIGroup getGroup();
}
