/*
 * Runs one shared screen saver over whatever page is in front. start() marks it active and posts
 * idleRunnable on the fade task's handler, and every reset() removes and reposts it, so each call
 * to reset() pushes the show back by IDLE_MILLIS. When the runnable fires, show() adds a black,
 * focusable panel to the current page's content view and starts the fade cycle. Keys on the panel
 * are reported, passed to the key handler, and then hide() and start() dismiss the saver and start
 * a fresh wait. release() hides the saver and deactivates it, so reset() posts nothing until
 * start() runs again.
 */
package com.norlelor.video.app.epg.fade;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.ScreenSaverCallbacks;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.ScreenSaverController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.ScreenSaverEventSource;

import java.util.List;

/**
 * The screen saver ("screensaver" of the EPG interface factory). start() (re)starts the idle wait;
 * when it runs out the saver covers the current page with its panel, fading the panel in and out
 * while it shows. A key on the saver goes to its key handlers, is reported, and dismisses the
 * saver, which then waits for the next idle time.
 */
public class ScreenSaverImpl extends ScreenSaverController.ScreenSaverControllerBase {
    private static final String TAG = "EPG/ScreenSaverImpl";
    /** Idle time before the saver shows. */
    static final int IDLE_MILLIS = 5 * 60 * 1000;
    /**
     * Created eagerly with the class, and getInstance() always returns this object, so every page
     * shares one saver state.
     */
    private static final ScreenSaverImpl INSTANCE = new ScreenSaverImpl();

    private final ScreenSaverListenerManager listenerManager = new ScreenSaverListenerManager();
    private final ScreenSaverState state = new ScreenSaverState();
    private final ScreenSaverPingBack pingBack = new ScreenSaverPingBack();
    /**
     * Its handler carries idleRunnable as well as the fade steps, so the idle wait and the fading
     * run on the same queue; hide() clears both kinds of callback from it.
     */
    private final PanelFadeTask fadeTask = new PanelFadeTask();
    /**
     * Given to the key handler; when it is null, onSaverKey falls back to the panel's context.
     */
    private Context context;
    private Activity activity;
    /**
     * Non-null only while the saver shows: show() creates it and hide() drops it.
     */
    private LinearLayout panel;
    private ScreenSaverModelHandler modelHandler;
    private ScreenSaverAdKeyHandler adKeyHandler;
    private ScreenSaverKeyHandler keyHandler;
    private ScreenSaverCallbacks.AdCallback adCallback;
    private ScreenSaverCallbacks.ModelCallback modelCallback;
    /**
     * Copied into state by setShowing, so the ping-back sent for a key sees the same value.
     */
    private boolean showing;
    /**
     * Chooses the panel's height in show(): MATCH_PARENT when true, WRAP_CONTENT when false. The
     * width is always MATCH_PARENT.
     */
    private boolean fullScreen = true;
    private boolean active;

    public static ScreenSaverImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Posted by reset() after IDLE_MILLIS. show() returns at once if the saver already shows or no
     * page is found.
     */
    private final Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setModelHandler(ScreenSaverModelHandler handler) {
        modelHandler = handler;
    }

    @Override
    public void setAdKeyHandler(ScreenSaverAdKeyHandler handler) {
        adKeyHandler = handler;
    }

    @Override
    public void setKeyHandler(ScreenSaverKeyHandler handler) {
        keyHandler = handler;
    }

