/*
 * Answers the home-state interface for other modules through one eagerly created instance. Key
 * events go first to the feedback key processor and then to the home's key dispatcher. User
 * actions mark the home data loader active. Leaving the home, returning, going to the background
 * and exiting become pause, resume, background and destroy notices from the lifecycle manager, and
 * the remaining switches return fixed values.
 */
package com.norlelor.video.app.epg.home;

import android.app.Activity;
import android.view.KeyEvent;

import com.norlelor.video.app.epg.feedback.FeedbackFactory;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataLoader;
import com.norlelor.video.app.epg.home.keyevent.KeyEventDispatcher;
import com.norlelor.video.app.epg.home.lifecycle.LifecycleManager;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.IHomeStateManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackKeyProcessor;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.callback.CardDataListener;

/**
 * The home's state as the other modules see it: the keys of the home screen (its key handlers and
 * the feedback key sequences), the user's activity, leaving and coming back to the home, and the
 * home's switches, which this build leaves at their defaults (no placeholders, tips and trial
 * items shown, the native VIP page, no exit notice).
 */
public class HomeStateManager extends IHomeStateManager.Wrapper {
    private static final String TAG = "HomeStateManager";
    private static final HomeStateManager INSTANCE = new HomeStateManager();
    /**
     * Created once along with the single instance, so every dispatch call feeds the same
     * processor.
     */
    private final IFeedbackKeyProcessor feedbackKeyProcessor = FeedbackFactory.createFeedback();

    public static HomeStateManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onUserAction() {
        HomeDataLoader.getInstance().markActive();
    }

    @Override
    public String getClientId() {
        return AppRuntimeEnv.get().getDefaultUserId();
    }

    /** A key of the home screen goes to the feedback key sequences and to the home's key handlers. */
    @Override
    public boolean dispatch(KeyEvent event, Activity activity) {
        // The processor's answer is not used: only the dispatcher's result decides whether the key
        // is consumed.
        feedbackKeyProcessor.onKeyEvent(event, activity);
        return KeyEventDispatcher.getInstance().dispatchKeyEvent(event);
    }

    @Override
    public void onLeaveHome(Activity activity) {
        LifecycleManager.getInstance().notifyPause();
    }

    @Override
    public void onReturnHome(Activity activity) {
        LifecycleManager.getInstance().notifyResume();
    }

    @Override
    public void start() {
        LogUtils.d(TAG, "start");
    }

    @Override
    public boolean isPlaceholderEnabled() {
        return false;
    }

    @Override
    public boolean isPlaceholderForced() {
        return false;
    }

    @Override
    public String getTagId() {
        return "";
    }

    @Override
    public boolean isTipDisabled() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean useNativeVipPage() {
        return true;
    }

    @Override
    public void setBackground(boolean background) {
        // Only the move to the background is announced; passing false sends nothing, and the
        // return is covered by onReturnHome.
        if (background) {
            LifecycleManager.getInstance().notifyBackground();
        }
    }

    @Override
    public void onExit() {
        LifecycleManager.getInstance().notifyDestroy();
    }

    @Override
    public boolean isExitNotifyEnabled() {
        return false;
    }

    @Override
    public void onAuthorizationChanged(String authorization) {
        LogUtils.d(TAG, "authorization changed");
    }

    /** The home keeps no user-centre card data of its own to report to the listener. */
    @Override
    public void setCardDataListener(CardDataListener listener) {
    }
}
