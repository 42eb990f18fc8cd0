/*
 * Static factory that hands out the stub's helpers behind the outif interfaces, so callers such as
 * DynamicLoader depend only on interfaces. Most getters build a new object on every call, while
 * getStartUpInfo and getHostBuild return whatever StartUpInfo.get() and HostBuild.get() give.
 */
package com.norlelor.video.app.stub.inner;

import com.norlelor.video.app.stub.outif.ICommonFiles;
import com.norlelor.video.app.stub.outif.ICommonPref;
import com.norlelor.video.app.stub.outif.IDynamicLoader;
import com.norlelor.video.app.stub.outif.IHostBuild;
import com.norlelor.video.app.stub.outif.IHostPref;
import com.norlelor.video.app.stub.outif.IProcessHelper;
import com.norlelor.video.app.stub.outif.IStartUpInfo;
import com.norlelor.video.app.stub.outif.IVersionHelper;

public class OutifManager {

    /**
     * DynamicLoader is package-private, so outside code reaches it only here. Its cache is static,
     * so fresh instances still share one decision.
     */
    public static IDynamicLoader getDynamicLoader() {
        return new DynamicLoader();
    }
    
    public static IProcessHelper getProcessHelper() {
        return new ProcessHelper();
    }

    public static IStartUpInfo getStartUpInfo() {
        return StartUpInfo.get();
    }
    
    public static IVersionHelper getVersionHelper() {
        return new VersionUtils();
    }
    
    public static IHostBuild getHostBuild() {
        return HostBuild.get();
    }
    
    public static ICommonFiles getCommonFiles() {
        return new CommonFiles();
    }

    public static ICommonPref getCommonPref() {
        return new CommonPref();
    }
    
    public static IHostPref getHostPref() {
        return new HostPreferenceHelper();
    }
}
