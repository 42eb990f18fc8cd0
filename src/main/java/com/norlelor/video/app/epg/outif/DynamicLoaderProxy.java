/*
 * Answers three loader questions by calling isOneApk, isNewApk and isLoadedForPlugin on the stub
 * returned by OutifManager.getDynamicLoader. Each call takes the Context as its only argument, and
 * the reflective result is converted to a boolean with SafeCastUtils.asBoolean.
 */
package com.norlelor.video.app.epg.outif;

import android.content.Context;

import com.norlelor.video.lib.share.utils.ReflectUtils;
import com.norlelor.video.lib.share.utils.SafeCastUtils;

public class DynamicLoaderProxy extends OutifProxy {
    @Override
    protected void setClassName() {
        this.targetClassName = "com.norlelor.video.app.stub.outif.IDynamicLoader";
    }

    public DynamicLoaderProxy() {
        // Runs after the base constructor has set targetClassName to the IDynamicLoader interface
        // name.
        bindTarget("getDynamicLoader", null, new Object[0]);
    }

    public boolean isOneApk(Context context) {
        return SafeCastUtils.asBoolean(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "isOneApk", new Class[]{Context.class}, context));
    }

    public boolean isNewApk(Context context) {
        return SafeCastUtils.asBoolean(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "isNewApk", new Class[]{Context.class}, context));
    }

    public boolean isLoadedForPlugin(Context context) {
        return SafeCastUtils.asBoolean(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "isLoadedForPlugin", new Class[]{Context.class}, context));
    }
}
