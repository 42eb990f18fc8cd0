/*
 * Loads the full carousel channel detail list for one channel tag and reports to a listener on the
 * main thread. It dispatches a cache-read job with a network fetch job linked to it. Each job gets
 * an AllDetailProxy holding the message code it posts: 3 for the cache read and 1 for the fetch.
 * The proxy turns a job result into a Handler message, and MainHandler turns that message into a
 * listener callback. The detail lists never travel in messages; the handler reads them from
 * ChannelDetailListCacheManager for the stored channel. Messages that arrive while the listener is
 * null are dropped, so setListener belongs before startLoad.
 */
package com.norlelor.video.player.lib.data.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.ContextCancellable;
import com.norlelor.sdk.util.task.JobResult;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.lib.share.sdk.player.data.job.JobNotifier;
import com.norlelor.video.player.lib.data.job.FetchAllCarouselChannelDetailJob;
import com.norlelor.video.player.lib.data.job.FetchAllCarouselChannelDetailJobFromCache;
import com.norlelor.video.player.lib.data.provider.ChannelDetailListCacheManager;

public class AllCarouselChannelDetailLoader {
    /**
     * One runner dispatches the chain; it always uses the shared Cancellable held in job.
     */
    private final JobNotifier jobRunner = new JobNotifier();
    private IVideo video;
    private LoaderContext loaderHost;
    /**
     * Created lazily from the host context on the first dispatch and then reused, so every job
     * this loader starts shares one cancellation scope.
     */
    private Cancellable job;
    private TVChannelCarouselTag channel;
    private IVideoProvider.AllChannelDetailListener listener;
    /**
     * Bound to the main looper so listener callbacks run on the main thread, whichever thread
     * finishes a job.
     */
    private final Handler mainHandler = new MainHandler(Looper.getMainLooper());

    // Message codes: 1 = detail fetched, 2 = error, 3 = detail read from cache.
    class MainHandler extends Handler {
        MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/AllCarouselChannelDetailLoader", "handleMessage(" + msg + ")");
            }
            switch (msg.what) {
                case 1:
                    if (AllCarouselChannelDetailLoader.this.listener != null) {
                        // The list comes from the cache manager, not from the message, so the
                        // callback sees whatever the cache holds for this channel at the moment
                        // the message is handled.
                        AllCarouselChannelDetailLoader.this.listener.onAllChannelDetailReady(AllCarouselChannelDetailLoader.this.channel, ChannelDetailListCacheManager.getInstance().getAllChannelDetailWithTags(AllCarouselChannelDetailLoader.this.channel));
                        return;
                    }
                    return;
                case 2:
                    if (AllCarouselChannelDetailLoader.this.listener != null) {
                        // notifyException always attaches a DetailException to code 2, so this
                        // cast holds; its code and message are both null when the job gave no
                        // error object.
                        DetailException exception = (DetailException) msg.obj;
                        AllCarouselChannelDetailLoader.this.listener.onException(AllCarouselChannelDetailLoader.this.video, exception.code, exception.message);
                        return;
                    }
                    return;
                case 3:
                    if (AllCarouselChannelDetailLoader.this.listener != null) {
                        AllCarouselChannelDetailLoader.this.listener.onAllChannelDetailCacheReady(AllCarouselChannelDetailLoader.this.channel, ChannelDetailListCacheManager.getInstance().getAllChannelDetailWithTags(AllCarouselChannelDetailLoader.this.channel));
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Bridges a job result to the main handler; channelCode is the message code posted on success,
     * so one class serves both the cache job (3) and the fetch job (1).
     */
    private class AllDetailProxy implements JobCallback {
        private final int channelCode;

        public AllDetailProxy(int code) {
            this.channelCode = code;
        }

        @Override
        public void onJobDone(JobResult<IVideo> result) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/AllCarouselChannelDetailLoader", "mAllDetailProxy.onJobDone(" + result + ")");
            }
            // State 2 is handled as success and state 3 as failure; any other state posts nothing.
            switch (result.getState()) {
                case 2:
                    AllCarouselChannelDetailLoader.this.notifyAllDetailReady(this.channelCode);
                    return;
                case 3:
                    AllCarouselChannelDetailLoader.this.notifyException(result.getError());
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
    private static class DetailException {
        String code;
        String message;

        public DetailException(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public AllCarouselChannelDetailLoader(TVChannelCarouselTag channel, LoaderContext loader, IVideo video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/AllCarouselChannelDetailLoader", "AllCarouselChannelDetailLoader(" + channel + video + ")");
        }
        this.loaderHost = loader;
        this.video = video;
        this.channel = channel;
    }

    /**
     * loaderHost must already supply a context here, because the first call builds the Cancellable
     * from it.
     */
    private void startJob(BaseJob job) {
        if (this.job == null) {
            this.job = new ContextCancellable(this.loaderHost.getContext());
        }
        this.jobRunner.dispatch(this.job, job);
    }

    public void setListener(IVideoProvider.AllChannelDetailListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/AllCarouselChannelDetailLoader", "setListener(" + listener + ")");
        }
        this.listener = listener;
    }

    public void startLoad() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/AllCarouselChannelDetailLoader", "startLoad() mLoading=");
        }
        // The cache read heads the chain and posts code 3 on success; the fetch job linked to it
        // posts code 1, so cached detail and fetched detail reach different listener methods.
        BaseJob job = new FetchAllCarouselChannelDetailJobFromCache(this.video, new AllDetailProxy(3));
        BaseJob job2 = new FetchAllCarouselChannelDetailJob(this.channel, this.video, new AllDetailProxy(1));
        job.link(new BaseJob[]{job2});
        // Only the head job is dispatched here; the fetch job is reached through the link.
        startJob(job);
    }

    protected void notifyAllDetailReady(int code) {
        String tag = "Player/Lib/Data/AllCarouselChannelDetailLoader";
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "notifyAllDetailReady()" + code);
        }
        // The code comes straight from the proxy; for example, AllDetailProxy(3) posts message 3,
        // which reaches onAllChannelDetailCacheReady.
        this.mainHandler.obtainMessage(code).sendToTarget();
    }

    /**
     * A null exception still posts message 2, with null code and message, so the listener is told
     * of every failure.
     */
    protected void notifyException(SdkException ex) {
        String code = null;
        String message = null;
        if (ex != null) {
            code = ex.getCode();
            message = ex.getMessage();
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/AllCarouselChannelDetailLoader", "notifyException(" + code + ", " + message + ")");
        }
        Message msg = this.mainHandler.obtainMessage(2);
        msg.obj = new DetailException(code, message);
        msg.sendToTarget();
    }
}
