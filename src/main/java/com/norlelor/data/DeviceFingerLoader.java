/*
 * Computes a device fingerprint hash on whatever thread runs it. The result goes to the Callback:
 * onSuccess with the hash, or onFailed when the hash comes back null.
 */
package com.norlelor.data;

import android.content.Context;
import android.os.Build;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.MD5Util;

/**
 * Works out the device's fingerprint: the MD5 of the build's fingerprint and the MAC address.
 */
public class DeviceFingerLoader implements Runnable {
    public interface Callback {
        void onSuccess(String deviceFinger);

        void onFailed(String error);
    }

    private final Context context;
    private final Callback callback;

    public DeviceFingerLoader(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The build fingerprint and the MAC address are joined by "|" and hashed together, so the
        // result changes when either part changes.
        String finger = MD5Util.MD5(Build.FINGERPRINT + "|" + DeviceUtils.getMacAddr());
        if (finger == null) {
            callback.onFailed("no fingerprint");
        } else {
            callback.onSuccess(finger);
        }
    }
}
