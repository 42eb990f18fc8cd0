/*
 * Holds process-wide device-check state in one eagerly created singleton: the authorization
 * string, when it was last set, and error details recorded by other code. setAuthorization stamps
 * the time with SystemClock.elapsedRealtime, tells the authorization handler when an existing
 * non-empty value is replaced, and pushes the outcome to DeviceCheckConfig. isAuthValid and
 * needsReauthorization then measure the time since that stamp against a 20-hour validity window
 * and a 30-second recheck window.
 */
package com.norlelor.video.lib.share.devicecheck;

import android.os.SystemClock;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.uikit2.data.data.Model.ApiExceptionModel;
import com.norlelor.video.lib.share.uikit2.data.data.Model.ErrorEvent;

public class DeviceCheckManager {
    private ApiExceptionModel apiException;
    /**
     * Volatile so a value set on one thread is seen by isAuthorized on another; the other fields
     * carry no such guarantee.
     */
    private volatile String authorization;
    private String deviceToken;
    private String deviceSecret;
    private static DeviceCheckManager INSTANCE = new DeviceCheckManager();
    private long lastUpdateTime;
    private long lastAuthTime = 0;
    /**
     * 20 * 3600 * 1000 = 72,000,000 ms (20 hours), which fits in int arithmetic before widening to
     * long.
     */
    private static long AUTH_VALID_MS = 20 * 3600 * 1000;
    private static long AUTH_CHECK_INTERVAL_MS = 30 * 1000;
    private String failureReason = "";
    private String failureDetail = "";
    private int retryCount = 3;
    private ErrorEvent errorEvent;

    private DeviceCheckManager() {

    }

    public static DeviceCheckManager getInstance() {
        return INSTANCE;
    }

    public void setAuthorization(String authorization) {
        lastAuthTime = SystemClock.elapsedRealtime();
        // Checked before the field is overwritten, so the first authorization ever set raises no
        // change callback; only a replacement of a non-empty value does, and the handler receives
        // the new value.
        if (!TextUtils.isEmpty(this.authorization)) {
            ServiceManager.getAuthorizationHandler().onAuthorizationChanged(authorization);
        }
        this.authorization = authorization;
        // Records 1 when the new authorization is non-empty and 2 when it is null or empty.
        com.norlelor.video.lib.share.common.configs.DeviceCheckConfig.getInstance().setCheckResult(isAuthorized() ? 1 : 2);
    }

    public ApiExceptionModel getApiException() {
        return apiException;
    }

    public void setApiException(ApiExceptionModel apiException) {
        this.apiException = apiException;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public void setFailureDetail(String failureDetail) {
        this.failureDetail = failureDetail;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public ErrorEvent getErrorEvent() {
        return errorEvent;
    }

    public void setErrorEvent(ErrorEvent errorEvent) {
        this.errorEvent = errorEvent;
    }

    public boolean isAuthorized() {
        LogUtils.e("DeviceCheckManager", "authorization empty = " + StringUtils.isEmpty(authorization));
        return !StringUtils.isEmpty(authorization);
    }

    public boolean isAuthValid() {
        // Time since the last setAuthorization on the monotonic clock; if it was never called,
        // lastAuthTime is 0 and this is the time since boot.
        long nowTime = SystemClock.elapsedRealtime() - lastAuthTime;
        LogUtils.e("DeviceCheckManager", "authorization empty = " + TextUtils.isEmpty(authorization) + ",interval = " + nowTime);
        return !TextUtils.isEmpty(authorization) && nowTime < AUTH_VALID_MS;
    }

    public boolean needsReauthorization() {
        // True whenever more than 30 s have passed, even inside the 20-hour window: set at 100,000
        // ms and checked at 140,000 ms gives 40,000 > 30,000, so true.
        return !isAuthValid() || (SystemClock.elapsedRealtime() - lastAuthTime) > AUTH_CHECK_INTERVAL_MS;
    }
}
