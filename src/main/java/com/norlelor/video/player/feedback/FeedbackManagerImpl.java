/*
 * Singleton FeedBackManager entry point that records the init flags and delegates all work to the
 * FeedbackController singleton.
 */
package com.norlelor.video.player.feedback;

import com.norlelor.sdk.env.PluginEnv;
import com.norlelor.sdk.player.FeedBackManager;
import com.norlelor.sdk.player.IMedia;

public class FeedbackManagerImpl  implements FeedBackManager {
    private static FeedbackManagerImpl instance = null;

    private static boolean diagnoseEnabled = false;

    private static boolean needUpload = false;

    private FeedbackManagerImpl() {
    }

    public static synchronized FeedbackManagerImpl getInstance() {
        if (instance == null) {
            instance = new FeedbackManagerImpl();
        }
        return instance;
    }

    /**
     * Must precede sendFeedback; it passes the plugin context and the upload flag into
     * FeedbackController.inititialize.
     */
    public void init(boolean isDiagnoseEnabled, boolean isNeedUpload) {
        needUpload = isNeedUpload;
        diagnoseEnabled = isDiagnoseEnabled;
        FeedbackController.getInstance().inititialize(PluginEnv.getInstance().getContext(), isNeedUpload);
    }

    public void sendFeedback(FeedBackManager.OnFeedbackFinishedListener listener) {
        FeedbackController.getInstance().sendFeedback(listener);
    }

    public void cancelNetDiagnose() {
    }

    public void startNetDiagnose(IMedia media, FeedBackManager.OnFeedbackFinishedListener listener) {
        FeedbackController.getInstance().startNetDiagnosis(media, listener);
    }
}
