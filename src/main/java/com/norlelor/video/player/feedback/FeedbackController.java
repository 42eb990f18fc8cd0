/*
 * Singleton that sends player feedback logs through LogRecordManager's uploader. inititialize sets
 * the result path and starts log-record setup on a background thread. sendFeedback then either
 * only flushes logs and reports the local path, or builds a feedback Recorder and uploads it.
 * ReportResultListener turns uploader callbacks into the caller's OnFeedbackFinishedListener.
 * Uploads are at most one per two minutes, and network diagnosis is passed to a native method.
 */
package com.norlelor.video.player.feedback;

import android.content.Context;
import android.os.Build;

import com.norlelor.data.SdkConfig;
import com.norlelor.report.core.upload.IFeedbackResultListener;
import com.norlelor.report.core.upload.config.UploadExtraInfo;
import com.norlelor.report.core.upload.config.UploadOption;
import com.norlelor.report.core.upload.feedback.FeedbackType;
import com.norlelor.report.core.upload.recorder.Recorder;
import com.norlelor.report.core.upload.recorder.RecorderLogType;
import com.norlelor.report.core.upload.recorder.RecorderType;
import com.norlelor.sdk.player.FeedBackManager;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.PlayerSwitch;
import com.norlelor.sdk.player.logrecord.LogRecordCallback;
import com.norlelor.sdk.player.logrecord.LogRecordManager;
import com.norlelor.sdk.player.logrecord.model.LogRecordInfo;
import com.norlelor.sdk.player.logrecord.model.LogRecordParams;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.lib.error.SimpleSdkError;
import com.norlelor.video.player.utils.LargeStackThread;

public class FeedbackController {
    private static final String TAG = "PlayerSdk/FeedbackController";
    private static FeedbackController sInstance;
    private static final int API_MAX_LENGTH = 204800;
    private Context mContext;
    private boolean mNeedUpload = false;
    private long mLastUploadTime = 0L;
    /**
     * Two minutes in milliseconds; allowUpload compares against the literal 120000L.
     */
    private final int MIN_UPLOAD_GAP = 120000;
    /**
     * Local temp log path that is reported to listeners on both the no-upload path and the
     * upload-success path.
     */
    private String mResultPath;
    private FeedBackManager.OnFeedbackFinishedListener mNetDocListener;

    private FeedbackController() {
    }

    /**
     * Created lazily on first call; synchronized so concurrent first calls share one instance.
     */
    public static synchronized FeedbackController getInstance() {
        if (sInstance == null) {
            sInstance = new FeedbackController();
        }
        return sInstance;
    }

    /**
     * Must run before sendFeedback, which reads mResultPath. LogRecordManager setup finishes
     * asynchronously, so an early sendFeedback can find it not ready and get sendReportFailed.
     */
    public void inititialize(Context appContext, boolean autoUpload) {
        this.mContext = appContext;
        this.mNeedUpload = autoUpload;
        this.mResultPath = (this.mContext.getFilesDir().getAbsolutePath() + "/galalog.txt.temp");

        LargeStackThread mThread = new LargeStackThread(new Runnable() {
            public void run() {
                LogRecordManager.getInstance().init(new LogRecordCallback() {
                    @Override
                    public void onComplete() {
                        LogUtils.d("PlayerSdk/FeedbackController", "FeedbackController initialize completed");
                    }
                });
            }
        }, "LogRecordInitTask");
        mThread.start();
    }

    public void sendFeedback(FeedBackManager.OnFeedbackFinishedListener listener) {
        boolean ret = allowUpload();

        LogUtils.d("PlayerSdk/FeedbackController", ">> sendFeedback upload" + this.mNeedUpload + ", allowUpload=" + ret);

        // When auto upload is off or the gap has not passed, no upload happens: logs are flushed
        // and success is reported with an empty first argument. The listener must be non-null here
        // because it is called directly.
        if ((!this.mNeedUpload) || (!allowUpload())) {
            LogRecordManager.getInstance().flush();
            listener.onSuccess("", this.mResultPath);
        } else {
            // Stamped before the upload begins, so a failed or not-ready upload still starts a new
            // two-minute gap.
            this.mLastUploadTime = System.currentTimeMillis();

            startUpload(listener);
        }

        LogUtils.d("PlayerSdk/FeedbackController", "<< sendFeedback upload" + this.mNeedUpload + ", allowUpload=" + ret);
    }

