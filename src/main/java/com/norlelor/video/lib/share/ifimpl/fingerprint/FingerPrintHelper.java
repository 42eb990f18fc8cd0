/*
 * Caches a device fingerprint string and environment info, and fetches them through
 * FingerPrintManager when they are absent. getFingerPrint either answers from the cached field or
 * calls requestFingerPrint. Its wrapped callback relays the result to the caller and hands
 * non-empty values to saveFingerPrint, which pushes them into TVApiConfig, the helper from
 * ServiceManager and a preference file. The first uncached request with a callback also starts one
 * background looper thread that repeats the request daily. Throwables from the manager are logged
 * and reported through sendCrashPingBack instead of being propagated.
 */
package com.norlelor.video.lib.share.ifimpl.fingerprint;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.fingerprint.IFingerPrintHelper;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.gitv.ptqy.security.fingerprint.FingerPrintManager;
import tv.gitv.ptqy.security.fingerprint.callback.FingerPrintCallBack;

public class FingerPrintHelper extends IFingerPrintHelper.Base {
    private final String TAG = "FingerPrintHelper";

    private String fingerPrint = null;
    private String envInfo = null;
    private final AtomicBoolean refreshTaskStarted = new AtomicBoolean(false);

    /**
     * 86,400,000 ms, one day; used both as the first delay and as the gap between later refreshes.
     */
    private final long refreshInterval = 24 * 60 * 60 * 1000;

    /**
     * 设置指纹数据
     */
    @Override
    public void setFingerPrint(String fingerPrintString) {
        LogUtils.d(TAG, "setFingerPrint: " + fingerPrintString);
        fingerPrint = fingerPrintString;
    }

    /**
     * With no callback this is a plain read of the cache and may return null without fetching
     * anything. With a callback and a cached value, onSuccess runs synchronously on the calling
     * thread before returning.
     */
    @Override
    public String getFingerPrint(Context context, final FingerPrintCallBack callBack) {

        if (callBack == null) {
            return fingerPrint;
        }

        // The refresh task starts only on the path that requests with a callback while nothing is
        // cached. Only the first such call starts the refresh thread.
        if (fingerPrint == null) {
            // Returns whatever the manager gives back synchronously; the callback may fire later.
            String result = requestFingerPrint(context, callBack);
            startRefreshTask();
            return result;
        }

        callBack.onSuccess(fingerPrint);
        return fingerPrint;
    }

    /**
     * 设置环境信息
     */
    @Override
    public void setEnvInfo(String envInfoToSet) {
        LogUtils.d(TAG, "setEnvInfo: " + envInfoToSet);
        envInfo = envInfoToSet;
    }

    /**
     * return envinfo
     */
    @Override
    public String getEnvInfo(Context context) {
        String result = null;

        try {

            // The first non-null result is kept, so later calls skip the manager. With no cache
            // and a null context the result is null and nothing is fetched. If the manager throws,
            // the cache stays unset and null is returned.
            if (envInfo != null) {
                result = envInfo;
            } else {
                if (context != null) {
                    envInfo = FingerPrintManager.getInstance().getEnvInfo(context);
                    result = envInfo;
                }
            }
        } catch (Throwable e) {
            sendCrashPingBack();
            LogUtils.d(TAG, "FingerPrintManager:FingerPrintException, " + e.getMessage());
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 定时刷新指纹
     */
    private void startRefreshTask() {
        // compareAndSet lets only one caller start the thread, even when several race here.
        if (!refreshTaskStarted.compareAndSet(false, true)) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            public void run() {
                // The pool thread needs its own Looper before a Handler can be built on it;
                // Looper.loop then keeps the thread serving the delayed posts.
                Looper.prepare();

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        requestFingerPrint(AppRuntimeEnv.get().getApplicationContext(), null);
                        // Reposting itself makes the request repeat every interval; the null
                        // callback means results reach only saveFingerPrint.
                        handler.postDelayed(this, refreshInterval);
                    }
                }, refreshInterval);

                Looper.loop();
            }
        });
    }

    /**
     * Environment info is refreshed first, synchronously, then the fingerprint request goes out
     * with a wrapper callback. A throwable from either step is reported by ping back and passed to
     * the caller's onFailed with the exception message, which may be null, and the method returns
     * null.
     */
    private String requestFingerPrint(final Context context, final FingerPrintCallBack callBack) {
        String result = null;

        try {
            // 同步更新ENVIRUMENT
            ServiceManager.getFingerPrintHelper().setEnvInfo(FingerPrintManager.getInstance().getEnvInfo(context));

            // 异步更新指纹
            FingerPrintCallBack fingerPrintCallBack = new FingerPrintCallBack() {
                @Override
                public void onSuccess(String fingerPrint) {
                    LogUtils.d(TAG, "getFingerPrint:success, length = " + fingerPrint.length() + " " + fingerPrint);
                    if (callBack != null) {
                        callBack.onSuccess(fingerPrint);
                    }

                    // An empty result still reaches the caller but is not stored, so earlier saved
                    // values stay in place.
                    if (!StringUtils.isEmpty(fingerPrint)) {
                        saveFingerPrint(context, fingerPrint);
                    }
                }

                @Override
                public void onFailed(String reason) {
                    LogUtils.d(TAG, "FingerPrintManager:failure, " + reason);
                    if (callBack != null) {
                        callBack.onFailed(reason);
                    }
                }
            };

            result = FingerPrintManager.getInstance().getFingerPrint(context, fingerPrintCallBack);
        } catch (Throwable e) {
            sendCrashPingBack();
            LogUtils.d(TAG, "FingerPrintManager:FingerPrintException, " + e.getMessage());
            e.printStackTrace();

            if (callBack != null) {
                callBack.onFailed(e.getMessage());
            }
        }

        return result;
    }


    private void saveFingerPrint(Context context, String fingerPrintString) {

        // The value goes to three places: the API config, the helper that ServiceManager returns
        // (its cached field), and the preference file fingersp under key fingerspinfo.
        if (!StringUtils.isEmpty(fingerPrintString)) {
            // 同步指纹
            TVApiConfig.get().setFingerPrintString(fingerPrintString);

            ServiceManager.getFingerPrintHelper().setFingerPrint(fingerPrintString);

            PreferenceHelper preferenceHelper = new PreferenceHelper(context, "fingersp");
            preferenceHelper.save("fingerspinfo", fingerPrintString);
        }
    }


    private void sendCrashPingBack() {
        String deviceSupportAbi;
        // Lists the device ABIs: SUPPORTED_ABIS on API 21 and later, otherwise the two legacy
        // fields; Arrays.toString renders them like [arm64-v8a, armeabi-v7a].
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] supportRabis = Build.SUPPORTED_ABIS;
            deviceSupportAbi = Arrays.toString(supportRabis);
        } else {
            String[] oldAbis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            deviceSupportAbi = Arrays.toString(oldAbis);
        }

        PingBackParams params = new PingBackParams();
        params.add("\u5e9f\u5f03", deviceSupportAbi);
        params.add("t", "11");
        params.add("ct", "fingerprintcrash");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
}
