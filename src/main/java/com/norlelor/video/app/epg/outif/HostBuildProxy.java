/*
 * Reads host build values from the stub returned by OutifManager.getHostBuild. Every getter
 * invokes a no-argument method by name, passing null as the parameter types and an empty argument
 * array. Each result is converted with SafeCastUtils.asString, so every value comes back as a
 * String, the version code included. Nothing is cached, so each call repeats the reflective
 * invocation.
 */
package com.norlelor.video.app.epg.outif;

import com.norlelor.video.lib.share.utils.ReflectUtils;
import com.norlelor.video.lib.share.utils.SafeCastUtils;

public class HostBuildProxy extends OutifProxy {
    @Override
    protected void setClassName() {
        this.targetClassName = "com.norlelor.video.app.stub.outif.IHostBuild";
    }

    public HostBuildProxy() {
        // bindTarget calls the static getHostBuild on OutifManager with no arguments.
        bindTarget("getHostBuild", null, new Object[0]);
    }

    public String getCustomerPackage() {
        return SafeCastUtils.asString(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getCustomerPackage", null, new Object[0]));
    }

    public String getStorePkgName() {
        return SafeCastUtils.asString(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getStorePkgName", null, new Object[0]));
    }

    public String getUuid() {
        // The stub method is spelled getUUID, which differs from the wrapper name, so only the
        // string has to track the stub.
        return SafeCastUtils.asString(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getUUID", null, new Object[0]));
    }

    public String getPackageName() {
        return SafeCastUtils.asString(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getPackageName", null, new Object[0]));
    }

    public String getPingback() {
        return SafeCastUtils.asString(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getPingback", null, new Object[0]));
    }

    public String getUiStyle() {
        // Here too the stub name differs from the wrapper: it is getUIStyle.
        return SafeCastUtils.asString(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getUIStyle", null, new Object[0]));
    }

    public String getCustomer() {
        return SafeCastUtils.asString(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getCustomer", null, new Object[0]));
    }

    public String getVersionName() {
        return SafeCastUtils.asString(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getVersionName", null, new Object[0]));
    }

    public String getVersionCode() {
        // Returned as a String, not a number, so callers must parse it themselves to compare codes
        // numerically.
        return SafeCastUtils.asString(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getVersionCode", null, new Object[0]));
    }

    public String getApkVersion() {
        return SafeCastUtils.asString(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getApkVersion", null, new Object[0]));
    }

    public String getHostVersion() {
        return SafeCastUtils.asString(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getHostVersion", null, new Object[0]));
    }
}
