// Stands in for the network-diagnosis native library's log-upload data (universalnd JNDLogInfo).
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

public class JNDLogInfo {
    public String strHardwareInfo;
    public String strLog;
    public String strMacAddress;
    public String strUUid;
    public String strVersionCode;
}
