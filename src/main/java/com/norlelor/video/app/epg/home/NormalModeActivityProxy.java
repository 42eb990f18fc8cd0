/*
 * Runs the normal home screen inside the activity given to attach. onCreate inflates the tab bar
 * and block page, binds the uikit engine, and wires up the presenter and the AI watch, new-user,
 * promotion, reminder, voice, exit and start-screen helpers. onStart and onStop start and stop the
 * engine and the registrations. onResume and onPause show or hide the current component and arm or
 * release the screen saver. The started flag is cleared by clearFlagAndUnregister when the app
 * goes to the back, so on return onStart rebuilds the home through ExitAppManager. Every key
 * resets the saver's idle wait and goes to the start screen and the AI watch player before the
 * activity gets it.
 */
package com.norlelor.video.app.epg.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.aiwatch.AIWatchManager;
import com.norlelor.video.app.epg.home.childmode.ChildModeActivityProxy;
import com.norlelor.video.app.epg.home.childmode.reminder.SmartReminderController;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataLoader;
import com.norlelor.video.app.epg.home.exit.ExitAppDialog;
import com.norlelor.video.app.epg.home.newuser.NewUserManager;
import com.norlelor.video.app.epg.home.pingback.HomePresenter;
import com.norlelor.video.app.epg.home.promotion.PromotionToolbarView;
import com.norlelor.video.app.epg.home.promotion.ToolbarPresenter;
import com.norlelor.video.app.epg.home.widget.tabhost.TabBarHost;
import com.norlelor.video.app.epg.home.widget.tabhost.TabBarSettingView;
import com.norlelor.video.app.epg.home.widget.tabhost.TabTipGuide;
import com.norlelor.video.app.epg.ui.imsg.dialog.MsgDialogHelper;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.flatbuffer.FlatBufferManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.uikit2.UiKitEngine;
import com.norlelor.video.lib.share.uikit2.actionpolicy.UikitActionPolicy;
import com.norlelor.video.lib.share.utils.UiHandler;

import java.util.List;

/**
 * Home screen proxy of the normal mode: a row of tabs over the block page of the selected tab. The
 * tabs come from the tab info API (HomeDataTasks), each tab's cards from the uikit data loader.
 * Back on the page returns focus to the tabs; Back on the tabs asks to leave the app.
 */
public class NormalModeActivityProxy extends ActivityProxy {
    private static final String TAG = "NormalModeActivityProxy";
    private Activity activity;
    private FrameLayout rootView;
    private TabBarHost tabBar;
    private BlocksView blocksView;
    private UiKitEngine engine;
    private HomePresenter presenter;
    private ExitAppDialog exitDialog;
    private NewUserManager newUserManager;
    private SmartReminderController reminder;
    private VoiceActivityProxy voiceProxy;
    /**
     * Changed only through setBackToLaunch and clearBackToLaunchFlag, and read through
     * isBackToLaunch.
     */
    private boolean backToLaunch;
    /**
     * True once initializeStartUp has run. clearFlagAndUnregister sets it false, which makes
     * onStart rebuild the home and makes onNewIntent ignore channel requests.
     */
    private boolean started;
    private StartupPresenter startup;
    private ToolbarPresenter promotion;

    @Override
    public void attach(Activity activity, FrameLayout layout) {
        // The base proxy receives the activity and layout first; the fields keep them for the
        // later lifecycle calls, which all use them.
        super.attach(activity, layout);
        LogUtils.d(TAG, "attach");
        this.activity = activity;
        this.rootView = layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        // Inflated straight into rootView, so the lookups that follow find the tab bar, the page
        // and the free-ad view there.
        LayoutInflater.from(activity).inflate(R.layout.epg_activity_home, rootView);
        tabBar = (TabBarHost) rootView.findViewById(R.id.epg_tab_bar);
        blocksView = (BlocksView) rootView.findViewById(R.id.epg_page);
        TextView freeAdView = (TextView) rootView.findViewById(R.id.epg_free_ad);

        // The item styles the cards draw with; a back-to-launch restart loads them again in
        // ExitAppManager.initForExit.
        FlatBufferManager.init();
        engine = UiKitEngine.create(activity);
        engine.bindBlocksView(blocksView);
        UikitActionPolicy policy = (UikitActionPolicy) engine.getPage().getActionPolicy();
        blocksView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_EDGE);
        policy.setFocusEdge(true);

