/*
 * Queries process information from the stub returned by OutifManager.getProcessHelper, invoking
 * its methods by name and converting the results with SafeCastUtils.
 */
package com.norlelor.video.app.epg.outif;

import android.content.Context;

import com.norlelor.video.lib.share.utils.ReflectUtils;
import com.norlelor.video.lib.share.utils.SafeCastUtils;

public class ProcessHelperProxy extends OutifProxy {
    @Override
    protected void setClassName() {
        this.targetClassName = "com.norlelor.video.app.stub.outif.IProcessHelper";
    }

    public ProcessHelperProxy() {
        bindTarget("getProcessHelper", null, new Object[0]);
    }

    public String getProcessName() {
        // Delegates to getCurrentProcessName with an empty package name instead of calling a
        // separate stub method.
        return getCurrentProcessName("");
    }

    public String getCurrentProcessName(String packageName) {
        return SafeCastUtils.asString(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getCurrentProcessName", new Class[]{String.class}, packageName));
    }

    public boolean isMainProcess(Context context) {
        // The Context is the only argument, and the result is reduced to a boolean.
        return SafeCastUtils.asBoolean(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "isMainProcess", new Class[]{Context.class}, context));
    }
}
