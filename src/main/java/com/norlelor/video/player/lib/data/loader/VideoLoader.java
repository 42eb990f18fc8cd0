/*
 * Turns the results of background video data jobs into listener callbacks on the main thread.
 * Subclasses start jobs through startLoad and give each job one of the proxy callbacks. Each proxy
 * maps a job result to a notify method, which posts a Message to a main-looper handler. The
 * handler then calls whichever VideoLoadListener is set when the message is processed. load,
 * preLoad and cancelLoad share the fullLoading and preLoading flags and the Cancellable job, and
 * call the empty onPreLoad, onOverTime and onCancelLoad hooks that subclasses override; cancelLoad
 * must run before load or preLoad will call those hooks again.
 */
package com.norlelor.video.player.lib.data.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.ContextCancellable;
import com.norlelor.sdk.util.task.JobType;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.lib.share.sdk.player.data.job.JobNotifier;

public class VideoLoader {
    /**
     * Dispatches each job from startLoad together with the shared Cancellable.
     */
    private final JobNotifier jobManager = new JobNotifier();
    /**
     * Bound to the main looper, so every posted notification reaches the listener on the main
     * thread, whatever thread the job finished on.
     */
    private final Handler handler = new CallbackHandler(Looper.getMainLooper());
    /**
     * Routes basic-info job results: type 2 posts the loaded video as basic info, type 3 reports
     * an exception with type 1, and any other type is only logged. The other proxies follow the
     * same pattern, each with its own notify method and exception type.
     */
    private final JobCallback basicProxy = new JobCallback() {
        @Override
        public void onJob(JobType<IVideo> jobValue) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/VideoLoader", "mBasicProxy.onJobDone(" + jobValue + ")");
            }
            switch (jobValue.getType()) {
                case 2:
                    notifyVideoReady(jobValue.getData());
                    break;
                case 3:
                    notifyException(1, jobValue.getData(), jobValue.getException());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Failures report exception type 3, and success goes through notifyHistoryReady, which may
     * call the listener at once when already on the main thread.
     */
    private final JobCallback historyProxy = new JobCallback() {
        @Override
        public void onJob(JobType<IVideo> jobValue) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/VideoLoader", "mHistoryProxy.onJobDone(" + jobValue + ")");
            }

            switch (jobValue.getType()) {
                case 2:
                    notifyHistoryReady(jobValue.getData());
                    break;
                case 3:
                    notifyException(3, jobValue.getData(), jobValue.getException());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Episode and full-episode failures both report exception type 2, so the listener cannot tell
     * them apart by type.
     */
    private final JobCallback episodeProxy = new JobCallback() {
        @Override
        public void onJob(JobType<IVideo> jobValue) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/VideoLoader", "mEpisodeProxy.onJobDone(" + jobValue + ")");
            }

            switch (jobValue.getType()) {
                case 2:
                    notifyEpisodeReady(jobValue.getData());
                    break;
                case 3:
                    notifyException(2, jobValue.getData(), jobValue.getException());
                    break;
                default:
                    break;
            }
        }
    };
    private final JobCallback fullEpisodeProxy = new JobCallback() {
        @Override
        public void onJob(JobType<IVideo> jobValue) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/VideoLoader", "mFullEpisodeProxy.onJobDone(" + jobValue + ")");
            }

