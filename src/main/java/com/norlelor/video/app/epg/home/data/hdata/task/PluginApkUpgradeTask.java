/*
 * A background task whose invoke logs the request and asks the BundleDownload singleton to check
 * for plugin upgrades; onOneTaskFinished does nothing.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.app.epg.BundleDownload;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class PluginApkUpgradeTask extends BaseTask {

    private static final String TAG = "PluginApkUpgradeTask";

    @Override
    public void onOneTaskFinished() {

    }

    @Override
    public void invoke() {
        LogUtils.d(TAG, "invoke plugin apk request task");
        BundleDownload.getInstance().checkUpgrade();
    }

}
