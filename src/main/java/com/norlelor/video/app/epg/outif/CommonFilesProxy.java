/*
 * Wraps the stub object returned by OutifManager.getCommonFiles and forwards each call by
 * reflection to the ICommonFiles method of the same name, with the Context as the only argument.
 * The two getters pass the reflective result through SafeCastUtils.asFile, and the clear and
 * delete methods discard whatever the call returns. If binding hit a missing class, target or
 * targetClass can still be null when these methods run.
 */
package com.norlelor.video.app.epg.outif;

import android.content.Context;

import com.norlelor.video.lib.share.utils.ReflectUtils;
import com.norlelor.video.lib.share.utils.SafeCastUtils;

import java.io.File;

public class CommonFilesProxy extends OutifProxy {
    @Override
    protected void setClassName() {
        this.targetClassName = "com.norlelor.video.app.stub.outif.ICommonFiles";
    }

    public CommonFilesProxy() {
        bindTarget("getCommonFiles", null, new Object[0]);
    }

    public File getDownloadBundlePath(Context context) {
        // The string names the stub method, so renaming this wrapper does not change which method
        // is called.
        return SafeCastUtils.asFile(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getDownloadBundlePath", new Class[]{Context.class}, context));
    }

    public void clearBaseDirectory(Context context) {
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "clearBaseDirectory", new Class[]{Context.class}, context);
    }

    public void clearPatchDirectory(Context context) {
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "clearPatchDirectory", new Class[]{Context.class}, context);
    }

    public void clearStorageDirectory(Context context) {
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "clearStorageDirectory", new Class[]{Context.class}, context);
    }

    public void clearCrcDirectory(Context context) {
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "clearCrcDirectory", new Class[]{Context.class}, context);
    }

    public File getPatchManifestFile(Context context) {
        return SafeCastUtils.asFile(ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "getPatchManifestFile", new Class[]{Context.class}, context));
    }

    public void deleteMainProcessFirstSetuped(Context context) {
        ReflectUtils.invokeMethodCompat(this.targetClass, this.target, "deleteMainProcessFirstSetuped", new Class[]{Context.class}, context);
    }
}