            switch (jobValue.getType()) {
                case 2:
                    notifyFullEpisodeReady(jobValue.getData());
                    break;
                case 3:
                    notifyException(2, jobValue.getData(), jobValue.getException());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Playlist and trailer failures share exception type 5.
     */
    private final JobCallback playlistProxy = new JobCallback() {
        @Override
        public void onJob(JobType<IVideo> jobValue) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/VideoLoader", "mPlaylistProxy.onJobDone(" + jobValue + ")");
            }

            switch (jobValue.getType()) {
                case 2:
                    notifyPlaylistReady(jobValue.getData());
                    break;
                case 3:
                    notifyException(5, jobValue.getData(), jobValue.getException());
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Trailer results are delivered through the playlist notification, so the listener receives
     * them in onPlaylistReady.
     */
    private final JobCallback trailerProxy = new JobCallback() {
        @Override
        public void onJob(JobType<IVideo> jobValue) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/VideoLoader", "mTrailerProxy.onJobDone(" + jobValue + ")");
            }

            switch (jobValue.getType()) {
                case 2:
                    notifyPlaylistReady(jobValue.getData());
                    break;
                case 3:
                    notifyException(5, jobValue.getData(), jobValue.getException());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both interactive marketing proxies report failures with type 8; on success the handler
     * passes 1 for this proxy and 2 for the ad proxy to onInteractiveMarketingReady.
     */
    private final JobCallback interactiveMarketingProxy = new JobCallback() {
        @Override
        public void onJob(JobType<IVideo> jobValue) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/VideoLoader", "mInteractiveMarketingProxy.onJobDone(" + jobValue + ")");
            }

            switch (jobValue.getType()) {
                case 2:
                    notifyInteractiveMarketingReady(jobValue.getData());
                    break;
                case 3:
                    notifyException(8, jobValue.getData(), jobValue.getException());
                    break;
                default:
                    break;
            }
        }
    };

    private final JobCallback interactiveMarketingAdProxy = new JobCallback() {
        @Override
        public void onJob(JobType<IVideo> jobValue) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/VideoLoader", "mInteractiveMarketingAdProxy.onJobDone(" + jobValue + ")");
            }

            switch (jobValue.getType()) {
                case 2:
                    notifyInteractiveMarketingAdReady(jobValue.getData());
                    break;
                case 3:
                    notifyException(8, jobValue.getData(), jobValue.getException());
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * Read by the handler when each message is processed, not when it is posted, so a message
     * handled after the listener is cleared is dropped, and one handled after it is replaced goes
     * to the new listener.
     */
    private IVideoProvider.VideoLoadListener listener;

    private IVideo video;
    /**
     * Shared by every job started since the last cancel; null before the first startLoad and after
     * cancelLoad.
     */
    private Cancellable job;

    /**
     * Set by the first load and cleared only by cancelLoad; while it is set, load replays
     * notifications instead of calling onOverTime.
     */
    private boolean fullLoading;
    /**
     * Set by preLoad and cleared only by cancelLoad; it keeps onPreLoad to one call per cycle.
     */
    private boolean preLoading;

    private LoaderContext loaderContext;

    public VideoLoader(LoaderContext loaderContext, IVideo video) {
        this.loaderContext = loaderContext;
        this.video = video;
    }

    protected void notifyVideoReady(IVideo video) {
        handler.obtainMessage(MSG_BASIC, video).sendToTarget();
    }

    protected void notifyHistoryReady(IVideo video) {
        // On the main thread the listener is called synchronously, so it can run ahead of messages
        // already queued. For example, load's replay branch running on the main thread delivers
        // history before the basic and episode messages it posted just before, and before the
        // playlist message posted after.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/VideoLoader", "notifyHistoryReady(" + listener + ", )");
            }
            if (listener != null)
                listener.onHistoryReady(video);
        } else {
            handler.obtainMessage(MSG_HISTORY, video).sendToTarget();
        }
    }

    protected void notifyEpisodeReady(IVideo video) {
        handler.obtainMessage(MSG_EPISODE, video).sendToTarget();
    }

    protected void notifyFullEpisodeReady(IVideo video) {
        handler.obtainMessage(MSG_FULL_EPISODE, video).sendToTarget();
    }

    protected void notifyPlaylistReady(IVideo video) {
        handler.obtainMessage(MSG_PLAYLIST, video).sendToTarget();
    }

    protected void notifyInteractiveMarketingReady(IVideo video) {
        handler.obtainMessage(MSG_INTERACTIVE_MARKETING, video).sendToTarget();
    }

    protected void notifyInteractiveMarketingAdReady(IVideo video) {
        handler.obtainMessage(MSG_INTERACTIVE_MARKETING_AD, video).sendToTarget();
    }

    /**
     * The type goes in arg1 and the video and exception go in an ExceptionInfo, because a Message
     * carries only one object. A null exception is allowed; code and detail are read only for the
     * log and stay null in that case.
     */
    protected void notifyException(int type, IVideo video, SdkException exception) {
        String exCode = null;
        String exDetail = null;
        if (exception != null) {
            exCode = exception.getCode();
            exDetail = exception.getDetail();
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VideoLoader", "notifyException(" + video + ", " + exCode + ", " + exDetail + ")");
        }
        Message msg = handler.obtainMessage(MSG_EXCEPTION);
        msg.arg1 = type;
        msg.obj = new ExceptionInfo(video, exception);
        msg.sendToTarget();
    }

    /**
     * These getters let subclasses pass a proxy to a job as its callback; each returns the same
     * instance on every call.
     */
    protected final JobCallback getBasicProxy() {
        return basicProxy;
    }

    protected final JobCallback getHistoryProxy() {
        return historyProxy;
    }

    protected final JobCallback getPlaylistProxy() {
        return playlistProxy;
    }

    protected final JobCallback getFullEpisodeProxy() {
        return fullEpisodeProxy;
    }

    protected final JobCallback getInteractiveMarketingProxy() {
        return interactiveMarketingProxy;
    }

    protected final JobCallback getInteractiveMarketingAdProxy() {
        return interactiveMarketingAdProxy;
    }

    /**
     * The first job after construction or after cancelLoad creates a new ContextCancellable;
     * later jobs reuse it until the next cancel.
     */
    protected void startLoad(BaseJob newJob) {
        if (job == null) {
            job = new ContextCancellable(loaderContext.getContext());
        }
        // Every job started before the next cancelLoad is dispatched with this same Cancellable.
        jobManager.dispatch(job, newJob);
    }

    public void setListener(IVideoProvider.VideoLoadListener videoLoadListener) {
        listener = videoLoadListener;
    }

    /**
     * Returns the video set at construction or by setVideo, which is also the one load replays.
     */
    public final IVideo getVideo2() {
        return video;
    }