    @Override
    public void setShowing(boolean showing) {
        this.showing = showing;
        // Keeps the shared state in step with the flag, because pingBack reads that state when a
        // key is reported.
        state.setShowingScreenSaver(showing);
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /** Active from start() until release(): the idle wait runs and the saver may show. */
    @Override
    public boolean isActive() {
        return active;
    }

    /** Restarts the idle wait. */
    @Override
    public void reset() {
        // Removing the runnable first means repeated calls never stack several pending shows; when
        // the saver is inactive, this removal alone cancels any pending show.
        fadeTask.handler.removeCallbacks(idleRunnable);
        if (active) {
            fadeTask.handler.postDelayed(idleRunnable, IDLE_MILLIS);
        }
    }

    @Override
    public void start() {
        LogUtils.d(TAG, "start, showing=" + showing);
        // Must be set before reset(), which reposts the wait only while active.
        active = true;
        reset();
    }

    @Override
    public void show() {
        Activity page = getPage();
        if (showing || page == null) {
            LogUtils.d(TAG, "show skipped, showing=" + showing + ", page=" + page);
            return;
        }
        // The panel is added last to android.R.id.content, so it lies on top of the page's own
        // views.
        ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
        panel = new LinearLayout(page);
        panel.setBackgroundColor(Color.BLACK);
        panel.setFocusable(true);
        panel.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return onSaverKey(event);
            }
        });
        int height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        content.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // With focus on the panel, keys reach onSaverKey instead of the page below.
        panel.requestFocus();
        setShowing(true);
        // The fade counts are restarted before the first show step is posted.
        fadeTask.reset();
        fadeTask.handler.post(fadeTask.showRunnable);
        listenerManager.notifyShow();
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void hide() {
        // The idle wait is cancelled even when nothing shows, so after hide() no show is pending.
        fadeTask.handler.removeCallbacks(idleRunnable);
        if (!showing) {
            return;
        }
        LogUtils.d(TAG, "hide");
        // Pending fade steps are removed before the panel is dropped, because they act on
        // getTargetView(), which returns null after this.
        fadeTask.handler.removeCallbacks(fadeTask.showRunnable);
        fadeTask.handler.removeCallbacks(fadeTask.hideRunnable);
        panel.clearAnimation();
        if (panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panel = null;
        setShowing(false);
        listenerManager.notifyHide();
    }

    @Override
    public void release() {
        // hide() only removes the idle callback; clearing active afterwards stops later reset()
        // calls from posting it again.
        hide();
        active = false;
        activity = null;
        adCallback = null;
        modelCallback = null;
    }

    /** The ad loader registers here the callback that receives the saver's ad. */
    @Override
    public ScreenSaverCallbacks.AdCallbackHolder getAdCallbackHolder() {
        return new ScreenSaverCallbacks.AdCallbackHolder() {
            @Override
            public void onAdCallback(ScreenSaverCallbacks.AdCallback callback) {
                adCallback = callback;
            }
        };
    }

    /** The page registers here the callback that receives the saver's model. */
    @Override
    public ScreenSaverCallbacks.ActivityCallback getModelCallbackHolder() {
        return new ScreenSaverCallbacks.ActivityCallback() {
            @Override
            public void onLoaded(ScreenSaverCallbacks.ModelCallback callback) {
                modelCallback = callback;
            }
        };
    }

    @Override
    public ScreenSaverEventSource getEventSource() {
        return listenerManager;
    }

    /** The page set through setActivity, else the page shown last. */
    private Activity getPage() {
        // A finishing page is passed over, so the panel is never added to a page that is closing.
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        List<Activity> pages = AppRuntimeEnv.get().getActivityList();
        // Takes the last entry of the runtime's page list; an empty list gives null, and show()
        // then skips.
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    private boolean onSaverKey(KeyEvent event) {
        // Key-up and other actions are consumed and do nothing, so one press gives one report and
        // one dismissal, on its down event.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        // No ad nor model is handed to the saver in this build: the key goes to the plain key handler.
        pingBack.sendPingBack(event, state, null);
        if (keyHandler != null) {
            keyHandler.handleKey(event, null, context != null ? context : panel.getContext());
        }
        // hide() then start() dismisses the saver and starts a fresh five-minute wait; returning
        // true keeps the key from the page below.
        hide();
        start();
        return true;
    }

    /** Fades the panel in and out while the saver shows. */
    private class PanelFadeTask extends FadeCycleTask {
        /**
         * Every fade decision reads showing, so the cycle continues while the panel is up and ends
         * once hide() clears the flag.
         */
        @Override
        protected boolean shouldShow(int runCount) {
            return showing;
        }

        @Override
        protected View getTargetView() {
            return panel;
        }

        @Override
        protected void onHideFinished() {
        }

        @Override
        protected boolean shouldHide(int shownCount) {
            return !showing;
        }

        @Override
        protected boolean isCycleFinished(int runCount) {
            return !showing;
        }

        @Override
        protected void onCycleEnd() {
        }
    }
}
