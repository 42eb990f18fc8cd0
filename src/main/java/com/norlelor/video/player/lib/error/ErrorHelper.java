/*
 * Turns player errors into user-facing error screens through a pluggable IErrorStrategy. onError
 * drops null, late and stale errors, stores the error and video, and gives the strategy an event
 * id, the video and a tracker record. It then collects a log on a worker thread and posts message
 * 100 to a main-looper handler, which runs checkAndShowError on the stored fields: network,
 * VIP-auth, server-tip, per-module and finally common handling, until one claims the error.
 * onPreparing, clearError, release and the Controller reset or mark the shared fields.
 * setErrorStrategy must come before any error, event or click, since those paths call the strategy
 * directly.
 */
package com.norlelor.video.player.lib.error;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.norlelor.report.LogRecord;
import com.norlelor.report.core.upload.tracker.TrackerRecord;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.video.lib.framework.core.network.state.NetworkStateChecker;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.event.SpecialEventCallback;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.PlayerListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.error.IErrorStrategy;
import com.norlelor.video.lib.share.sdk.player.error.IFeedbackCallback;
import com.norlelor.video.player.lib.app.common.PushParamsConfig;
import com.norlelor.video.player.lib.utils.DataUtils;
import com.norlelor.video.player.lib.utils.PlayerLog;
import com.norlelor.video.player.lib.utils.StringUtils2;
import com.norlelor.video.qos.QosManager;
import com.norlelor.video.lib.share.sdk.player.OnPlayerErrorListener;
import com.norlelor.video.lib.share.sdk.player.hub.PlayerListenerHub;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ErrorHelper implements IMediaPlayer.OnStateChangedListener, SpecialEventCallback {
    /**
     * Maps an error module to its tracker type; it is filled once in the static block, and modules
     * not listed there fall back to OTHER when read.
     */
    private static final SparseArray<TrackerRecord.ECTYPE> errorTypeMap = new SparseArray<>();
    private IVideo currentVideo;
    private IErrorStrategy errorStrategy;
    private boolean finishing;
    /**
     * Written on the worker thread in postErrorLog and read on the main thread when message 100 is
     * handled.
     */
    private String errorLog;
    /**
     * The error being shown; it is cleared on each prepare, by clearError and by release, and it
     * is replayed when the strategy is swapped.
     */
    private ISdkError lastError;
    /**
     * Held weakly so the page context can be collected while this helper lives; readers get null
     * once it is gone.
     */
    private WeakReference<Context> contextRef;
    /**
     * True from onPreparing until onPrepared, markPrepared or setLoading(false); onEvent passes it
     * to the strategy.
     */
    private boolean preparing;
    private PlayerConfig2 sdkInfo;
    /**
     * Starts true, and clearError resets it to true; onPreparing overwrites it on each video
     * change.
     */
    private boolean userSwitching = true;

    private boolean userNotified = true;
    private IFeedbackCallback feedbackCallback = new IFeedbackCallback()
    {
        @Override
        public String onPrepareFeedback()
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/error/ErrorHelper", "onPrepareFeedback");
            }
            StringBuilder logBuilder = new StringBuilder();
            // Reads the field once, so a concurrent clear of lastError cannot swap the error
            // between the null check and the use.
            ISdkError currentError = ErrorHelper.this.lastError;
            if (currentError != null) {
                // Blocks this call until the QoS result for the error's API id is available; with
                // no error, the feedback is an empty string.
                logBuilder.append(QosManager.getInstance().awaitNdResult(currentError.getUniAPIUniqueId()));
            }
            return logBuilder.toString();
        }
    };

    private Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
            case 100:
                // Reads the current fields rather than values carried in the message, so an error
                // that replaced lastError before this runs is the one shown.
                ErrorHelper.this.checkAndShowError(ErrorHelper.this.currentVideo, ErrorHelper.this.lastError, ErrorHelper.this.errorLog);
                break;
            default:
                break;
            }
        }
    };

    public ErrorHelper(Context context, PlayerConfig2 sdkInfo)
    {
        this.contextRef = new WeakReference<Context>(context);
        this.sdkInfo = sdkInfo;
    }

    public void setErrorStrategy(IErrorStrategy strategy)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/error/ErrorHelper", "setErrorStrategy" + strategy);
        }
        IErrorStrategy lastStrategy = this.errorStrategy;
        this.errorStrategy = strategy;
        // Each new strategy gets the same feedback callback, so feedback always reflects this
        // helper's lastError.
        this.errorStrategy.setFeedbackCallback(this.feedbackCallback);
        // Replays a pending error only when a different strategy replaces an existing one; the
        // first assignment, or setting the same strategy again, shows nothing new.
        if ((this.lastError != null) && (lastStrategy != null) && (lastStrategy != strategy)) {
            handleErrorAsync(this.lastError);
        }
    }

    public IErrorStrategy getErrorStrategy()
    {
        return this.errorStrategy;
    }

    @Override
    public void onPreparing(IMediaPlayer player, IMedia video)
    {
        IVideo currentVideo = (IVideo)player.getDataSource();
        // A null data source never counts as a change, so the switching flags keep their values
        // for it.
        boolean videoChanged = (currentVideo != null) && (!currentVideo.equals(this.currentVideo));
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/error/ErrorHelper", "onPreparing: player=" + player + ", videoChanged=" + videoChanged + ", video=" + currentVideo + ", isUserNotified=" + this.userNotified + ", isUserSwitching=" + this.userSwitching);
        }

        if (videoChanged)
        {
            // Each notifyVideoSwitching value applies to the next video change only: it moves into
            // userSwitching, and userNotified falls back to false.
            this.userSwitching = this.userNotified;
            this.userNotified = false;
        }
        this.currentVideo = currentVideo;
        // Clearing here keeps a later setErrorStrategy from replaying an error that belongs to the
        // previous prepare.
        this.lastError = null;
        this.preparing = true;
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia video)
    {
        this.preparing = false;
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia video, ISdkError error)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/error/ErrorHelper", ">> onError(player:" + player + ", error:" + error + ", video:" + video + "), current strategy=" + this.errorStrategy);
        }
        if (error == null) {
            LogUtils.e("Player/error/ErrorHelper", "<< onError: error is null");
        } else if (this.finishing) {
            if (LogUtils.mIsDebug) {
                LogUtils.w("Player/error/ErrorHelper", "<< onError: is finishing!");
            }
        } else if ((player != null) && (video != player.getDataSource())) {
            if (LogUtils.mIsDebug) {
                LogUtils.w("Player/error/ErrorHelper", "<< onError: video is not consistent with player!");
            }
        } else {
            logErrorDetails(error, video, player);
            this.lastError = error;
            this.currentVideo = ((IVideo)video);
            // The event id, video and tracker record are set before handleErrorAsync, so the
            // strategy has them when onErrorReceived runs.
            this.errorStrategy.setEventId(UniPlayerSdk.getInstance().getCurrentEventId());
            this.errorStrategy.setVideo(video);
            this.errorStrategy.setTrackerRecord(buildTrackerRecord(error));
            handleErrorAsync(this.lastError);
        }
        // Always returns false, whichever branch ran.
        return false;
    }

    private void logErrorDetails(ISdkError error,IMedia video,IMediaPlayer player)
    {
        PlayerLog.logDebug("OnErrorForDebug", "errorInfo=" + error.toString());
        if (video != null) {
            PlayerLog.logDebug("OnErrorForDebug", "videoInfo={albumid=" + video.getAlbumId() + ", tvid=" + video.getTvId() + ", isVip=" + video.isVip() + "}");
        }
        else {
            PlayerLog.logDebug("OnErrorForDebug", "videoInfo={ null }");
        }
        // The cookie is a session secret, so only its presence is logged.
        PlayerLog.logDebug("OnErrorForDebug", "userInfo={uid=" + this.sdkInfo.getUid() + ", cookie=" + (this.sdkInfo.getCookie() != null ? "***" : "null") + "}");
        PlayerLog.logDebug("OnErrorForDebug", "versionInfo={" + this.sdkInfo.getVersion() + ", uuid=" + this.sdkInfo.getUuid());
        PlayerLog.logDebug("OnErrorForDebug", "platformInfo={model=" + Build.MODEL + ", macAddr=" + this.sdkInfo.getMacAddress() + ", ip=" + this.sdkInfo.getIpAddress());
    }

    private TrackerRecord buildTrackerRecord(ISdkError error) {
        String errCode = error.toUniqueCode();

        String errApiName = "";
        // Only the data modules 201, 202, 203 and 205 carry an API name, taken from extra1; the
        // group is the last case, so the missing break has no effect.
        switch (error.getModule()) {
            case 201:
            case 202:
            case 203:
            case 205:
                errApiName = error.getExtra1();
        }
        TrackerRecord.ECTYPE errType = errorTypeMap.get(error.getModule(), TrackerRecord.ECTYPE.OTHER);
        if (errType == null) {
            errType = TrackerRecord.ECTYPE.OTHER;
        }

        String errPageName = "";
        if (this.contextRef != null) {
            Context pageContext = this.contextRef.get();
            // The page name is the Activity's simple class name; a non-Activity context or a
            // collected reference leaves it empty.
            if ((pageContext != null) && ((pageContext instanceof Activity))) {
                errPageName = ((Activity)pageContext).getClass().getSimpleName();
            }
        }

        TrackerRecord.Builder builder = new TrackerRecord.Builder();
        Map<String, String> errParams = buildErrorParams(error);
        TrackerRecord record = builder.setErroCode(errCode).setErrorMessage(error.toString()).setErrorApiName(errApiName).setErrorModule(TrackerRecord.ECMODULE.PLAYER).setErrorType(errType).setErrorPage(errPageName).setKeyValueMaps(errParams).build();

        PlayerLog.logDebug("Player/error/ErrorHelper", "errCode=" + errCode + ", apiName=" + errApiName);
        return record;
    }

    private Map<String, String> buildErrorParams(ISdkError error) {
        Map<String, String> params = new HashMap<>();

        params.put("sgti", error.getUniqueId());
        params.put("src", new PushParamsConfig(this.sdkInfo, this.contextRef.get()).getPlatformCode());
        // vt is "2" for a live source and "0" otherwise, including when there is no video or
        // provider.
        String vt = "0";
        if ((this.currentVideo != null) && (this.currentVideo.getProvider() != null)) {
            if (DataUtils.isLiveSource(this.currentVideo.getProvider().getSourceType())) {
                vt = "2";
            } else {
                vt = "0";
            }
        }
        params.put("vt", vt);
        // Only module 202 adds tmts_url, taken from extra2.
        if (error.getModule() == 202) {
            params.put("tmts_url", error.getExtra2());
        }

        params.put("eventId", UniPlayerSdk.getInstance().getCurrentEventId());
        return params;
    }

    private void handleErrorAsync(ISdkError error) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("handleErrorAsync: error" + error);
        }
        // Both callers pass lastError, so the parameter and the field are the same error here.
        this.errorStrategy.onErrorReceived(this.lastError);
        postErrorLog(error);
    }

    public static boolean isVipVideoAuthError(ISdkError error) {
        boolean flag = false;
        if (error != null) {
            // Module 201 qualifies on its server code alone; module 106 also needs code 3003. For
            // example, module 106, code 3003, server code Q00304 gives true, while the same error
            // with code 1003 gives false.
            if ((error.getModule() == 201)) {
                flag = isVipErrorCode(error.getServerCode());
            }
            else if ((error.getModule() == 106) && (3003 == error.getCode())) {
                flag = isVipErrorCode(error.getServerCode());
            }
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/error/ErrorHelper", "isVipVideoAuthError(" + error + ") returns " + flag);
        }
        return flag;
    }

    private void checkAndShowError(IVideo video, ISdkError error, String log)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/error/ErrorHelper", "checkAndShowError: error=" + error + ", video=" + video);
        }

        // A message handled after release or onPreparing can find these fields null; it then shows
        // nothing.
        if ((video == null) || (error == null)) {
            return;
        }

        // This runs first and may show a network error, but the VIP check below still runs
        // whatever it returned, so a VIP code also leads to showVipAuthError.
        boolean errorHandled = handleNetworkError(error);

        if (isVipVideoAuthError(error)) {
            this.errorStrategy.showVipAuthError(video);
            return;
        }

        // Each later stage runs only while no earlier one has claimed the error; handleCommonError
        // is the fallback.
        if (!errorHandled) {
            errorHandled = this.errorStrategy.handleErrorWithServerTip(video, error, log);
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/error/ErrorHelper", "onError handleErrorWithServerTip=" + errorHandled);
            }
        }

        if (!errorHandled) {
            errorHandled = handleSpecialError(video, error, log);
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/error/ErrorHelper", "onError handledSpecialError=" + errorHandled);
            }
        }
        if (!errorHandled)
            handleCommonError(video, error, log);
    }

    private boolean handleSpecialError(IVideo video, ISdkError error, String log)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/error/ErrorHelper", "handleSpecialError: error=" + error + ", video=" + video);
        }
        boolean handled = true;
        // Live videos go to the live handler for every module except 10000, so preview events keep
        // their own handling on live streams too.
        if ((video.isLive()) && (error.getModule() != 10000)) {
            handled = handleLiveVideoError(video, error, log);
        } else {
            switch (error.getModule()) {
                case 102:
                    handled = handleAndroidPlayerError(video, error, log);
                    break;
                case 106:
                    handled = handleNativePlayerError(video, error, log);
                    break;
                case 201:
                case 202:
                case 203:
                case 205:
                    handled = handleServerError(video, error, log);
                    break;

                case 301:
                    handled = handleDrmError(video, error, log);
                    break;

                case 10000:
                    handled = handleSpecialEvent(video, error, log);
                    break;

                // Unlisted modules return false and fall through to handleCommonError.
                default:
                    handled = false;
            }
        }
        return handled;
    }

    private boolean handleLiveVideoError(IVideo video, ISdkError error, String log)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/error/ErrorHelper", "handleLiveVideoError: error=" + error + ", video=" + video);
        }
        if (StringUtils2.equalsNullSafe(error.getServerCode(), "push_live_error")) {
            this.errorStrategy.showPushLiveError();
        } else {
            String errorCode = "";
            String errorDetail = formatErrorDetail(error.getString(), describeVideo(video));
            // Modules 0 and 102 use the numeric code, 106 and the data modules use the server
            // code, and any other module leaves the code empty. For example, module 102 with code
            // 1 gives "1".
            switch (error.getModule()) {
                case 0:
                case 102:
                    errorCode = String.valueOf(error.getCode());
                    break;
                case 106:
                case 201:
                case 202:
                case 203:
                case 205:
                    errorCode = error.getServerCode();
                    break;
            }
            // Carousel sources win over the code checks; otherwise A00110, A00111 or A00002 lead
            // to the auth-retry screen, and any other code, empty included, leads to the playback
            // error screen.
            if (video.getProvider().getSourceType() == SourceType.CAROUSEL) {
                this.errorStrategy.showCarouselError(null, log, errorDetail);
            }
            else if (isAuthRetryCode(errorCode)) {
                this.errorStrategy.showAuthRetryError(null, log, errorDetail);
            }
            else {
                this.errorStrategy.showPlaybackError(errorCode, null, log, errorDetail);
            }
        }
        // Always claims the error, so live errors never reach the common handler.
        return true;
    }

    private boolean handleNativePlayerError(IVideo video, ISdkError error, String log)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/error/ErrorHelper", "handleNativePlayerError: error=" + error + ", video=" + video);
        }
        int errorCode = error.getCode();

        String errorMessage = formatErrorDetail(error.getString(), describeVideo(video));
        // Code 10002 has its own screen on both carousel and normal sources, and it is checked
        // before any server code.
        if (video.getProvider().getSourceType() == SourceType.CAROUSEL) {
            if (error.getCode() == 10002) {
                this.errorStrategy.showCarouselPlayError(log, errorMessage);
            }
            else {
                this.errorStrategy.showCarouselError(null, log, errorMessage);
            }
        }
        else if (error.getCode() == 10002) {
            this.errorStrategy.showPlayError(log, errorMessage);
        } else {
            // Checks run in this order: A00005, then account login (A00110, A00111 or code 3001),
            // then auth denied (code 1003 with A00000-405, -493 or -406). A code 3001 error with
            // no server code was already taken by handleNetworkError.
            if (error.getModule() == 106) {
                if ("A00005".equals(error.getServerCode())) {
                    this.errorStrategy.showPlaybackError(String.valueOf(errorCode), null, log, errorMessage);

                    return true;
                }
                if (isAccountLoginError(error)) {
                    this.errorStrategy.showAccountLoginError(true, null, log, errorMessage);

                    return true;
                }
                if (isAuthDeniedError(error)) {
                    this.errorStrategy.showAuthDeniedError(null, log, errorMessage);

                    return true;
                }
            }

            // Codes 6002 and 6001 have dedicated screens; any other code is passed as text to the
            // generic native screen together with the value 2.
            if (6002 == errorCode)
                this.errorStrategy.showNativeError6002(log, errorMessage);
            else if (6001 == errorCode)
                this.errorStrategy.showNativeError6001(log, errorMessage);
            else {
                this.errorStrategy.showNativePlayerError(String.valueOf(errorCode), log, errorMessage, 2);
            }
        }

        return true;
    }

    private boolean handleAndroidPlayerError(IVideo video, ISdkError error, String log)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/error/ErrorHelper", "handleAndroidPlayerError: error=" + error + ", video=" + video);
        }
        String errorMessage = formatErrorDetail(error.getString(), describeVideo(video));
        if (video.getProvider().getSourceType() == SourceType.CAROUSEL) {
            this.errorStrategy.showCarouselError(null, log, errorMessage);
        } else {
            this.errorStrategy.showSystemPlayerError(String.valueOf(error.getCode()), log, errorMessage);
        }

        return true;
    }

    private boolean handleServerError(IVideo video, ISdkError error, String log)
    {
        boolean handled = true;
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/error/ErrorHelper", "handleServerError: error=" + error + ", video=" + video);
        }
        String errorDetail = formatErrorDetail(error.getString(), describeVideo(video));
        String errorServerCode = error.getServerCode();
        // Server codes are matched in order; the VIP account set (Q00311, A00005, A10001, A10002)
        // comes first, so A00005 from a data module shows the VIP account error.
        if (isVipAccountError(errorServerCode)) {
            this.errorStrategy.showVipAccountError(errorServerCode);
        } else if ("E000054".equals(errorServerCode)) {
            this.errorStrategy.showAuthDeniedError(null, log, errorDetail);
        } else if (StringUtils2.equalsNullSafe(errorServerCode, "invalid_tvQid_error")) {
            this.errorStrategy.showInvalidTvQidError();
        } else if ("A00013".equals(errorServerCode)) {
            this.errorStrategy.showAuthRetryError(null, log, errorDetail);
        } else if (isAccountLoginError(error)) {
            this.errorStrategy.showAccountLoginError(true, null, log, errorDetail);
        } else {
            // An unmatched server code returns false, so the error goes on to handleCommonError.
            handled = false;
        }
        return handled;
    }

    private boolean handleSpecialEvent(IVideo video, ISdkError error, String log) {
        boolean handled = true;
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/error/ErrorHelper", "handleSpecialEvent: error=" + error + ", video=" + video);
        }
        // Codes 1000 and 1001 are those set by PreviewCompleteEvent and PreviewSkipEvent; any
        // other code in module 10000 returns false.
        if (error.getCode() == 1000)
            this.errorStrategy.onPreviewCompleted(video);
        else if (error.getCode() == 1001)
            this.errorStrategy.onPreviewSkipped(video);
        else {
            handled = false;
        }
        return handled;
    }

    private boolean handleDrmError(IVideo video, ISdkError error, String log) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/error/ErrorHelper", "handleDrmError: error=" + error + ", video=" + video);
        }
        String errorCode = String.valueOf(error.getCode());
        String errorMessage = formatErrorDetail(error.getString(), describeVideo(video));
        // Every module 301 error is claimed and shown with its numeric code.
        this.errorStrategy.showDrmError(errorCode, log, errorMessage);
        return true;
    }

    private boolean isAuthRetryCode(String errorCode) {
        return ("A00110".equals(errorCode)) || ("A00111".equals(errorCode)) || ("A00002".equals(errorCode));
    }

    public static boolean isVipAccountError(String errorCode) {
        boolean ret = ("Q00311".equals(errorCode)) || ("A00005".equals(errorCode)) || ("A10001".equals(errorCode)) || ("A10002".equals(errorCode));
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/error/ErrorHelper", "isVipAccountError: ret=" + ret);
        }
        return ret;
    }

    private boolean handleNetworkError(ISdkError error) {
        boolean handled = true;
        // The HTTP code is compared as text, so for example module 203 with HTTP code -50 gives
        // showNetworkError(0).
        if (((error.getModule() == 201) || (error.getModule() == 203) || (error.getModule() == 202) || (error.getModule() == 205)) && ("-50".equals(String.valueOf(error.getHttpCode())))) {
            this.errorStrategy.showNetworkError(0);
            LogUtils.d("Player/error/ErrorHelper", "handleNetWorkError(): handled");
        }
        else if ((error.getModule() == 106) && ((3001 == error.getCode()) || (1001 == error.getCode()) || (2001 == error.getCode()))
                && StringUtils2.isAllEmpty(error.getServerCode())) {
            this.errorStrategy.showNetworkError(0);
            LogUtils.d("Player/error/ErrorHelper", "handleNetWorkError(): handled");
        }
        else
        {
            LogUtils.d("Player/error/ErrorHelper", "handleNetWorkError(): not handled");
            handled = false;
        }
        return handled;
    }

    private void handleCommonError(IVideo video, ISdkError error, String log) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/error/ErrorHelper", "handleCommonError: error=" + error + ", video=" + video);
        }

        int noNetworkState = NetworkStateChecker.getInstance().getNetState();

        boolean handledNoNet = false;

        // Network states 0, 3 and 4 replace the error screen with a network error carrying that
        // state; every other state shows the common error.
        switch (noNetworkState) {
            case 0:
            case 3:
            case 4:
                this.errorStrategy.showNetworkError(noNetworkState);
                handledNoNet = true;
                break;
            default:
                break;
        }

        LogUtils.d("Player/error/ErrorHelper", "handled no net = " + handledNoNet + "netState = " + noNetworkState);
        if (!handledNoNet) {
            String errorMessage = formatErrorDetail(error.getString(), describeVideo(video));
            this.errorStrategy.showCommonError(error, errorMessage, log);
        }
    }

    /**
     * With a null video description, for example, errorInfo "E" gives "{\nE, null\n}\n\n", because
     * %s prints null as "null".
     */
    private static String formatErrorDetail(String errorInfo, String videoInfo) {
        return String.format("{\n%s, %s\n}\n\n", errorInfo, videoInfo);
    }

    private static boolean isVipErrorCode(String errorCode) {
        return ("Q00302".equals(errorCode)) || ("Q00304".equals(errorCode)) || ("Q00305".equals(errorCode)) || ("Q00310".equals(errorCode)) || ("Q00505".equals(errorCode)) || ("Q00503".equals(errorCode));
    }

    private static boolean isAuthDeniedError(ISdkError error) {
        return (1003 == error.getCode()) && (("A00000-405".equals(error.getServerCode())) || ("A00000-493".equals(error.getServerCode())) || ("A00000-406".equals(error.getServerCode())));
    }

    public void notifyVideoSwitching(boolean userSwitching) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/error/ErrorHelper", "notifyVideoSwitching(" + userSwitching + ")");
        }

        // Only recorded here; onPreparing applies it at the next video change.
        this.userNotified = userSwitching;
    }

    private boolean isErrorNeedLog(ISdkError error) {
        boolean needLog = true;
        // Always returns true, so postErrorLog takes the worker-thread path.
        PlayerLog.logDebug("Player/error/ErrorHelper", "isErrorNeedLog: return " + needLog + ", error=" + error);
        return needLog;
    }

    private void postErrorLog(ISdkError error)
    {
        if (isErrorNeedLog(error))
            ThreadUtils.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d("Player/error/ErrorHelper", ">> getLogAsync");
                    }
                    // Log collection runs off the main thread, and only the message brings the
                    // display back to the main-looper handler, where the strategy's show methods
                    // are called.
                    ErrorHelper.this.errorLog = ErrorHelper.this.getErrorLog(error);
                    Message message = ErrorHelper.this.handler.obtainMessage();
                    message.what = 100;
                    message.sendToTarget();
                    if (LogUtils.mIsDebug)
                        LogUtils.d("Player/error/ErrorHelper", "<< getLogAsync");
                }
            });
        else {
            Message message = this.handler.obtainMessage();
            message.what = 100;
            message.sendToTarget();
        }
    }

    private String getErrorLog(ISdkError error)
    {
        // The log snapshot is taken before the strategy collects, and module 106 logs gain the
        // native backtrace.
        LogRecord.snapShot();
        String log = this.errorStrategy.collectErrorLog(error);
        if ((error != null) && (error.getModule() == 106)) {
            log = log + error.getBacktrace();
        }

        return log;
    }

    private boolean isAccountLoginError(ISdkError error) {
        // Matches on the server code from any module, or on code 3001 alone.
        return ("A00110".equals(error.getServerCode())) || ("A00111".equals(error.getServerCode())) || (3001 == error.getCode());
    }

    private static String describeVideo(IVideo video) {
        String info = null;
        if (video != null) {
            StringBuilder sb = new StringBuilder();
            BitStream bs = video.getCurrentBitStream();
            // def shows the current bitstream's definition, or "NULL" when there is none; a null
            // video gives a null description.
            sb.append("video(").append("aid=").append(video.getAlbumId()).append(", tvid=").append(video.getTvId()).append(", aname=").append(video.getAlbumName()).append(", def=").append(bs != null ? (Object) Integer.valueOf(bs.getDefinition()) : "NULL").append(")");

            info = sb.toString();
        }

        return info;
    }

    public void clearError() {
        PlayerLog.logDebug("Player/error/ErrorHelper", "clearError()");
        // Both switching flags return to true and the stored error is dropped, so a later strategy
        // swap replays nothing.
        this.errorStrategy.clearError();
        this.userNotified = true;
        this.userSwitching = true;
        this.lastError = null;
    }

    public void stop() {
        PlayerLog.logDebug("Player/error/ErrorHelper", "stop()");
    }

    /**
     * These state callbacks need no error handling and are left empty.
     */
    @Override
    public void onStarted(IMediaPlayer player, IMedia video)
    {
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia video, int pos, boolean isPausedFromUser)
    {
    }

    @Override
    public void onSeekCompleted(IMediaPlayer player, IMedia video, int time)
    {
    }

    @Override
    public void onAdStateChanged(IMediaPlayer player, IMedia video, boolean isAd)
    {
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia video)
    {
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia video)
    {
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia video)
    {
    }

    @Override
    public void onSleep(IMediaPlayer player, IMedia video)
    {
    }

    @Override
    public void onWakeup(IMediaPlayer player, IMedia video)
    {
    }

    @Override
    public void onEvent(int type) {
        // Passes preparing along so the strategy can tell whether the event came during a prepare.
        this.errorStrategy.onSpecialEvent(type, this.preparing);
    }

    public void onErrorClicked() {
        PlayerLog.logDebug("Player/error/ErrorHelper", "onErrorClicked()" + this.errorStrategy);
        this.errorStrategy.onErrorClicked();
    }

    public void attachListener(PlayerListener onKeyListener) {
    }

    public void markFinishing() {
        // From here on onError drops every error; only Controller.setFinished(false) clears it.
        this.finishing = true;
    }

    /**
     * The player's marks of where the session is, which decide how a later error is shown.
     */
    public class Controller {
        /**
         * Same effect as onPrepared, for callers outside the player callback.
         */
        public void markPrepared() {
            preparing = false;
        }

        public void setFinished(boolean finished) {
            finishing = finished;
        }
    }

    private final Controller controller = new Controller();
    private OnPlayerErrorListener errorListener;
    private PlayerListenerHub listenerHub;
    private int networkState;

    public Controller getController() {
        return controller;
    }

    public void setLoading(boolean loading) {
        // Sets the same flag that onPreparing and onPrepared manage, so the last writer decides
        // what onEvent reports.
        this.preparing = loading;
    }

    public void setErrorListener(OnPlayerErrorListener listener) {
        this.errorListener = listener;
    }

    public void setListenerHub(PlayerListenerHub hub) {
        this.listenerHub = hub;
    }

    public void onNetworkChanged(int state) {
        PlayerLog.logDebug("Player/error/ErrorHelper", "onNetworkChanged(" + state + ") lastError=" + lastError);
        this.networkState = state;
    }

    /**
     * Ends the session: nothing more is reported for it.
     */
    public void release() {
        // The strategy and handler are kept; a message 100 already queued still runs but returns
        // early because currentVideo is null.
        finishing = true;
        lastError = null;
        currentVideo = null;
        errorListener = null;
        listenerHub = null;
    }

    static
    {
        errorTypeMap.put(0, TrackerRecord.ECTYPE.OTHER);
        // The native player maps to ERROR_NATIVEPLAYER, the system player to ERROR_SYSTEMPLAYER,
        // and all four data modules to ERROR_DATA.
        errorTypeMap.put(106, TrackerRecord.ECTYPE.ERROR_NATIVEPLAYER);
        errorTypeMap.put(102, TrackerRecord.ECTYPE.ERROR_SYSTEMPLAYER);
        errorTypeMap.put(201, TrackerRecord.ECTYPE.ERROR_DATA);
        errorTypeMap.put(202, TrackerRecord.ECTYPE.ERROR_DATA);
        errorTypeMap.put(203, TrackerRecord.ECTYPE.ERROR_DATA);
        errorTypeMap.put(205, TrackerRecord.ECTYPE.ERROR_DATA);
    }
}
