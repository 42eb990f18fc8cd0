// Stands in for the network-diagnosis native library's on-demand play-check options (universalnd JNDVodConfig).
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

public class JNDVodConfig {
    public boolean bVipRes;
    public boolean bVipUser;
    public String strAid;
    public String strBid;
    public String strCookie;
    public String strCustomFields;
    public String strExtendedParams;
    public String strFeature;
    public String strPlatformid;
    public String strProtocol;
    public String strSrcid;
    public String strTimePoint;
    public String strTvid;
    public String strUUid;
    public String strUid;
    public String strVid;
    public JNDFileType typeFile;
    public JNDStreamType typeStream;
}