        // The presenter is created before the AI watch and new-user helpers, which both take it.
        presenter = new HomePresenter(engine, tabBar, freeAdView);
        presenter.onCreate();
        // AI watch: choosing the look tab slides its player over the page.
        TabTipGuide tabTips = new TabTipGuide(tabBar, new TabBarSettingView(activity), rootView, tabBar, activity);
        AIWatchManager.getInstance().init(activity, presenter, rootView, blocksView,
                rootView.findViewById(R.id.epg_aiwatch_player_container), tabBar, tabTips, new UiHandler());
        newUserManager = new NewUserManager(activity, presenter);
        // The top bar's promotion entry: the new user's gift, as its presenter hears of it.
        PromotionToolbarView toolbar =
                new PromotionToolbarView((TextView) rootView.findViewById(R.id.epg_gift_entry));
        promotion = new ToolbarPresenter(activity, toolbar);
        toolbar.setPresenter(promotion);
        initReminder();
        voiceProxy = new VoiceActivityProxy(activity, rootView);
        // Records the normal mode as the shown mode whenever this home is created.
        ServiceManager.getModeHelper().setChildMode(false);
        ExitAppManager.getInstance().initAfterLaunch(this);
        // The start screen shows over the home; in dispatchKeyEvent it sees every key before the
        // AI watch player and the activity.
        startup = StartupPresenter.show(activity, rootView);
        startup.setFinishListener(new StartupPresenter.StartupFinishListener() {
            @Override
            public void onStartupFinished(boolean nextActivityFlag) {
                // The start screen and its guide are gone: the keys go to the tabs.
                tabBar.requestChildFocus(tabBar.getFocusChildIndex());
            }
        });
        // Pushed messages pop up over the home (and, when allowed, over other apps).
        MsgDialogHelper.getInstance().registerReceiver();
        // First start, not a restart, so the presenter's restarting flag stays unset and focus
        // goes to the focused tab.
        initializeStartUp(false);
    }

    /**
     * Shows the home once the start screen is done; restart is true when the app comes back from
     * a hot exit, and the tabs are laid out again.
     */
    public void initializeStartUp(boolean restart) {
        LogUtils.d(TAG, "initializeStartUp, restart=" + restart);
        // Marks the home as built, which onStart and onNewIntent check.
        started = true;
        if (restart) {
            // Only a hot-exit return sets this, so the presenter lays the tabs out again.
            presenter.setRestarting(true);
        }
        tabBar.requestChildFocus(tabBar.getFocusChildIndex());
    }

    /** Confirming the reminder's suggestion switches the home to the child mode. */
    private void initReminder() {
        reminder = new SmartReminderController(activity, new SmartReminderController.ActivityChecker() {
            @Override
            public boolean check() {
                return !activity.isFinishing();
            }
        });
        reminder.setListener(new SmartReminderController.ReminderListener() {
            @Override
            public void onSwitchConfirmed(View v) {
                // The proxy manager swaps this proxy for a new child-mode proxy.
                getProxyManager().replaceActiveProxyAsync(new ChildModeActivityProxy(), null);
            }

            @Override
            public void onSwitchCancelled() {
            }
        });
    }

    public void sendStartupPingback() {
        PingBackUtils.setTabSrc("tab_home");
    }

    public HomePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!started) {
            // Back from a hot exit: the presenter listens again and the home is built anew.
            presenter.onCreate();
            ExitAppManager.getInstance().backToLaunchExit(presenter, this);
        }
        engine.startEngine();
        newUserManager.onStart();
        promotion.register();
        // "0": the request of the start page; the reminder may suggest the child mode once a day.
        reminder.register();
        // Sent 3000 ms, that is three seconds, after onStart.
        reminder.sendRequestDelayed("0", 3000);
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeDataLoader.getInstance().onResume();
        // The screen saver covers the home after its idle wait.
        ServiceManager.getScreenSaverController().setActivity(activity);
        // setActivity runs first, so the saver covers this page rather than the last page in the
        // runtime list.
        ServiceManager.getScreenSaverController().start();
        presenter.setHomeVisible(true);
        voiceProxy.onResume();
        promotion.onResume();
        MsgDialogHelper.getInstance().setHomeActivityFlag(true, activity);
        // There is no current component before any tab's page is shown, hence the null check in
        // both onResume and onPause.
        if (presenter.getCurrentComponent() != null) {
            presenter.getCurrentComponent().onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Another page is in front: the saver no longer waits over the home.
        ServiceManager.getScreenSaverController().release();
        presenter.setHomeVisible(false);
        voiceProxy.onPause();
        promotion.onPause();
        MsgDialogHelper.getInstance().setHomeActivityFlag(false, null);
        if (presenter.getCurrentComponent() != null) {
            presenter.getCurrentComponent().onHide();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        HomeDataLoader.getInstance().onStop();
        // Stops the engine started in onStart; the registrations made there are undone in the same
        // way below.
        engine.stopEngine();
        newUserManager.onStop();
        promotion.unregister();
        reminder.unregister();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        presenter.onDestroy();
        newUserManager.onDestroy();
        AIWatchManager.getInstance().release();
        ServiceManager.getScreenSaverController().release();
        engine.destroyEngine();
        // Only a dialog that was created is dismissed, and the field is cleared so no reference to
        // it stays behind.
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key counts as user activity: the data loader is marked active and the saver's idle
        // wait restarts before any handler can consume the key.
        HomeDataLoader.getInstance().markActive();
        ServiceManager.getScreenSaverController().reset();
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            ServiceManager.getKeyEventDispatcher().dispatch(event, activity);
            ServiceManager.getIdleMonitor().onUserAction();
        }
        // A key the start screen consumes stops here; returning false at the end lets the activity
        // handle the key in its normal way.
        if (startup.dispatchKeyEvent(event)) return true;
        // The AI watch page, while shown, takes the keys first (Back twice leaves it).
        if (AIWatchManager.getInstance().isAIWatchPage() && AIWatchManager.getInstance().getPlayerControl().handleKeyEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Focus inside blocksView means the user is on the page, not on the tabs.
        if (blocksView.hasFocus()) {
            // Back on the page goes up to the tab of the page first.
            tabBar.requestChildFocus(tabBar.getCurrentIndex());
            return;
        }
        showExitDialog();
    }

    private void showExitDialog() {
        // A dialog that is already showing is left alone, so repeated Back presses do not stack
        // dialogs; a dismissed dialog is replaced by a new instance.
        if (exitDialog == null || !exitDialog.isShowing()) {
            exitDialog = new ExitAppDialog(activity);
            exitDialog.setExitClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitApp();
                }
            });
            exitDialog.show();
        }
    }

    /**
     * Exit sends the app to the back when hot start is on; otherwise, or when that fails, the home
     * data stops and the app closes.
     */
    private void exitApp() {
        // When hot start is off or handleBackToLaunch returns false, the code goes on to the full
        // exit below.
        if (ExitAppManager.isHotStartEnabled() && ExitAppManager.getInstance().handleBackToLaunch(activity, this)) {
            return;
        }
        // The home data stops and the app state hears of the exit before ExitAppManager closes the
        // activity.
        HomeDataLoader.getInstance().onExit();
        ServiceManager.getAppStateManager().onExit();
        ExitAppManager.getInstance().exitApp(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent or a missing extra gives -1, the same result as a channel that has no tab.
        int skipIndex = intent != null ? findChannelTab(intent.getStringExtra("home_target_channel")) : -1;
        // Requests that arrive before the home is built are ignored. A known channel selects its
        // tab and focuses it; otherwise focus returns to the current tab only if the tab bar lacks
        // it.
        if (started && skipIndex >= 0) {
            // A web page asked for a channel (HomeSkipLauncher): its tab and page come up.
            tabBar.select(skipIndex);
            tabBar.requestChildFocus(skipIndex);
        } else if (started && tabBar.getTabCount() > 0 && !tabBar.hasFocus()) {
            tabBar.requestChildFocus(tabBar.getCurrentIndex());
        }
    }

    /** The index of the shown tab of that channel id, -1 when none is. */
    private int findChannelTab(String channelId) {
        List<TabModel> tabs = presenter.getTabs();
        if (channelId == null || tabs == null) {
            return -1;
        }
        // Only as many entries as the tab bar holds are searched, so a channel beyond the shown
        // tabs gives -1. Ids are compared as strings, so channel 1001 matches the extra "1001".
        for (int i = 0; i < tabs.size() && i < tabBar.getTabCount(); i++) {
            if (channelId.equals(String.valueOf(tabs.get(i).getChannelId()))) {
                return i;
            }
        }
        return -1;
    }

    public void setBackToLaunch(boolean backToLaunch) {
        this.backToLaunch = backToLaunch;
    }

    public boolean isBackToLaunch() {
        return backToLaunch;
    }

    public void clearBackToLaunchFlag() {
        backToLaunch = false;
    }

    /** Drops the start flag and the presenter's subscriptions once the app has gone to the back. */
    public void clearFlagAndUnregister() {
        started = false;
        // Pairs with the presenter.onCreate call in onStart, which runs on return because started
        // is now false.
        presenter.onDestroy();
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public String getProxyType() {
        // Always NORMAL_TYPE, the value HomeModeManager saves for the normal home.
        return HomeModeManager.NORMAL_TYPE;
    }
}
