/*
 * Forwards preference reads and writes to the stub object returned by OutifManager.getCommonPref,
 * invoking each ICommonPref method by name through ReflectUtils. Setters pass the Context followed
 * by their values and ignore the result. Boolean and int getters convert the raw result with
 * SafeCastUtils, while the two map getters check the type themselves. clearCache is the only
 * method that skips the stub and calls ScreenUtils directly.
 */
package com.norlelor.video.app.epg.outif;

import android.content.Context;

import com.norlelor.video.lib.share.utils.ReflectUtils;
import com.norlelor.video.lib.share.utils.ScreenUtils;
import com.norlelor.video.lib.share.utils.SafeCastUtils;

import java.util.Map;

public class CommonPrefProxy extends OutifProxy {
    @Override
    protected void setClassName() {
        this.targetClassName = "com.norlelor.video.app.stub.outif.ICommonPref";
    }

    public CommonPrefProxy() {
        // The OutifProxy constructor has already stored the interface name through setClassName,
        // so the class name is in place when bindTarget loads it here.
        bindTarget("getCommonPref", null, new Object[0]);
    }

    public void setLaunchedHostUuid(Context context, String value) {
        // The reflective name is spelled setLaunchedHostUUID, unlike this wrapper, so the string
        // and not the Java method name must match the stub.
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "setLaunchedHostUUID", new Class[]{Context.class, String.class}, context, value);
    }

    public void setLaunchedHostVersion(Context context, String ver) {
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "setLaunchedHostVersion", new Class[]{Context.class, String.class}, context, ver);
    }

    public void setUpdateBundles(Context context, String key, String jsonValue) {
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "setUpdateBundles", new Class[]{Context.class, String.class, String.class}, context, key, jsonValue);
    }

    public void setUriAndVersionForCached(Context context, String uri, String version) {
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "setUriAndVersionForCached", new Class[]{Context.class, String.class, String.class}, context, uri, version);
    }

    public Map<String, String> getUriAndVersionForCached(Context context) {
        Object object = ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getUriAndVersionForCached", new Class[]{Context.class}, context);
        // Returns null both when the stub returns null and when it returns something other than a
        // Map. Only the Map type is checked; the key and value types are not.
        if (object == null || !(object instanceof Map)) {
            return null;
        }
        return (Map) object;
    }

    public void clearUriAndVersionForCached(Context context) {
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "clearUriAndVersionForCached", new Class[]{Context.class}, context);
    }

    public boolean getBundleVerifyState(Context context, String bundleId) {
        return SafeCastUtils.asBoolean(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getBundleVerifyState", new Class[]{Context.class, String.class}, context, bundleId));
    }

    public boolean clearBundleVerifyState(Context context) {
        // Unlike the other clear methods, which return nothing, this one returns the stub's result
        // converted with SafeCastUtils.asBoolean.
        return SafeCastUtils.asBoolean(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "clearBundleVerifyState", new Class[]{Context.class}, context));
    }

    public void setUpgradeTip(Context context, String str) {
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "setUpgradeTip", new Class[]{Context.class, String.class}, context, str);
    }

    public void setBundlesUpgraded(Context context, String key, boolean flag) {
        // Boolean.TYPE describes a primitive boolean parameter, while the value itself is passed
        // boxed, because reflective arguments are Objects.
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "setBundlesUpgraded", new Class[]{Context.class, String.class, Boolean.TYPE}, context, key, Boolean.valueOf(flag));
    }

    public void setPreloadBundles(Context context, String key, String jsonValue) {
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "setPreloadBundles", new Class[]{Context.class, String.class, String.class}, context, key, jsonValue);
    }

    public void clearPreloadBundles(Context context) {
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "clearPreloadBundles", new Class[]{Context.class}, context);
    }

    public Map<String, String> getUriAndVersionForUpgraded(Context context) {
        // Follows the same null-or-not-a-Map rule as getUriAndVersionForCached.
        Object object = ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getUriAndVersionForUpgraded", new Class[]{Context.class}, context);
        if (object == null || !(object instanceof Map)) {
            return null;
        }
        return (Map) object;
    }

    public void clearUriAndVersionForUpgraded(Context context) {
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "clearUriAndVersionForUpgraded", new Class[]{Context.class}, context);
    }

    public void setCrashTimes(Context context, int crashTimes) {
        // The same pattern applies to int: Integer.TYPE names the parameter type and
        // Integer.valueOf boxes the argument.
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "setCrashTimes", new Class[]{Context.class, Integer.TYPE}, context, Integer.valueOf(crashTimes));
    }

    public int getCrashTimes(Context context) {
        return SafeCastUtils.asInt(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getCrashTimes", new Class[]{Context.class}, context));
    }

    public void setForbidMixPlugin(Context context, boolean flag) {
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "setForbidMixPlugin", new Class[]{Context.class, Boolean.TYPE}, context, Boolean.valueOf(flag));
    }

    public boolean isForbidMixPlugin(Context context) {
        return SafeCastUtils.asBoolean(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "isForbidMixPlugin", new Class[]{Context.class}, context));
    }

    public void setCacheLogFlag(Context context, int status) {
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "setCacheLogFlag", new Class[]{Context.class, Integer.TYPE}, context, Integer.valueOf(status));
    }

    public void setStartupErrorFlag(Context context, boolean flag) {
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "setStartupErrorFlag", new Class[]{Context.class, Boolean.TYPE}, context, Boolean.valueOf(flag));
    }

    public void clearCache(Context context) {
        // Does not touch target or targetClass, so it does not depend on bindTarget having
        // succeeded.
        ScreenUtils.clearCache(context);
    }
}
