/*
 * Builds a version string from the build interface, logging the three parts before joining them.
 */
package com.norlelor.video.app.epg.project.build;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.project.build.IBuildInterface;

public class BuildHelper {
	public static String getVersionString(){
		IBuildInterface bi = AppCapabilityManager.getInstance().getBuildInterface();
        String version = bi.getVersionName();
        String thirdVersion = bi.getThirdVersion();
        int androidVersion = bi.getVersionCode();

        LogUtils.i("BuildHelper", "getVersionString, versionName = ", version, " thirdVersion = ", thirdVersion, " versionCode = ", androidVersion);
        // Joins the name, third version and code with dots: for example, name 1.2, third 3 and
        // code 45 give 1.2.3.45.
        return version + "." + thirdVersion + "." + androidVersion;
	}
}
