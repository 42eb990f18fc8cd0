// Stand-in for the DLNA library's device type constants.
package com.norlelor.android.dlna.sdk;

public class DeviceName {
    public static final int IGALA_BOX = 3;
}
