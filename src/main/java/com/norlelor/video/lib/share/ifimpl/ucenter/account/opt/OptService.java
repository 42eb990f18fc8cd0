/*
 * Runs a started, unbound Android service that reads a third-party device ID from each start
 * intent, gets a device fingerprint, asks the TV API for an OPT key and broadcasts the result,
 * encrypted, to other apps. The work runs as two chained tasks on the single-thread executor from
 * OptThreadPool. FingerPrintTask fetches the fingerprint, stores it on the service and calls
 * requestOpt. requestOpt then queues a TokenRequestTask with the current cookie, fingerprint and
 * device ID. That task wraps success or failure in an OptToken, turns it into JSON, encrypts it
 * and hands it back to the service to broadcast.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.GenerateOptResult;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.data.OptToken;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.lordaza.Utils;

import java.lang.ref.WeakReference;

import tv.gitv.ptqy.security.fingerprint.FingerPrintManager;
import tv.gitv.ptqy.security.fingerprint.callback.FingerPrintCallBack;

public class OptService extends Service {
    /**
     * Written on the main thread in onStartCommand and read on the pool thread in requestOpt,
     * hence volatile; each start overwrites the previous value.
     */
    private volatile String thirdDeviceId;
    /**
     * Set by the fingerprint callback just before requestOpt reads it; volatile so the pool thread
     * sees the latest value.
     */
    private volatile String fingerPrint;

    public OptService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound; results leave only by
        // broadcast.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //获取第三方的设备ID
        thirdDeviceId = intent.getStringExtra("device_id");
        Log.i("OptService", "mThirdDeviceId :" + thirdDeviceId);
        // An empty device ID is only logged: the fingerprint and token steps still run and pass it
        // on unchanged.
        if (android.text.TextUtils.isEmpty(thirdDeviceId)) {
            Log.e("OptService", "Please check you device id");
        }
        // 获取指纹
        FingerPrintTask fingerPrintTask = new FingerPrintTask(this);
        // Moves the fingerprint lookup off the main thread; because the pool has at most one
        // thread, repeated starts queue up and run in order.
        OptThreadPool.getExecutor().execute(fingerPrintTask);
        // START_NOT_STICKY means the service is not recreated if its process is killed, so a lost
        // request is not retried.
        return START_NOT_STICKY;
    }

    protected void setFingerPrint(String mFingerPrint) {
        this.fingerPrint = mFingerPrint;
    }

    /**
     * Reads the cookie and fingerprint when called, so it must run after setFingerPrint; the log
     * masks the cookie as *** when present and leaves it blank when empty.
     */
    private void requestOpt() {
        String cookie = ServiceManager.getAccountManager().getCookie();
        String dfp = fingerPrint;
        StringBuilder info = new StringBuilder("cookie=");
        info.append(TextUtils.isEmpty(cookie) ? "" : "***").append(" \ndfp = " + dfp);
        info.append(" \nthirdDeviceId = ").append(thirdDeviceId);
        Log.i("OptService", " requestOpt info : " + info);
        // The values are copied into the task now, so later changes to the fields cannot alter
        // this request.
        TokenRequestTask tokenRequestTask = new TokenRequestTask(this, cookie, dfp, thirdDeviceId);
        OptThreadPool.getExecutor().execute(tokenRequestTask);
    }

    /**
     * Any app registered for this action receives the encrypted token under the extra key token.
     */
    private void sendTokenBroadcast(String encyptedToken) {
        Intent intent = new Intent("com.happy.wonderland.login");
        intent.putExtra("token", encyptedToken);
        Log.d("OptService", "send token to third app!");
        sendBroadcast(intent);
    }

    private String encryptData(String tobeEncryptedData) {
        return Utils.encryptData(this, tobeEncryptedData);
    }

    /**
     * Static and holding the service only weakly, so a queued task does not keep the service
     * alive; each callback rechecks the reference before use.
     */
    private static class TokenRequestTask implements Runnable {
        private WeakReference<OptService> serviceRef;
        private String cookie;
        private String dfp;
        private String thirdDeviceId;

        protected TokenRequestTask(OptService service, String cookie, String dfp, String thirdDeviceId) {
            this.serviceRef = new WeakReference<>(service);
            this.cookie = cookie;
            this.dfp = dfp;
            this.thirdDeviceId = thirdDeviceId;
        }

        @Override
        public void run() {
            if (this.serviceRef != null) {
                // callSync runs the request on this pool thread and calls one of the callbacks
                // before run returns.
                ITVApi.generateOptApi().callSync(new IApiCallback<GenerateOptResult>() {
                    @Override
                    public void onSuccess(GenerateOptResult generateOptResult) {
                        convert(generateOptResult);
                    }

                    public void convert(GenerateOptResult generateOptResult) {
                        OptService outRef = serviceRef.get();
                        if (outRef == null) {
                            Log.e("OptService", "onSuccess:The outer Service is died");
                            return;
                        }
                        // rv is 0 only when the code equals A00000, and only then is opt_key taken
                        // from the result data; any other code gives rv -1 with a null token.
                        int rv;
                        String optToken = null;
                        String code = generateOptResult.code;
                        Log.d("OptService", "code = " + code);
                        if ("A00000".equals(code)) {
                            rv = 0;
                            Log.d("OptService", "token received");
                            optToken = generateOptResult.data.opt_key;
                        } else {
                            rv = -1;
                        }
                        OptToken optTokenResult = new OptToken(rv, optToken);
                        sendEncryptedToken(outRef, optTokenResult);
                    }

                    @Override
                    public void onException(ApiException e) {
                        OptService outRef = serviceRef.get();
                        if (outRef == null) {
                            Log.e("OptService", "onException:The outer Service is died");
                            return;
                        }
                        Log.e("OptService", "onException = " + e.getException().getMessage());
                        // An API exception is reported like a failing code, with rv -1, so the
                        // receiver still gets a reply.
                        OptToken optTokenResult = new OptToken(-1);
                        sendEncryptedToken(outRef, optTokenResult);
                    }

                    /**
                     * 将Token加密发送给调用方
                     */
                    private void sendEncryptedToken(OptService outRef, OptToken optToken) {
                        // If encryption yields nothing, for instance because the service is gone,
                        // no broadcast is sent and the caller never hears back.
                        String encyptedToken = encryptToken(optToken);
                        if (TextUtils.isEmpty(encyptedToken)) {
                            Log.e("OptService", "Why the encyptedToken is empty!");
                            return;
                        }
                        outRef.sendTokenBroadcast(encyptedToken);
                    }

                    /**
                     * 获取Token经过加密之后的密文
                     */
                    private String encryptToken(OptToken optToken) {
                        String tokenEncrypted = null;  //密文
                        OptService outRef = serviceRef.get();
                        if (outRef == null) {
                            Log.e("OptService", "getEncyptedToken:The outer Service is died");
                        } else {
                            // fastjson serializes the OptToken, so its properties set the JSON
                            // fields that the receiver decrypts.
                            String tokenJsonStr = JSON.toJSONString(optToken);
                            tokenEncrypted = outRef.encryptData(tokenJsonStr);
                            Log.e("OptService", "getEncyptedToken  tokenJsonStr length :" + tokenJsonStr.length());
                            Log.e("OptService", "getEncyptedToken  tokenEncrypted :" + tokenEncrypted);
                        }
                        return tokenEncrypted;
                    }

                }, this.cookie, this.dfp, this.thirdDeviceId);
            }
        }
    }

    private static class FingerPrintTask implements Runnable {
        private WeakReference<OptService> serviceRef;


        protected FingerPrintTask(OptService serviceRef) {
            this.serviceRef = new WeakReference<>(serviceRef);
        }

        @Override
        public void run() {
            if (this.serviceRef != null) {
                final OptService outRef = this.serviceRef.get();
                // 获取指纹id
                FingerPrintManager fpm = FingerPrintManager.getInstance();
                // The fingerprint arrives through this callback; only onSuccess goes on to the
                // token request, so a failure ends the flow with no broadcast.
                fpm.getFingerPrint(outRef, new FingerPrintCallBack() {
                    @Override
                    public void onSuccess(String fingerPrint) {
                        Log.d("OptService", "finger print = " + fingerPrint);
                        outRef.setFingerPrint(fingerPrint);
                        outRef.requestOpt();
                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.e("OptService", "getFingerPrint onFailed:" + msg);
                    }
                });
            }
        }
    }
}