    public void startNetDiagnosis(IMedia media, FeedBackManager.OnFeedbackFinishedListener listener) {
        // Kept in a field and also handed to the native call, which reports the outcome.
        this.mNetDocListener = listener;

        native_startNetDiagnosis(media, this.mNetDocListener);
    }

    private void startUpload(FeedBackManager.OnFeedbackFinishedListener listener) {
        // Flushed both before and after so the uploaded files include recent logs and later
        // entries are written out too.
        LogRecordManager.getInstance().flush();

        ReportResultListener reportListener = new ReportResultListener(listener);
        if (LogRecordManager.getInstance().isReady()) {
            if (LogRecordManager.getInstance().isReady()) {
                LogRecordInfo info = new LogRecordInfo();
                LogRecordParams params = new LogRecordParams();
                params.setEnabled(true);
                UploadOption option = LogRecordManager.getInstance().getUploadOption(params);

                // Spaces in the device model become hyphens; the Recorder marks a common feedback
                // from a click, with no extra key-value pairs.
                Recorder recorder = new Recorder.RecorderBuilder(RecorderType._FEEDBACK, RecorderLogType.LOGRECORD_CLICK_FEEDBACK, PlayerSwitch.getVersion(), Build.MODEL.replace(" ", "-"), SdkConfig.getInstance().getUuid(), DeviceUtils.getMacAddr()).setQuesType(FeedbackType.COMMON).setKeyValueMaps(null).build();
                UploadExtraInfo uploadInfo = LogRecordManager.getInstance().getUploadExtraInfo(info);
                LogRecordManager.getInstance().getUploader().sendRecorder(uploadInfo, option, recorder, reportListener);
                LogUtils.d("PlayerSdk/FeedbackController", "<<sendRecorder");
            }
        } else {
            // Reported synchronously, before startUpload returns.
            reportListener.sendReportFailed("LogRecordFeature is not ready");
        }

        LogRecordManager.getInstance().flush();
    }

    private boolean allowUpload() {
        long time = System.currentTimeMillis();
        // True on the first call, when mLastUploadTime is 0. Example with the last upload at
        // 1000000: now=1100000 gives 100000, not over 120000, so false; now=1130000 gives 130000,
        // so true.
        boolean ret = (this.mLastUploadTime > 0L) && (time - this.mLastUploadTime > 120000L) ? true : this.mLastUploadTime == 0L;

        LogUtils.d("PlayerSdk/FeedbackController", "<< allowUpload ret" + ret);
        return ret;
    }

    private boolean shouldRunNetdianose(ISdkError e) {
        return true;
    }

    /**
     * Implemented in a native library loaded elsewhere.
     */
    private native void native_startNetDiagnosis(IMedia media, FeedBackManager.OnFeedbackFinishedListener listener);

    /**
     * Adapts uploader callbacks to OnFeedbackFinishedListener and skips the callback when the
     * listener is null.
     */
    private class ReportResultListener
            implements IFeedbackResultListener {
        private FeedBackManager.OnFeedbackFinishedListener listener;

        public ReportResultListener(FeedBackManager.OnFeedbackFinishedListener listener) {
            this.listener = listener;
        }

        public void beginsendLog() {
            LogUtils.d("PlayerSdk/FeedbackController", "FeedbackController beginsendLog()");
        }

        public void lastsendNotComplete() {
            LogUtils.d("PlayerSdk/FeedbackController", "FeedbackController lastsendNotComplete()");
        }

        public void sendReportSuccess(String feedback_id, String ip) {
            LogUtils.d("PlayerSdk/FeedbackController", "FeedbackController sendReportSuccess feedbackId=" + feedback_id + ",ip =" + ip);
            if (this.listener != null) {
                // The uploader's ip is passed as the first argument, and the local log path as the
                // second.
                this.listener.onSuccess(ip, FeedbackController.this.mResultPath);
            }
            LogRecordManager.getInstance().getUploader().resetFeedbackValue();
        }

        public void sendReportFailed(String e) {
            LogUtils.d("PlayerSdk/FeedbackController", "FeedbackController sendReportFailed, e=" + e);
            if (this.listener != null)
                this.listener.onFailed(new SimpleSdkError(e));
        }
    }
}
