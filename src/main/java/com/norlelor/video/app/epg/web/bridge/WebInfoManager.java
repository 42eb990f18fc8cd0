/*
 * Serves the H5 page's native-data bridge. onBridgeExecute reads datatype and paramJson from
 * BridgeParams and uses the integer type to choose between getNativeData for reads and
 * putNativeData for writes. Both dispatch on the method string to providers obtained from
 * ServiceManager. Reads return a string, writes return nothing, and a successful or unmatched vip
 * or user-info write also posts a check event.
 */
package com.norlelor.video.app.epg.web.bridge;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.bus.EventDispatcher;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.webview.data.BridgeParams;

/**
 * 桥接文件
 */
public class WebInfoManager {

    /**
     * 获取返回字符串
     * @param method 获取类型信息
     * @param param 获取参数信息
     * @return 返回数据字符串，未知类型时为空字符串
     */
    public static String getNativeData(String method, String param) {
        LogUtils.d("EPG/WebInfoManager", "H5 getNativeData method:" + method);
        // An empty or unrecognised method falls through to the empty string, so this method never
        // returns null, unlike onBridgeExecute for unknown types.
        String ret = "";
        if (StringUtils.isEmpty(method)) {
            ret = "";
        } else if (method.equals("getServerTimeMillis")) {
            ret = String.valueOf(DeviceUtils.getServerTimeMillis());
        } else if (method.equals("multiDataFunction")) {
            ret = ServiceManager.getWebDataManager().getMultiDataFunction();
        } else if (method.equals("multiDataContent")) {
            ret = ServiceManager.getWebDataManager().getMultiDataContent();
        } else if (method.equals("vipUsers")) {
                ret = ServiceManager.getUserInfoProvider().getVipUsers();
        } else if (method.equals("userInfo")) {
                // The user info object is serialized with fastjson so the page receives JSON text,
                // whereas vipUsers passes the provider's string through unchanged.
                ret = com.alibaba.fastjson.JSON.toJSONString(ServiceManager.getUserInfoProvider().getUserInfo());
        } else if(method.equals("scoreTransfer")){
            ret = ServiceManager.getWebDataManager().getScoreTransfer();
        } else if(method.equals("finger_print")){
            // Wraps the fingerprint in an object with a single data field, so the caller always
            // gets a JSON object rather than a bare value.
            JSONObject rstJson = new JSONObject();
            rstJson.put("data", ServiceManager.getFingerPrintProvider().getFingerPrint(AppRuntimeEnv.get().getApplicationContext(), null));
            ret = rstJson.toJSONString();
        }
        return ret;
    }

    /**
     * 写入本地数据
     * @param method 获取的类型
     * @param paramJson 参数
     */
    public static void putNativeData(String method, String paramJson) {
        LogUtils.d("EPG/WebInfoManager", "H5 putNativeData method:" + method);
        // Both the method and the payload must be non-empty; returning here also skips the event
        // post at the end.
        if (StringUtils.isEmpty(method) || StringUtils.isEmpty(paramJson)) {
            LogUtils.e("EPG/WebInfoManager", "putNativeData method  or paramJson is null!");
            return;
        } else if (method.equals("vipUsers")) {
            LogUtils.i("EPG/WebInfoManager", "putNativeData vipinfo paramJson received");
            ServiceManager.getUserInfoProvider().putVipInfo(paramJson);
        } else if (method.equals("userInfo")) {
            LogUtils.i("EPG/WebInfoManager", "putNativeData basic info paramJson received");
            ServiceManager.getUserInfoProvider().putUserInfo(paramJson);
        } else if(method.equals("updateScoreTransfer")){
             ServiceManager.getWebDataManager().updateScoreTransfer(paramJson);
        } else {
            LogUtils.e("EPG/WebInfoManager", "putNativeData method not found");
        }

        // Posts vip_buy_check_event only after a vipUsers or userInfo write; updateScoreTransfer
        // and unknown methods post nothing.
        if (method.equals("vipUsers") || method.equals("userInfo")) {
            EventDispatcher.getInstance().postEvent("vip_buy_check_event");
        }
    }

    /**
     * 桥接执行
     * @param type 类型
     * @param bridgeParams 参数
     * @return 返回值
     */
    public static String onBridgeExecute(int type, BridgeParams bridgeParams) {
        LogUtils.i("EPG/WebInfoManager", "onBridgeExecute type: " + type);
        // Stays null for null params, for type 1 writes and for any type other than 0 or 1.
        String retData = null;
        if (bridgeParams == null) {
            Log.e("EPG/WebInfoManager", "onBridgeExecute params is null ");

        } else {
            String method = bridgeParams.datatype;
            String paramJson = bridgeParams.paramJson;
            // Type 1 writes and type 0 reads; for example, type 0 with datatype
            // getServerTimeMillis returns the server time as a decimal string.
            if (1 == type) {
                putNativeData(method, paramJson);
            } else if (0 == type) {
                retData = getNativeData(method, paramJson);
            }
        }

        return retData;
    }
}
