/*
 * Fetches the program list for a carousel channel at most once per instance and delivers the
 * outcome to a ProgramListListener on the main thread. startLoad dispatches one
 * FetchCarouselProgramListJob whose callback, WebProgramListProxy, maps the job state to
 * notifyWebProgramListReady or notifyException. Those methods post message 2 or 3 to MainHandler,
 * which calls the listener with the stored video. The started flag turns later startLoad calls
 * into no-ops, so reloading needs a new instance.
 */
package com.norlelor.video.player.lib.data.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.ContextCancellable;
import com.norlelor.sdk.util.task.JobResult;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.lib.share.sdk.player.data.job.JobNotifier;
import com.norlelor.video.player.lib.data.job.FetchCarouselProgramListJob;

public class CarouselProgramListLoader {
    private final JobNotifier jobRunner = new JobNotifier();
    private IVideo video;
    private LoaderContext loaderHost;
    /**
     * Created lazily from the host context on the first dispatch; since startLoad dispatches at
     * most once, a single job uses it.
     */
    private Cancellable job;
    /**
     * Set on the first startLoad that has a video and never cleared.
     */
    private boolean started;
    private IVideoProvider.ProgramListListener listener;
    private TVChannelCarousel channel;
    private PlayerConfig2 playListProvider;
    private final Handler mainHandler = new MainHandler(Looper.getMainLooper());
    /**
     * One shared proxy instance; it posts code 2 on success and code 3 on failure.
     */
    private final JobCallback webProgramListProxy = new WebProgramListProxy();

    // Message codes: 1 = program list ready, 2 = web program list ready, 3 = error.
    class MainHandler extends Handler {
        MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/CarouselProgramListLoader", "handleMessage(" + msg + ")");
            }
            switch (msg.what) {
                case 1:
                    if (CarouselProgramListLoader.this.listener != null) {
                        CarouselProgramListLoader.this.listener.onProgramListReady(CarouselProgramListLoader.this.video);
                        return;
                    }
                    return;
                case 2:
                    if (CarouselProgramListLoader.this.listener != null) {
                        CarouselProgramListLoader.this.listener.onWebProgramListReady(CarouselProgramListLoader.this.video);
                        return;
                    }
                    return;
                case 3:
                    if (CarouselProgramListLoader.this.listener != null) {
                        // notifyException always attaches a ProgramListException to code 3, so
                        // this cast holds; code and message are null when the job gave no error.
                        ProgramListException error = (ProgramListException) msg.obj;
                        CarouselProgramListLoader.this.listener.onException(CarouselProgramListLoader.this.video, error.code, error.message);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    class WebProgramListProxy implements JobCallback {
        WebProgramListProxy() {
        }

        @Override
        public void onJobDone(JobResult<IVideo> result) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/CarouselProgramListLoader", "mWebProgramListProxy.onJobDone(" + result + ")");
            }
            // State 2 is handled as success and state 3 as failure; any other state posts nothing.
            switch (result.getState()) {
                case 2:
                    CarouselProgramListLoader.this.notifyWebProgramListReady();
                    return;
                case 3:
                    CarouselProgramListLoader.this.notifyException(result.getError());
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Carries the extracted code and message as the message payload, so the handler never touches
     * the SdkException itself.
     */
    private static class ProgramListException {
        String code;
        String message;

        public ProgramListException(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public CarouselProgramListLoader(LoaderContext loader, IVideo video, TVChannelCarousel channel, PlayerConfig2 playListProvider) {
        if (LogUtils.mIsDebug) {
            // video may be null here; the log prints "NULL" instead of calling toStringBrief on
            // it.
            LogUtils.d("Player/Lib/Data/CarouselProgramListLoader", new StringBuilder().append("CarouselProgramListLoader(")
                    .append(video != null ? video.toStringBrief() : "NULL").append(", channel= ").append(channel).append(")")
                    .toString());
        }
        this.loaderHost = loader;
        this.video = video;
        this.channel = channel;
        this.playListProvider = playListProvider;
    }

    /**
     * loaderHost must supply a context by the time the first job is dispatched.
     */
    private void startJob(BaseJob job) {
        if (this.job == null) {
            this.job = new ContextCancellable(this.loaderHost.getContext());
        }
        this.jobRunner.dispatch(this.job, job);
    }

    public void setListener(IVideoProvider.ProgramListListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CarouselProgramListLoader", "setListener(" + listener + ")");
        }
        this.listener = listener;
    }

    public void startLoad() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CarouselProgramListLoader", "startLoad() mLoading=" + this.started);
        }
        // With a null video nothing is dispatched and started stays false; because video never
        // changes, every later call is also a no-op.
        if (!this.started && this.video != null) {
            this.started = true;
            // The results of these two calls are not used.
            this.video.getLiveChannelId();
            if (this.channel != null) {
                String.valueOf(this.channel.id);
            }
            // channel is passed to the job as is, even when null.
            startJob(new FetchCarouselProgramListJob(this.video, this.webProgramListProxy, this.channel, this.playListProvider));
        }
    }

    /**
     * A null exception still posts code 3, with null code and message, so the listener is told of
     * every failure.
     */
    protected void notifyException(SdkException ex) {
        String code = null;
        String message = null;
        if (ex != null) {
            code = ex.getCode();
            message = ex.getMessage();
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CarouselProgramListLoader", "notifyException(" + code + ", " + message + ")");
        }
        Message msg = this.mainHandler.obtainMessage(3);
        msg.obj = new ProgramListException(code, message);
        msg.sendToTarget();
    }

    protected void notifyWebProgramListReady() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CarouselProgramListLoader", "notifyWebProgramListReady()");
        }
        // Code 2 reaches onWebProgramListReady with the stored video.
        this.mainHandler.obtainMessage(2).sendToTarget();
    }
}
