/*
 * Decides whether automatic launch at boot is shielded for this device and stores that decision.
 * invoke fetches a remote boot blacklist. It caches the list when it is non-empty, or falls back
 * to the cached copy when it is not. It then matches the device model against the list and lets
 * the dynamic config add a shield before applyShieldSetting writes any change.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.app.epg.home.boot.BootManager;
import com.norlelor.video.app.epg.home.data.model.BlackWhiteList;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.UrlUtils;
import com.norlelor.video.lib.framework.core.utils.http.HttpRequest;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

public class BootSettingTask extends BaseTask
{
    public BootSettingTask()
    {
    }

    @Override
    public void onOneTaskFinished()
    {
    }

    public void invoke()
    {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        String blackList = fetchBlackList("http://static.bootconfig.example/ext/tv/app/blackwhitelist.json");
        LogUtils.d("BootSettingTask", (new StringBuilder()).append("serviceBlack:").append(blackList).toString());
        boolean serviceShield;
        if (!TextUtils.isEmpty(blackList))
        {
            BootManager.saveShieldList(context, blackList);
            // The model is normalized before matching: spaces become hyphens, then the result is
            // URL-encoded, so a model reported as "Box Pro 2" is looked up as "Box-Pro-2".
            serviceShield = BootManager.isShieldedModel(blackList, UrlUtils.urlEncode(Build.MODEL.replace(" ", "-")));
            LogUtils.d("BootSettingTask", (new StringBuilder()).append("model:").append(Build.MODEL).append(" serviceShield1:").append(serviceShield).toString());
        } else
        {
            // A null or empty fetch result (request failure, bad JSON or no boot section) falls
            // back to the blacklist saved by an earlier successful run.
            serviceShield = BootManager.isShieldedModel(BootManager.getShieldList(context), UrlUtils.urlEncode(Build.MODEL.replace(" ", "-")));
            LogUtils.d("BootSettingTask", (new StringBuilder()).append("model:").append(Build.MODEL).append(" serviceShield2:").append(serviceShield).toString());
        }
        // The dynamic config is consulted only when the blacklist did not match, so it can turn
        // the shield on but never turn a blacklist match off.
        if (!serviceShield)
            serviceShield = ServiceManager.getDynamicConfigProvider().getDynamicConfig().disableAutoLaunch();
        applyShieldSetting(context, BootManager.isShieldBoot(context), serviceShield);
    }

    /**
     * Returns the boot blacklist string, or null when the JSON has no boot section or when the
     * request or parsing throws; the exception is only printed.
     */
    private String fetchBlackList(String url)
    {
        try
        {
            BlackWhiteList list = JSON.parseObject((new HttpRequest(url)).execute(), BlackWhiteList.class);
            if (list != null && list.getBoot() != null)
                return list.getBoot().getBootblacklist();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private void applyShieldSetting(Context context, boolean localShield, boolean serviceShield)
    {
        LogUtils.i("BootSettingTask", (new StringBuilder()).append("localShield:").append(localShield).append("serviceShield:").append(serviceShield).toString());
        // Writes only when the computed value differs from the stored one: stored true and
        // computed false clears the shield, while equal values leave storage untouched.
        if (serviceShield != localShield)
            BootManager.setShieldBoot(context, serviceShield);
    }
}
