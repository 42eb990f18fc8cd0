/*
 * Loads a carousel video's current program and then its full program list, and reports each result
 * to a listener on the main thread. startLoad builds a FetchCurrentChannelDetailJob with a
 * FetchChannelDetailJob as its next job and gives each a JobDoneListener tagged with a message
 * code. runJob dispatches the chain through the JobNotifier. Completion callbacks post messages to
 * mainHandler, which reads the program list from the video's provider and calls the listener. The
 * loading flag is set once and never cleared here, so startLoad can start a load at most once per
 * instance.
 */
package com.norlelor.video.player.lib.data.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.ContextCancellable;
import com.norlelor.sdk.utils.job.JobSession;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.lib.share.sdk.player.data.job.JobNotifier;
import com.norlelor.video.player.lib.data.job.FetchChannelDetailJob;
import com.norlelor.video.player.lib.data.job.FetchCurrentChannelDetailJob;

public class CarouselCurrentAndNextLoader {
    private LoaderContext loaderContext;
    private IVideo video;
    private IVideoProvider.CarouselProgramListener listener;
    private boolean loading;
    /**
     * Created lazily by runJob and then reused, so every job this loader dispatches shares one
     * cancellable.
     */
    private Cancellable job;
    private final JobNotifier jobExecutor = new JobNotifier();
    /**
     * Carries the code and message of a failed job to mainHandler as msg.obj; both fields are null
     * when the session had no error.
     */
    private static class ErrorInfo {
        String code;
        String message;

        public ErrorInfo(String code, String message) {
            super();
            this.code = code;
            this.message = message;
        }

    }

    // what: 1 = program list loaded, 2 = error, 3 = current program loaded
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/CarouselCurrentAndNextLoader", "handleMessage(" + msg + ")");
            }
            switch (msg.what) {
                case 1:
                    // The listener is read when the message is handled, not when it is posted: one
                    // set after startLoad still gets later results, and a null listener drops the
                    // message.
                    if (listener != null) {
                        // Cases 1 and 3 both pass the same provider program list; the code only
                        // decides which listener method receives it.
                        listener.onProgramListReady(video.getProvider().getProgramList());
                    }
                    break;
                case 2:
                    if(listener != null) {
                        ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                        listener.onException(video, errorInfo.code,
                                errorInfo.message);
                    }
                    break;
                case 3:
                    if(listener != null) {
                        listener.onCurrentProgramReady(video.getProvider().getProgramList());
                    }
                    break;
                default:
                    break;
            }
        }

    };

    public CarouselCurrentAndNextLoader(LoaderContext context, IVideo video) {
        super();
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CarouselCurrentAndNextLoader", "CarouselCurrentAndNextLoader(" + video
                    + ")");
        }
        this.loaderContext = context;
        this.video = video;
    }

    /**
     * The ContextCancellable is built from the loader context's Android context on the first call
     * only; later dispatches reuse it.
     */
    private void runJob(BaseJob job) {
        if (this.job == null) {
            this.job = new ContextCancellable(loaderContext.getContext());
        }
        jobExecutor.dispatch(this.job, job);
    }


    public void setListener(IVideoProvider.CarouselProgramListener listener) {
        if (LogUtils.mIsDebug==true) {
            LogUtils.d("Player/Lib/Data/CarouselCurrentAndNextLoader", "setListener(" + listener + ")");
        }
        this.listener = listener;
    }
    public void startLoad() {
        if (LogUtils.mIsDebug==true) {
            LogUtils.d("Player/Lib/Data/CarouselCurrentAndNextLoader", "startLoad() mLoading=" + loading);
        }

        // A second startLoad call is ignored, because nothing shown resets loading.
        if (!loading) {
            loading = true;
            // The phase given to each JobDoneListener becomes the handler's what code: 3 goes to
            // onCurrentProgramReady and 1 goes to onProgramListReady.
            BaseJob fetchCurrent = new FetchCurrentChannelDetailJob(video, null, new JobDoneListener(3));
            FetchChannelDetailJob fetchCD = new FetchChannelDetailJob(video, null, new JobDoneListener(1));

            // Only fetchCurrent is dispatched; fetchCD runs as its next job, so the list fetch
            // follows the current-program fetch.
            fetchCurrent.setNextJobs(new BaseJob[]{fetchCD});

            runJob(fetchCurrent);
        }
    }


    /**
     * Turns a finished session into a handler message: state 2 posts this listener's phase, state
     * 3 posts the session error, and any other state posts nothing.
     */
    private class JobDoneListener implements JobCallback{
        private final int phase;


        public JobDoneListener(int phase) {
            super();
            this.phase = phase;
        }

        @Override
        public void onJobDone(JobSession<IVideo> session) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/CarouselCurrentAndNextLoader", "mCurrentProgramListProxy.onJobDone(" + session + ")");
            }
            switch (session.getState()) {
                case 2:
                    notifyProgramReady(phase);
                    break;
                case 3:
                    notifyException(session.getError());

                    break;
                default:
                    break;
            }
        }
    }

    protected void notifyProgramReady(int what) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CarouselCurrentAndNextLoader", "notifyCurrentProgramReady()" + what);
        }
        // obtainMessage binds the message to mainHandler, so it can be called from any thread and
        // handleMessage still runs on the main looper.
        mainHandler.obtainMessage(what).sendToTarget();
    }

    /**
     * A null exception still posts what 2, with an ErrorInfo whose code and message are both null.
     */
    protected void notifyException(SdkException e) {
        String m = null;
        String c = null;
        if (e != null) {
            c = e.getCode();
            m = e.getErrorMessage();
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CarouselCurrentAndNextLoader", "notifyException(" + c + ", " + m + ")");
        }

        Message msg = mainHandler.obtainMessage(2);
        msg.obj = new ErrorInfo(c, m);
        msg.sendToTarget();
    }

}
