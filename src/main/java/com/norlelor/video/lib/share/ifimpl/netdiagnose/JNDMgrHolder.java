/*
 * Keeps one process-wide JNDMgr, built lazily on the first getJndMgr call from a fixed
 * JNDMgrConfig and the platform code in the app config.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDMgr;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDMgrConfig;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;

public class JNDMgrHolder {
    private static final String[] DEFAULT_URLS = new String[]{"http://www.baidu.com", "http://www.qq.com", "http://www.163.com", "http://www.taobao.com", "http://www.sina.com.cn"};
    private static volatile JNDMgr jndMgr = null;
    private static volatile JNDMgrConfig jndMgrConfig = null;
    private static volatile JNDMgrHolder instance = null;

    private JNDMgrHolder() {
    }

    public static JNDMgr getJndMgr() {
        if (jndMgr == null) {
            // Double-checked locking over volatile fields: the second null check inside the lock
            // stops two threads that both saw null from each building a manager, and later calls
            // return without taking the lock.
            synchronized (JNDMgrHolder.class) {
                if (jndMgr == null) {
                    if (jndMgrConfig == null) {
                        jndMgrConfig = new JNDMgrConfig(1, 1, 4, 10000L);
                    }
                    jndMgr = new JNDMgr(jndMgrConfig, AppCapabilityManager.getInstance().getAppConfig().getPlatformCode());
                }
            }
        }
        return jndMgr;
    }
}
