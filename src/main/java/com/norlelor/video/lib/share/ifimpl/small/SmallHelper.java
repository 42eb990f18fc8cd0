/*
 * Serves as its own interface object, so every getInterface call returns this same instance, whose
 * one service is a device id taken from DeviceUtils.
 */
package com.norlelor.video.lib.share.ifimpl.small;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * What the plugin framework asks of the app: the device's id.
 */
public class SmallHelper implements BaseBusinessInterface {
    @Override
    public Object getInterface() {
        return this;
    }

    /** The md5 of the device's MAC address. */
    public String getDeviceId() {
        return DeviceUtils.getMd5FormatMacAddr();
    }
}
