/*
 * Compares two version strings by invoking compareVersion on the stub returned by
 * OutifManager.getVersionHelper, passing both Strings in order and converting the result to an int
 * with SafeCastUtils.asInt.
 */
package com.norlelor.video.app.epg.outif;

import com.norlelor.video.lib.share.utils.ReflectUtils;
import com.norlelor.video.lib.share.utils.SafeCastUtils;

public class VersionHelperProxy extends OutifProxy {
    @Override
    protected void setClassName() {
        this.targetClassName = "com.norlelor.video.app.stub.outif.IVersionHelper";
    }

    public VersionHelperProxy() {
        bindTarget("getVersionHelper", null, new Object[0]);
    }

    public int compareVersion(String a, String b) {
        return SafeCastUtils.asInt(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "compareVersion", new Class[]{String.class, String.class}, a, b));
    }
}
