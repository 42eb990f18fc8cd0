// Stands in for the network-diagnosis native library's live play-check options (universalnd JNDLiveConfig).
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

public class JNDLiveConfig {
    public boolean bVipRes;
    public boolean bVipUser;
    public String strBid;
    public String strChannelid;
    public String strCookie;
    public String strCustomFields;
    public String strFeature;
    public String strPlatformid;
    public String strProgramid;
    public String strProtocol;
    public String strRateVers;
    public String strSrcid;
    public String strTimePoint;
    public String strUUid;
    public String strUid;
    public JNDFileType typeFile;
}
