/*
 * Fetches the plugin state string by calling the no-argument getPluginState on the stub returned
 * by OutifManager.getStartUpInfo, then converts it with SafeCastUtils.asString.
 */
package com.norlelor.video.app.epg.outif;

import com.norlelor.video.lib.share.utils.ReflectUtils;
import com.norlelor.video.lib.share.utils.SafeCastUtils;

public class StartUpInfoProxy extends OutifProxy {
    @Override
    protected void setClassName() {
        this.targetClassName = "com.norlelor.video.app.stub.outif.IStartUpInfo";
    }

    public StartUpInfoProxy() {
        bindTarget("getStartUpInfo", null, new Object[0]);
    }

    public String getPluginState() {
        return SafeCastUtils.asString(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getPluginState", null, new Object[0]));
    }
}
