/*
 * Base for the outif proxies. The constructor has the subclass store an interface name through
 * setClassName. Each subclass constructor then calls bindTarget, which fills target and
 * targetClass.
 */
package com.norlelor.video.app.epg.outif;

import com.norlelor.video.lib.share.utils.ReflectUtils;

public abstract class OutifProxy {
    protected Object target;
    protected Class targetClass;
    protected String targetClassName;

    protected abstract void setClassName();

    public OutifProxy() {
        setClassName();
    }

    // Fetches the stub implementation from OutifManager by reflection and loads its interface class
    public void bindTarget(String methodName, Class[] clazz, Object... args) {
        try {
            this.target = ReflectUtils.invokeMethodCompat(Class.forName("com.norlelor.video.app.stub.inner.OutifManager"), null, methodName, clazz, args);
            this.targetClass = Class.forName(this.targetClassName);
        } catch (ClassNotFoundException e) {
            // Only a stack trace is printed. target stays null if OutifManager is missing, and
            // only targetClass stays null if just the interface is missing.
            e.printStackTrace();
        }
    }
}
