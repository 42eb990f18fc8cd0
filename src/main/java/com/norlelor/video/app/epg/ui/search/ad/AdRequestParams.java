/*
 * Builds a fixed map of ad-request parameters once, in the constructor, mixing device, build,
 * network and account values with constant or empty entries. getParam then reads single entries by
 * key. The map is protected so subclasses can add or replace entries.
 */
package com.norlelor.video.app.epg.ui.search.ad;

import android.os.Build;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vip.VipInfo2;
import com.norlelor.video.lib.share.ifmanager.InterfaceProvider;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norvabex.ads.AdsClient;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AdRequestParams {
    protected Map<String, String> params;

    public AdRequestParams() {
        String str;
        // is_vip becomes "1" when any of the type 5, 4 or 8 flags is active, and "0" otherwise,
        // including when no VIP info is returned.
        VipInfo2 vipInfo = ServiceManager.getAccountService().getVipInfo();
        if (vipInfo != null) {
            str = (vipInfo.getType5Active() || vipInfo.getType4Active() || vipInfo.getType8Active()) ? "1" : "0";
        } else {
            str = "0";
        }
        // 28 entries are put below; keys containing spaces are used exactly as written.
        this.params = new HashMap(30);
        this.params.put("device_id", TVApi.getTVApiProperty().getPassportDeviceId());
        // Empty strings keep these keys present in the map, so getParam returns "" for them rather
        // than null.
        this.params.put("tv_id", "");
        this.params.put("v_id", "");
        this.params.put("player_id", AppCapabilityManager.getInstance().getBuildInfo().getAdPlayerId());
        this.params.put("app version", AppCapabilityManager.getInstance().getBuildInfo().getVersionString());
        this.params.put("res_index", "16");
        this.params.put("g", "");
        this.params.put("album_id", "");
        this.params.put("client_type", "gtv");
        this.params.put("browser_info", "");
        this.params.put("channel_id", "");
        this.params.put("model_key", AppCapabilityManager.getInstance().getBuildInfo().getVrsUUID());
        this.params.put("user_agent", Build.MODEL);
        this.params.put("udid", DeviceUtils.getMd5FormatMacAddr());
        // A fresh random event id is made for each instance, so separate request objects carry
        // different ids.
        this.params.put("video_event_id", UUID.randomUUID().toString());
        this.params.put("preroll_limit", "0");
        this.params.put("screen_index", "9");
        // The return value is discarded; the singleton is obtained before the static SDK version
        // is read.
        AdsClientUtils.getInstance();
        this.params.put("sdk_version", AdsClient.getSDKVersion());
        this.params.put("is_vip", str);
        this.params.put("adType", "");
        this.params.put("APP ID", "1");
        this.params.put("video duration", "");
        this.params.put("ea", "1");
        this.params.put("nw", InterfaceProvider.getNetworkService().getNetworkType());
        this.params.put("total viewed duration", "");
        this.params.put("total viewed video number", "");
        this.params.put("passportid", ServiceManager.getAccountService().getPassportId());
        this.params.put("passportCookie", ServiceManager.getAccountService().getAuthCookie());
    }

    /**
     * Returns null for a key that was never put.
     */
    public String getParam(String str) {
        return this.params.get(str);
    }
}