    public void setVideo(IVideo video) {
        this.video = video;
    }

    public LoaderContext getLoaderContext() {
        return loaderContext;
    }

    /**
     * Always runs preLoad first, which does nothing if it already ran this cycle. The first call
     * then marks full loading and calls onOverTime. Any later call before cancelLoad re-posts
     * basic, episode, history and playlist notifications for the current video instead of loading
     * again.
     */
    public final void load() {
        preLoad();
        if (!fullLoading) {
            fullLoading = true;
            onOverTime();
        } else if (null != video) {
            notifyVideoReady(video);
            notifyEpisodeReady(video);
            notifyHistoryReady(video);
            notifyPlaylistReady(video);
        }
    }

    /**
     * Does nothing unless load or preLoad has run since the last cancel. Otherwise it cancels the
     * shared Cancellable, drops it so the next startLoad creates a fresh one, calls onCancelLoad,
     * and clears both flags so the next load or preLoad calls its hook again. Messages already
     * posted to the handler are not removed and still reach the listener.
     */
    public final void cancelLoad() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VideoLoader", "cancelLoad() mFullLoading=" + fullLoading + ", mPreLoading=" + preLoading);
        }
        if (fullLoading || preLoading) {
            if (job != null) {
                job.cancel();
                job = null;
            }
            onCancelLoad();
            fullLoading = false;
            preLoading = false;
        }
    }

    /**
     * Calls onPreLoad at most once until cancelLoad resets preLoading.
     */
    public final void preLoad() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VideoLoader", "preLoad() mFullLoading=" + fullLoading + ", mPreLoading=" + preLoading);
        }
        if (!preLoading) {
            preLoading = true;
            onPreLoad();
        }
    }

    /**
     * Called by load only on its first call in a cycle; empty here.
     */
    protected void onOverTime() {
    }

    /**
     * Called by cancelLoad only when a load or preload was active.
     */
    protected void onCancelLoad() {
    }

    /**
     * Called by preLoad only on its first call in a cycle.
     */
    protected void onPreLoad() {
    }

    /**
     * Runs on the main looper and maps each message code to the matching listener method; with no
     * listener set the message is discarded, and unknown codes are ignored.
     */
    private class CallbackHandler extends Handler {
        public CallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BASIC: {
                    if (listener != null) {
                        IVideo video = (IVideo) msg.obj;
                        listener.onBasicInfoReady(video);
                    }
                    break;
                }
                case MSG_HISTORY: {
                    if (listener != null) {
                        IVideo video = (IVideo) msg.obj;
                        listener.onHistoryReady(video);
                    }
                    break;
                }
                case MSG_EPISODE: {
                    if (listener != null) {
                        IVideo video = (IVideo) msg.obj;
                        listener.onEpisodeReady(video);
                    }
                    break;
                }
                case MSG_PLAYLIST: {
                    if (listener != null) {
                        IVideo video = (IVideo) msg.obj;
                        listener.onPlaylistReady(video);
                    }
                    break;
                }
                case MSG_EXCEPTION: {
                    if (listener != null) {
                        // The exception type was stored in arg1 by notifyException.
                        int type = msg.arg1;
                        ExceptionInfo exinfo = (ExceptionInfo) msg.obj;
                        listener.onException(type, exinfo.video, exinfo.error);
                    }
                    break;
                }
                case MSG_FULL_EPISODE: {
                    if (listener != null) {
                        IVideo video = (IVideo) msg.obj;
                        listener.onFullEpisodeReady(video);
                    }
                    break;
                }
                case MSG_INTERACTIVE_MARKETING: {
                    if (listener != null) {
                        IVideo video = (IVideo) msg.obj;
                        listener.onInteractiveMarketingReady(1, video);
                    }
                    break;
                }
                case MSG_INTERACTIVE_MARKETING_AD: {
                    if (listener != null) {
                        IVideo video = (IVideo) msg.obj;
                        listener.onInteractiveMarketingReady(2, video);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Carries a video and its exception together in one Message.obj.
     */
    private static class ExceptionInfo {
        public IVideo video;
        public SdkException error;

        public ExceptionInfo(IVideo video, SdkException error) {
            this.video = video;
            this.error = error;
        }
    }

    /**
     * Message codes used only by CallbackHandler; each must stay distinct so that handleMessage
     * can route it.
     */
    private static final int MSG_BASIC = 1;
    private static final int MSG_HISTORY = 2;
    private static final int MSG_EPISODE = 3;
    private static final int MSG_PLAYLIST = 4;
    private static final int MSG_EXCEPTION = 5;
    private static final int MSG_FULL_EPISODE = 6;
    private static final int MSG_INTERACTIVE_MARKETING = 8;
    private static final int MSG_INTERACTIVE_MARKETING_AD = 9;

    /**
     * Subclasses override this to give their own tag; the class's own log calls use the literal
     * tag, not this method.
     */
    public String getLogTag() {
        return "Player/Lib/Data/VideoLoader";
    }

}
