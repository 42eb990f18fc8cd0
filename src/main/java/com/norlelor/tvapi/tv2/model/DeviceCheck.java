/*
 * Data of a device check answer; cnf carries nested settings and is null when the answer has none.
 */
package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;

/**
 * Answer data of the device check: the device's address and the settings it gets.
 */
public class DeviceCheck implements Serializable {
    public String ip;
    public String ipRegion;
    public String apiKey;
    public String resIds;
    public Cnf cnf;

    public String getIpRegion() {
        return ipRegion;
    }

    /**
     * Nested settings; only the detail exit dialog resource id is kept.
     */
    public static class Cnf implements Serializable {
        public String detailExitDialogResId;
    }
}
