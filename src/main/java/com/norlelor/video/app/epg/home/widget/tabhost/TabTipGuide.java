/*
 * Shows first-use hint tips over a tab bar and its settings view, limited by counters stored in
 * preferences. The constructor finds two view stubs and registers focus, click and key listeners.
 * A focus event posts a 150 ms delayed runnable that inflates a stub, positions its text by left
 * margin and shows it. A click hides the tip and raises a stored counter, which stops at 2. The
 * tab tip also needs an earlier DPAD_UP release to set upKeyPressed, and each shown tab tip raises
 * a stored show count that stops tab tips at 5. One Handler hides each tip after a delay by
 * message code 1, 2 or 3, and release clears it.
 */
package com.norlelor.video.app.epg.home.widget.tabhost;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.aiwatch.AIWatchManager;
import com.norlelor.video.app.epg.aiwatch.AIWatchViewUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.TipPopupWindow;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class TabTipGuide {

    /**
     * Tag key under which a TabView holds its TabModel; both the focus listener and the key
     * listener read the model through it.
     */
    private static final int TAB_TAG_KEY = TabView.TAB_VIEW_DATA;

    private TabBarHost tabHost;
    private TabBarSettingView settingView;
    private FrameLayout parentLayout;
    private View anchorView;
    private Context context;

    private ViewStub settingTipStub;
    private ViewStub tipTextStub;

    private FrameLayout settingTipView;
    private TextView settingTipText;
    private FrameLayout tipTextLayout;
    private TextView tipText;
    private View lookTipView;

    /**
     * Shared popup used for the look tip; showSettingTip and showTabTip dismiss it before showing
     * their own text.
     */
    private TipPopupWindow popupManager = TipPopupWindow.getInstance();

    /**
     * Set when the look runnable runs, so showLookTips posts nothing after the first show.
     */
    private boolean lookTipsShown = false;

    /**
     * In-memory copies of stored counters; each is reread from preferences before use, so the
     * stored value governs.
     */
    private int settingClickTimes = 0;
    private int tabClickTimes = 0;
    private int tabShowedTimes = 0;

    /**
     * Set by showTabTip and not cleared in this class; once true, later tab focus changes post no
     * tab tip.
     */
    private boolean tipShowing = false;
    /**
     * Gate for the tab tip, set by tabKeyListener on a DPAD_UP release over an eligible tab; the
     * delayed focus runnable reads it when it fires, not when it is posted.
     */
    public boolean upKeyPressed = false;

    public TabTipGuide(TabBarHost tabHost, TabBarSettingView settingView, FrameLayout parentLayout, View anchorView, Context context) {
        this.tabHost = tabHost;
        this.settingView = settingView;
        this.parentLayout = parentLayout;
        this.anchorView = anchorView;
        this.context = context;

        // Stubs are looked up once here; the inflate methods turn them into real views on first
        // use.
        settingTipStub = (ViewStub) this.parentLayout.findViewById(R.id.epg_home_tab_setting_tip_stub);
        tipTextStub = (ViewStub) this.parentLayout.findViewById(R.id.epg_tab_tip_text_stub);

        // The listener fields are initialized before the constructor body runs, so they are
        // non-null when registered here.
        bindListeners();
    }

    private void bindListeners() {
        this.tabHost.setTabHostFocusChangeListener(this.tabFocusListener);
        this.tabHost.setTabHostClickListener(this.tabClickListener);
        this.tabHost.setTabKeyEventListener(this.tabKeyListener);

        this.settingView.setTabBarSettingFocusChangeListener(this.settingFocusListener);
        this.settingView.setTabBarSettingClickListener(this.settingClickListener);
    }

    /**
     * A ViewStub inflates only once, so a repeat inflate throws; the catch then reuses views from
     * the earlier inflate.
     */
    private void inflateSettingTip() {
        try {
            settingTipView = (FrameLayout) settingTipStub.inflate();
            settingTipText = (TextView) settingTipView.findViewById(R.id.epg_home_tab_setting_tip);
        } catch (Exception e) {
            settingTipStub.setVisibility(View.VISIBLE);

            // Looks up the inflated layout by its own id, only when the field is still null.
            if (settingTipView == null) {
                settingTipView = (FrameLayout) parentLayout.findViewById(R.id.epg_home_tab_setting_tip_id);
            }

            if (settingTipText == null) {
                settingTipText = (TextView) settingTipView.findViewById(R.id.epg_home_tab_setting_tip);
            }
        }
    }

    /**
     * Same one-shot inflate with lookup fallback as inflateSettingTip, for the tab tip text.
     */
    private void inflateTipText() {
        try {
            tipTextLayout = (FrameLayout) tipTextStub.inflate();
            tipText = (TextView) tipTextLayout.findViewById(R.id.epg_tab_tip_text);
        } catch (Exception e) {
            tipTextStub.setVisibility(View.VISIBLE);

            if (tipTextLayout == null) {
                tipTextLayout = (FrameLayout) parentLayout.findViewById(R.id.epg_tab_tip_text_id);
            }

            if (tipText == null) {
                tipText = (TextView) tipTextLayout.findViewById(R.id.epg_tab_tip_text);
            }
        }
    }

    /**
     * Inflated without a parent from the application context and cached, so the popup reuses one
     * view.
     */
    private void inflateLookTips() {
        if (this.lookTipView == null) {
            this.lookTipView = LayoutInflater.from(AppRuntimeEnv.get().getApplicationContext()).inflate(
                    R.layout.epg_aiwatch_tab_tips, null);
        }
    }

    public void showLookTips() {
        // Posts only while fewer than 3 action bar tips are counted, the look popup has not run,
        // and the tab bar is not scrolled right; for example a count of 2 with scrollX 0 posts,
        // and a count of 3 skips.
        if (AIWatchViewUtils.getInstance().getActionBarCount() < 3 && !lookTipsShown &&
                tabHost.getScrollX() <= 0) {
            // Marking the popup shown, sending the pingback and bumping the shared count happen
            // when the runnable runs, after the popup attempt.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("TabTipGuide", "showLookTips run...");
                    inflateLookTips();
                    showLookPopup();
                    lookTipsShown = true;
                    AIWatchManager.getInstance().getPingback().sendTabGuideShowPingback();
                    AIWatchViewUtils.getInstance().increaseActionBarCount();
                }
            }, 150);
        }
    }

    /**
     * Each counter lives in its own preference file named after the key and is stored under that
     * same key.
     */
    private void saveCount(Context context, String name1, int value) {
        PreferenceHelper pre = new PreferenceHelper(context, name1);
        pre.putInt(name1, value);
    }

    private int readCount(Context context, String name1) {
        PreferenceHelper pre = new PreferenceHelper(context, name1);
        // A counter never saved reads as 0.
        return pre.getInt(name1, 0);
    }

    /**
     * Hides the tab tip and the popup first, so only the setting tip shows; inflateSettingTip must
     * have run, since settingTipText is used without a null check.
     */
    private void showSettingTip() {
        if (tipText != null && tipText.isShown()) {
            tipText.setVisibility(View.GONE);
        }

        if (popupManager != null && popupManager.isShowing()) {
            popupManager.dismiss(AppRuntimeEnv.get().getApplicationContext());
        }

        positionSettingTip();
        settingTipText.setVisibility(View.VISIBLE);
        settingTipText.bringToFront();

        // Removing any pending code 1 before sending restarts the 3 s hide timer on each show.
        Message msg = handler.obtainMessage(1);
        handler.removeMessages(1);
        handler.sendMessageDelayed(msg, 3000L);
    }

    /**
     * Counterpart of showSettingTip; the caller positions tipText first with positionTabTip.
     */
    private void showTabTip() {
        if (settingTipText != null && settingTipText.isShown()) {
            settingTipText.setVisibility(View.GONE);
        }

        if (popupManager != null && popupManager.isShowing()) {
            popupManager.dismiss(AppRuntimeEnv.get().getApplicationContext());
        }

        tipText.setVisibility(View.VISIBLE);
        tipText.bringToFront();

        Message msg = handler.obtainMessage(2);
        handler.removeMessages(2);
        handler.sendMessageDelayed(msg, 3000L);
        tipShowing = true;

        // Rereads, then increments, so the stored show count grows by one per display; the focus
        // listener stops offering tips at 5.
        tabShowedTimes = readCount(ResourceUtils.getAppContext(),
                "tabshowedtimes");
        tabShowedTimes++;
        saveCount(ResourceUtils.getAppContext(),
                "tabshowedtimes", tabShowedTimes);
    }

    private void showLookPopup() {
        if (settingTipText != null && settingTipText.isShown()) {
            settingTipText.setVisibility(View.GONE);
        }
        if (tipText != null && tipText.isShown()) {
            tipText.setVisibility(View.GONE);
        }

        // Horizontal popup offset from the anchor view.
        int x = computeLookX();

        try {
            // Shows only for an Activity context that is not finishing; popup exceptions are
            // logged, not thrown.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    popupManager.setContentView(AppRuntimeEnv.get().getApplicationContext(), lookTipView);
                    popupManager.show(anchorView, x, 0);

                    // The look popup stays 5 s, longer than the 3 s text tips.
                    Message msg = handler.obtainMessage(3);
                    handler.removeMessages(3);
                    handler.sendMessageDelayed(msg, 5000L);
                }
            }
        } catch (Exception e) {
            LogUtils.w("TabTipGuide", e.getMessage());
        }
    }

    private void hideSettingTip() {
        if (settingTipText != null) {
            settingTipText.setVisibility(View.GONE);
        }
    }

    private void hideTabTip() {
        if (tipText != null) {
            tipText.setVisibility(View.GONE);
        }
    }

    /**
     * Called on tab click, by handler code 3 and from outside this class.
     */
    public void dismissPopup() {
        if (popupManager != null && popupManager.isShowing()) {
            popupManager.dismiss(AppRuntimeEnv.get().getApplicationContext());
        }
    }

    /**
     * The tip is placed by left margin inside its FrameLayout; inflateTipText must have run first.
     */
    private void positionTabTip() {
        int marginLeft = computeTabTipX();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipText.getLayoutParams();
        params.leftMargin = marginLeft;
        tipText.setLayoutParams(params);
    }

    private void positionSettingTip() {
        int marginLeft = computeSettingTipX();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) settingTipText.getLayoutParams();
        params.leftMargin = marginLeft;
        settingTipText.setLayoutParams(params);
    }

    /**
     * Places the popup 90 scaled px left of the first tab's center, or at 0 when the bar has no
     * first child.
     */
    public int computeLookX() {
        int x = 0;

        View firstTab = tabHost.getChildViewAt(0);
        if (firstTab != null) {
            x = tabHost.getCenterXOfView(firstTab) - ResourceUtils.scalePx(90);
        }

        return x;
    }

    /**
     * Left edge for a tip centered on the last focused tab with a 250 scaled px half width; for
     * example, a center of 600 with scalePx(250) equal to 250 gives 350. Returns 0 when no tab has
     * had focus.
     */
    public int computeTabTipX() {
        int x = 0;

        View focusTab = tabHost.getLastFocus();
        if (focusTab == null) return x;

        int halfWidth = ResourceUtils.scalePx(250);
        int centerX = tabHost.getCenterXOfView(focusTab);
        x = centerX - halfWidth;

        return x;
    }

    /**
     * Same centering for the setting tip with a 360 scaled px half width; returns 0 without a
     * settingView.
     */
    public int computeSettingTipX() {
        int x = 0;
        if (settingView == null) return x;

        int halfWidth = ResourceUtils.scalePx(360);
        int centerX = tabHost.getCenterXOfView(settingView);
        x = centerX - halfWidth;

        return x;
    }

    /**
     * Whether the tab tip would start more than a few pixels right of the left edge.
     */
    public boolean isTabTipEligible() {
        // Rejects tabs so close to the left edge that the tip would start at or before 5 scaled
        // px, including the 0 returned when there is no focused tab.
        return computeTabTipX() > ResourceUtils.scalePx(5) ? true : false;
    }

    private TabBarHost.OnTabFocusChangeListener tabFocusListener = new TabBarHost.OnTabFocusChangeListener() {
        @Override
        public void onTabFocusChange(View focusedView, ViewGroup parent, final boolean hasFocus) {
            if (!tipShowing) {

                tabClickTimes = readCount(ResourceUtils.getAppContext(),
                        "tabclicktimes");
                tabShowedTimes = readCount(ResourceUtils.getAppContext(),
                        "tabshowedtimes");

                // A tip is offered only until tabs were clicked twice or tips were shown 5 times,
                // both counts read from preferences.
                if (tabClickTimes < 2 && tabShowedTimes < 5) {
                    // The cast assumes the tab host reports TabView children.
                    final TabView tabView = (TabView) focusedView;
                    final TabModel tabInfo = tabView != null ? (TabModel) tabView.getTag(TAB_TAG_KEY)
                            : null;

                    // Conditions are checked when the runnable fires: hasFocus and tabInfo as
                    // captured now, upKeyPressed and eligibility as of then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hasFocus) {
                                if (upKeyPressed) {
                                    // Tab id 1000005 is excluded here and in the key listener.
                                    if (tabInfo != null && tabInfo.isTipEnabled() && tabInfo.getId() != 1000005
                                            && isTabTipEligible()) {
                                        // Inflate, position, then show, because positionTabTip and
                                        // showTabTip both dereference tipText.
                                        inflateTipText();
                                        positionTabTip();
                                        showTabTip();
                                    }
                                }
                            }
                        }
                    }, 150);
                }
            }
        }
    };

    private TabBarSettingView.OnSettingFocusChangeListener settingFocusListener = new TabBarSettingView.OnSettingFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                settingClickTimes = readCount(ResourceUtils.getAppContext(),
                        "tabsettingclicktimes");
                // The setting tip is offered on each focus gain while the stored setting click
                // count is below 2.
                if (settingClickTimes < 2) {

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inflateSettingTip();
                            showSettingTip();
                        }
                    }, 150);
                }
            }
        }
    };

    private TabBarSettingView.OnSettingClickListener settingClickListener = new TabBarSettingView.OnSettingClickListener() {
        @Override
        public void onClick(View view) {
            hideSettingTip();

            settingClickTimes = readCount(ResourceUtils.getAppContext(),
                    "tabsettingclicktimes");
            // The count stops at 2, the same value that stops the tip, so the stored number never
            // grows past it.
            if (settingClickTimes < 2) {
                settingClickTimes++;
                saveCount(ResourceUtils.getAppContext(),
                        "tabsettingclicktimes", settingClickTimes);
            }
        }
    };

    private TabBarHost.OnTabClickListener tabClickListener = new TabBarHost.OnTabClickListener() {

        @Override
        public void onTabClick(View view) {

            // Clicking any tab hides both the tab tip and the look popup.
            hideTabTip();
            dismissPopup();

            tabClickTimes = readCount(ResourceUtils.getAppContext(),
                    "tabclicktimes");
            if (tabClickTimes < 2) {
                tabClickTimes++;
                saveCount(ResourceUtils.getAppContext(),
                        "tabclicktimes", tabClickTimes);
            }
        }
    };

    private TabBarHost.OnTabKeyListener tabKeyListener = new TabBarHost.OnTabKeyListener() {

        @Override
        public void onKeyEvent(KeyEvent event) {

            // Only DPAD_UP releases are handled, and upKeyPressed is only ever set to true here.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        TabView choicedTab = tabHost.getCurrentChild();
                        TabModel tabInfo = choicedTab != null ? (TabModel) choicedTab
                                .getTag(TAB_TAG_KEY) : null;
                        if (tabInfo != null && tabInfo.isTipEnabled() && tabInfo.getId() != 1000005 && isTabTipEligible()) {
                            upKeyPressed = true;
                        }
                        break;
                }
            }
        }
    };

    /**
     * Handler tied to the Looper of the thread that built this object; codes 1, 2 and 3 hide the
     * setting tip, the tab tip and the look popup.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideSettingTip();
                    break;
                case 2:
                    hideTabTip();
                    break;
                case 3:
                    dismissPopup();
                    break;
            }
        }
    };

    /**
     * Drops pending hide messages and delayed show runnables; tips already visible stay on screen.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
