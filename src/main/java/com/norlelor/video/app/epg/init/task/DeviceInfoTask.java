/*
 * Fills the TV API's shared property object with the OS version, application context, IP address,
 * hardware text and total memory. It then creates the API register key and stores the default user
 * id in the runtime environment. The setters run first, the register key is made next, and the
 * user id is read last from the same property object.
 */
package com.norlelor.video.app.epg.init.task;

import com.norlelor.data.SdkConfig;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.property.TVApiProperty;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import android.os.Build;

/**
 * Start-up task: records the device the app runs on.
 */
public class DeviceInfoTask implements Runnable {
    private static final String TAG = "init/DeviceInfoTask";

    @Override
    public void run() {
        LogUtils.i(TAG, "device: " + Build.MANUFACTURER + " " + Build.MODEL + ", sdk " + Build.VERSION.SDK_INT);
        // The returned property object is changed in place, and each setter below writes into it.
        TVApiProperty tvApiProperty = TVApi.getTVApiProperty();
        tvApiProperty.setOSVersion(Build.VERSION.RELEASE);
        tvApiProperty.setContext(AppRuntimeEnv.get().getApplicationContext());
        tvApiProperty.setIpAddress(DeviceUtils.getIpAddress());
        tvApiProperty.setHardware(DeviceUtils.getHardwareInfo());
        // The memory total becomes its decimal text, e.g. 2048 becomes "2048".
        tvApiProperty.setMemorySize(String.valueOf(DeviceUtils.getTotalMemory()));
        // The register key takes the MAC address, the SDK config UUID and the version name from
        // the app capability manager.
        TVApi.createRegisterKey(DeviceUtils.getMacAddr(), SdkConfig.getInstance().getUuid(), AppCapabilityManager.getInstance().getVersionInfo().getVersionName());
        // The anonymous id, from the Ethernet and Wi-Fi MACs, is the passport device id and the default user id.
        AppRuntimeEnv.get().setDefaultUserId(tvApiProperty.getAnonymity(DeviceUtils.getEthMAC(), DeviceUtils.getWifiMAC(AppRuntimeEnv.get().getApplicationContext())));
    }
}
