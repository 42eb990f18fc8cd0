/*
 * Process-wide holder of the device check result. The one shared instance has getters and setters
 * synchronized on it, so a thread writing the result and a thread reading it see each field
 * consistently. isDevCheckPass reads two fields under that same lock.
 */
package com.norlelor.video.lib.share.uikit2.data.data.Model;

/**
 * The result of the device check (the app's registration with the server): the api key, the
 * home resources and region it gave, and whether it succeeded.
 */
public class DeviceCheckModel {
    /**
     * Created when the class loads; all fields start null, so the check does not pass until both
     * the error event and the api key are set.
     */
    private static final DeviceCheckModel INSTANCE = new DeviceCheckModel();

    private String apiKey;
    private String homeResId;
    private String ipLoc;
    private ErrorEvent errorEvent;

    public static DeviceCheckModel getInstance() {
        return INSTANCE;
    }

    public synchronized String getApiKey() {
        return apiKey;
    }

    public synchronized void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public synchronized String getHomeResId() {
        return homeResId;
    }

    public synchronized void setHomeResId(String homeResId) {
        this.homeResId = homeResId;
    }

    public synchronized String getIpLoc() {
        return ipLoc;
    }

    public synchronized void setIpLoc(String ipLoc) {
        this.ipLoc = ipLoc;
    }

    public synchronized ErrorEvent getErrorEvent() {
        return errorEvent;
    }

    public synchronized void setErrorEvent(ErrorEvent errorEvent) {
        this.errorEvent = errorEvent;
    }

    /** The check passed when it succeeded and gave an api key. */
    public synchronized boolean isDevCheckPass() {
        // Passes only when the event is C_SUCCESS and the key is non-empty; success with a null or
        // empty key still fails.
        return errorEvent == ErrorEvent.C_SUCCESS && apiKey != null && apiKey.length() > 0;
    }
}
