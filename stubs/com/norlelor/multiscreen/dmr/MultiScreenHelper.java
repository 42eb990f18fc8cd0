// Stand-in for the multi-screen (DLNA renderer) library: keeps the settings and callbacks it is given; no network discovery.
package com.norlelor.multiscreen.dmr;

import android.content.Context;

import com.norlelor.multiscreen.dmr.util.ContextProfile;

import java.util.ArrayList;
import java.util.List;

public class MultiScreenHelper {
    public static final String DEVICE_TYPE_ONLY_QIMO = "only_qimo";
    private static final MultiScreenHelper INSTANCE = new MultiScreenHelper();

    private Object galaCallback;
    private Object standardCallback;
    private boolean started;
    private String name;
    private String deviceId;
    private String packageName;
    private String galaDevice;
    private int deviceType;
    private boolean shareEnabled = true;
    private Object extension;
    private final List<Object> icons = new ArrayList<Object>();
    private final List<Object> sentMessages = new ArrayList<Object>();

    public static MultiScreenHelper getInstance() {
        return INSTANCE;
    }

    public void registerGalaMSCallback(Object callback) { galaCallback = callback; }

    public void registerStandardMSCallback(Object callback) { standardCallback = callback; }

    public void unregisterGalaMSCallback() { galaCallback = null; }

    public void unregisterStandardMSCallback() { standardCallback = null; }

    public Object getGalaMSCallback() { return galaCallback; }

    public Object getStandardMSCallback() { return standardCallback; }

    public boolean isStartDlnaServer() { return started; }

    public void setName(String name) { this.name = name; }

    public void changeName(String name) { this.name = name; }

    public String getName() { return name; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public void setPackageName(String packageName) { this.packageName = packageName; }

    public void setGalaDevice(String galaDevice) { this.galaDevice = galaDevice; }

    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }

    public void setDlnaLogEnabled(boolean enabled) { }

    public void setTvVersionString(String version) { }

    public void setShareEnabled(boolean enabled) { this.shareEnabled = enabled; }

    public void setExtension(Object extension) { this.extension = extension; }

    public void addIcon(Object icon) { icons.add(icon); }

    public void startAsync(Object context) {
        if (context instanceof Context) {
            ContextProfile.setContext(((Context) context).getApplicationContext());
        }
        started = true;
    }

    public void stop() { started = false; }

    public void prepareResume() { }

    public void resume() { started = true; }

    public void completeResume() { }

    /** A message for the connected phones; kept, as no phone is connected here. */
    public void sendMessage(Object message) { sentMessages.add(message); }

    public void onPushVideoEvent(Object message) { sentMessages.add(message); }

    public void onSeekFinish() { }

    public List<Object> getSentMessages() { return sentMessages; }
}
