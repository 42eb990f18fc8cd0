/*
 * Runs the child-mode home screen as an ActivityProxy. attach stores the activity and root layout
 * and creates a ChildModeLifecycle. onCreate inflates the layout, wires a UiKitEngine to the
 * BlocksView, hands data loading to a ChildModePresenter, and shows a loading guide until
 * hideLoading removes it. Each lifecycle callback forwards, in a fixed order, to the lifecycle
 * helper, the engine, the presenter and the shared loaders. Key events, window focus changes and
 * Back are handled here. They shake focus at borders, park and restore focus, and open the
 * pick-mode, quit-child-mode and quit-app dialogs, which can swap in a NormalModeActivityProxy or
 * exit the app.
 */
package com.norlelor.video.app.epg.home.childmode;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.tv.voice.service.VoiceManager;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.ActivityProxy;
import com.norlelor.video.app.epg.home.ExitAppManager;
import com.norlelor.video.app.epg.home.NormalModeActivityProxy;
import com.norlelor.video.app.epg.home.ads.focus.AdsDataManager;
import com.norlelor.video.app.epg.home.childmode.loading.LoadingAnimator;
import com.norlelor.video.app.epg.home.component.item.NCarouselItem;
import com.norlelor.video.app.epg.home.component.item.NCarouselView;
import com.norlelor.video.app.epg.home.component.item.SmallWindowItem;
import com.norlelor.video.app.epg.home.component.item.SmallWindowSourceItem;
import com.norlelor.video.app.epg.home.component.item.SmallWindowSourceView;
import com.norlelor.video.app.epg.home.component.item.SmallWindowView;
import com.norlelor.video.app.epg.home.component.tabgroup.SmallWindowCard;
import com.norlelor.video.app.epg.home.component.tabgroup.TabGroupCard;
import com.norlelor.video.app.epg.home.performance.HomeCpuChecker;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataLoader;
import com.norlelor.video.app.epg.home.pingback.PingbackActionPolicy;
import com.norlelor.video.app.epg.home.lifecycle.LifecycleManager;
import com.norlelor.video.app.epg.ui.albumlist.AlbumListStarter;
import com.norlelor.video.app.epg.ui.albumlist.common.NetworkMonitor;
import com.norlelor.video.app.epg.uikit.item.HomeItem;
import com.norlelor.video.app.epg.uikit.view.dailynews.DailyNewsItemView;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.gift.db.GiftDatabaseManager;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;
import com.norlelor.video.lib.share.ifimpl.imsg.DbManager;
import com.norlelor.video.lib.share.ifmanager.ModuleManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.uikit2.UiKitEngine;
import com.norlelor.video.lib.share.uikit2.actionpolicy.UikitActionPolicy;
import com.norlelor.video.lib.share.uikit2.loader.impl.RefreshScheduler;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;
import com.norlelor.video.lib.share.utils.ScreenUtils;

import java.lang.ref.WeakReference;

/**
 * Implements IChildModeView so the presenter can call showLoading, hideLoading, showNetworkError
 * and showContent back on this proxy; as OnClickListener it serves only the record button.
 */
public class ChildModeActivityProxy extends ActivityProxy implements View.OnClickListener, IChildModeView
{
  private static final String TAG = "ChildModeActivityProxy";
  private FrameLayout recordLayout;
  private TextView recordText;
  private BlocksView blocksView;
  private Activity activity;
  private FrameLayout rootView;
  private ImageView switchGuideIcon;
  private UiKitEngine blocksManager;
  private LoadingAnimator guideController;
  /**
   * Focused view saved when the window loses focus, so restoreLastFocusView can hand focus back;
   * null when nothing is parked.
   */
  private View lastFocusView;
  private PingbackActionPolicy focusHelper;
  private ChildModeDataAdapter dataAdapter;
  private IChildModePresenter childModeController;
  private ChildModeLifecycle lifecycleHelper;
  private NetworkMonitor voiceMonitor;
  /**
   * Each dialog field is non-null only while that dialog is showing, because its dismiss listener
   * clears it; the show methods use this to avoid opening a second copy.
   */
  private PickModeDialog pickModeDialog = null;
  private QuitChildModeDialog quitChildModeDialog = null;
  private QuitApkDialog quitApkDialog = null;
  /**
   * View that held focus after the previous D-pad event; comparing it with the current focus tells
   * whether the last key left focus where it was.
   */
  private View lastKeyFocus;
  /**
   * Focus sink used while the window has no focus; it is made focusable only for that time, so
   * normal navigation can never land on it.
   */
  private View placeholderView;
  /**
   * Bound to the main looper because its posted work touches views; onDestroy clears every pending
   * message.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  private CardFocusHelper focusBorder;
  private View cardFocusView;

  @Override
  public void attach(Activity activity, FrameLayout layout) {
    super.attach(activity, layout);
    LogUtils.d(TAG, "attach");
    this.activity = activity;
    rootView = layout;
    // Created in attach rather than onCreate because onCreate uses it on its first line, so attach
    // must run before onCreate.
    lifecycleHelper = new ChildModeLifecycle(activity, rootView);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    LogUtils.d(TAG, "onCreate");
    lifecycleHelper.onCreateTasks(savedInstanceState);
    LayoutInflater.from(activity).inflate(R.layout.epg_activity_home_child_mode, rootView);


    // The order matters: findViews supplies blocksView to initBlocksView, the presenter needs the
    // engine, initData calls the presenter and creates guideController, and showLoading needs
    // guideController to exist.
    findViews();
    initBlocksView();
    childModeController = new ChildModePresenter(this, blocksManager);
    childModeController.onCreate();
    initData();
    bindFocusListeners();
    showLoading();
  }

  private void bindFocusListeners()
  {
    // The record button grows to 1.2 times its size while focused; clicks go to onClick.
    recordLayout.setOnFocusChangeListener(new FocusScaleListener(1.2F));
    recordLayout.setOnClickListener(this);
  }

  @Override
  public Activity getActivity() {
    return activity;
  }

  @Override
  public void showLoading()
  {
    guideController.show();
  }

  @Override
  public void showNetworkError()
  {
    ToastUtils.showToast(ResourceUtils.getContext(), R.string.result_no_net, 4000);
  }

  @Override
  public void showContent()
  {
    ToastUtils.showToast(ResourceUtils.getContext(), R.string.load_data_failed, 4000);
  }

  @Override
  public void hideLoading() {
    // The guide stays up 2000 ms after loading finishes; the runnable is dropped by
    // removeCallbacksAndMessages if the proxy is destroyed first.
    handler.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        guideController.hide();
        // Bounces the switch-mode guide icon 8 px down and 8 px up around its rest position, to
        // hint at the mode switch.
        ObjectAnimator animator = ObjectAnimator.ofFloat(switchGuideIcon, "translationY", new float[] { 0.0F, 8.0F, 0.0F, -8.0F, 0.0F });
        animator.setDuration(800L).setInterpolator(new LinearInterpolator());
        animator.setStartDelay(500L);
        // Repeat count 4 with restart mode gives five 800 ms passes, 4000 ms of motion after a 500
        // ms delay.
        animator.setRepeatCount(4);
        animator.setRepeatMode(1);
        animator.start();
        LogUtils.d("ChildModeActivityProxy", "showSuccess");
      }
    }
      , 2000L);
  }

  private void findViews() {
    blocksView = ((BlocksView)rootView.findViewById(R.id.epg_page));

    recordLayout = ((FrameLayout)rootView.findViewById(R.id.fl_record));
    recordText = ((TextView)rootView.findViewById(R.id.tv_record));
    switchGuideIcon = ((ImageView)rootView.findViewById(R.id.iv_swtch_mode_guide_icon));
    placeholderView = rootView.findViewById(R.id.epg_placeholder);

    // Equal top and bottom padding leaves room for the focus border of the first and last rows.
    this.blocksView.setPadding(0, ResourceUtils.getPx(60), 0, ResourceUtils.getPx(60));
    cardFocusView = rootView.findViewById(R.id.epg_solo_tab_card_focus);
    this.focusBorder = new CardFocusHelper(cardFocusView);
    this.focusBorder.setFocusMode(2);
    // The focus border is drawn in a separate view, so it is shifted by the list's top margin to
    // line up with the focused card.
    ViewGroup.LayoutParams  layoutParams=blocksView.getLayoutParams();
    if ((layoutParams instanceof ViewGroup.MarginLayoutParams)) {
      int topMargin = ((ViewGroup.MarginLayoutParams)layoutParams).topMargin;
      focusBorder.setTopOffset(topMargin);
    }
  }

  private void initBlocksView() {
    blocksManager = UiKitEngine.create(activity);
    blocksManager.bindBlocksView(blocksView);
    // Item and card types must be registered before any data reaches the engine, or blocks of
    // these types could not be built.
    blocksManager.getFactory().registerItem(214, NCarouselItem.class, NCarouselView.class);
    blocksManager.getFactory().registerCard(108, TabGroupCard.class);
    blocksManager.getFactory().registerItem(211, HomeItem.class, DailyNewsItemView.class);
    blocksManager.getFactory().registerItem(248, SmallWindowSourceItem.class, SmallWindowSourceView.class);
    blocksManager.getFactory().registerItem(246, SmallWindowItem.class, SmallWindowView.class);
    blocksManager.getFactory().registerCard(120, SmallWindowCard.class);

    // dataAdapter and the pingback policy are both added as page action policies; onDestroy
    // removes only dataAdapter.
    dataAdapter = new ChildModeDataAdapter(blocksManager);
    blocksManager.getPage().addActionPolicy(dataAdapter);
    focusHelper = new PingbackActionPolicy(blocksManager.getPage(), blocksView);
    blocksManager.getPage().addActionPolicy(focusHelper);

    // Keeps the focused block centred and turns loop focus off.
    configureBlocksView(blocksManager, blocksView, true, false);
  }

  /**
   * centerFocus true keeps the focused block centred and false lets it sit at the edge.
   * loopFocus turns loop focus on. Assumes the page's action policy is a UikitActionPolicy.
   */
  private void configureBlocksView(UiKitEngine engine, BlocksView blocksView, boolean centerFocus, boolean loopFocus) {
    UikitActionPolicy actionPolicy = (UikitActionPolicy)engine.getPage().getActionPolicy();
    engine.getPage().setLoopFocus(loopFocus);
    if (!centerFocus) {
      blocksView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_EDGE);
      actionPolicy.setFocusEdge(true);
    } else {
      blocksView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
      actionPolicy.setFocusEdge(false);
    }
  }

  private void initData()
  {
    // Marks the app as in child mode before the first load, so loaders that read the mode helper
    // see it.
    ServiceManager.getModeHelper().setChildMode(true);
    HomeDataLoader.getInstance().markActive();
    guideController = new LoadingAnimator(rootView);
    childModeController.loadData(15);
  }

  @Override
  public void onClick(View view) {
    // Opens the record list; the pingback carries the record button's current label.
    AlbumListStarter.startRecord(activity);

    ChildModePingBackUtils.sendChildTabTopClickPingBack(recordText.getText().toString());
  }

  private void onVoiceStateChanged(boolean isChanged) {
    childModeController.onNetworkChanged(isChanged);
  }

  @Override
  public void onStart() {
    super.onStart();
    LogUtils.d(TAG, "onStart");
    // Start order: lifecycle helper, then the engine, then the shared resume notice, then the
    // presenter.
    lifecycleHelper.onStartTasks();
    blocksManager.startEngine();

    LifecycleManager.getInstance().notifyResume();
    childModeController.onStart();

    PingBackUtils.setTabSrc("tab_儿童");
  }

  @Override
  public void onResume() {
    super.onResume();
    LogUtils.d(TAG, "onResume");
    lifecycleHelper.onResumeTasks();

    HomeDataLoader.getInstance().onResume();
    // The monitor is reused across resumes, but each resume registers a new ConnectionCallback;
    // onPause unregisters it.
    if (voiceMonitor == null) {
      voiceMonitor = new NetworkMonitor(activity);
    }
    voiceMonitor.register(new ConnectionCallback(this));
    LifecycleManager.getInstance().notifyResume();

    // Voice is told about resume and pause only when the capability config supports voice.
    if (AppCapabilityManager.getInstance().getConfig().isSupportVoice()) {
      VoiceManager.instance().onActivityResume(activity);
    }
    childModeController.onResume();
  }

  /**
   * Set in onPause and cleared only when the window regains focus afterwards, so
   * onWindowFocusChanged can tell a pause apart from a dialog or overlay taking focus.
   */
  private boolean paused = false;

  @Override
  public void onPause()
  {
    super.onPause();
    LogUtils.d(TAG, "onPause");

    paused = true;
    if (voiceMonitor != null) {
      voiceMonitor.unregister();
    }
    LifecycleManager.getInstance().notifyPause();

    if (AppCapabilityManager.getInstance().getConfig().isSupportVoice()) {
      VoiceManager.instance().onActivityPause(activity);
    }
    childModeController.onPause();
     switchGuideIcon.clearAnimation();
  }

  @Override
  public void onStop() {
    super.onStop();
    LogUtils.d(TAG, "onStop");
    lifecycleHelper.onStopTasks();

    HomeDataLoader.getInstance().onStop();
    // Stops the engine started in onStart, so the start and stop calls come in pairs.
    blocksManager.stopEngine();

    LifecycleManager.getInstance().notifyBackground();
    childModeController.onStop();

  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    LogUtils.d(TAG, "onDestroy");
    lifecycleHelper.onDestroyTasks();

    blocksManager.destroyEngine();
    // getPage may be null after destroyEngine, so both sides are checked before the policy is
    // removed.
    if ((blocksManager.getPage() != null) && (dataAdapter != null)) {
      blocksManager.getPage().removeActionPolicy(dataAdapter);
    }
    focusBorder.release();
    guideController.hide();
    LifecycleManager.getInstance().notifyStop();
    childModeController.onDestroy();
    dismissDialogs();
    // Passing null removes every pending runnable, including the delayed hideLoading work.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Back during loading stops the guide animations and leaves child mode at once instead of
    // asking.
    if (guideController.isShowing()) {
      guideController.stopAnimations();
      switchToNormalMode();
    } else {
      LogUtils.d(TAG, "onBackPressed>> hasFocus:" + blocksView.hasFocus() + " ,getFocusPosition:" + blocksView.getFocusPosition());

      // Back on the top item asks to quit; elsewhere it returns focus to the top
      if ((blocksView.hasFocus()) && (((blocksView.getAdapter() == null) || (blocksView.getAdapter().getItemViewType(0) != 2006) || (blocksView.getFocusPosition() == 1)) && ((blocksView.getAdapter() == null) || (blocksView.getAdapter().getItemViewType(0) == 2006) || (blocksView.getFocusPosition() == 0))))
      {
        // Example: with no adapter, with item 0 of type 2006 and focus at position 1, or with item
        // 0 of another type and focus at position 0, the quit dialog opens; any other focus, or no
        // focus in the list, goes to restoreFocus.
        showQuitApkDialog();
      }
      else
        restoreFocus();
    }
  }

  private void dismissDialogs()
  {
    // Dismisses and forgets each dialog that is still open, so none outlives the proxy.
    if (pickModeDialog != null) {
      pickModeDialog.dismiss();
      pickModeDialog = null;
    }
    if (quitChildModeDialog != null) {
      quitChildModeDialog.dismiss();
      quitChildModeDialog = null;
    }
    if (quitApkDialog != null) {
      quitApkDialog.dismiss();
      quitApkDialog = null;
    }
  }

  private void showQuitApkDialog() {
    // A second Back while the dialog is open does nothing, because the field is still set.
    if (quitApkDialog == null) {
      quitApkDialog = QuitApkDialog.newInstance();
      quitApkDialog.setDismissListener(new DialogInterface.OnDismissListener()
      {
        @Override
        public void onDismiss(DialogInterface dialog)
        {
          // Clearing the field lets the next Back open a new dialog; the loading guide animations
          // resume if the guide is still up.
          quitApkDialog = null;
          if (guideController.isShowing())
            guideController.startAnimations();
        }
      });
      quitApkDialog.setCallback(new QuitApkDialog.QuitApkListener()
      {
        @Override
        public void onExit() {
          ChildModePingBackUtils.sendExitKidClickPingBack("exitapk");
          // Only the exit choice leaves the app; the normal-mode choice opens the quit-child-mode
          // dialog, and cancel only sends a pingback.
          exitApp();
        }

        @Override
        public void onCancel()
        {
          ChildModePingBackUtils.sendExitKidClickPingBack("wait");
        }

        @Override
        public void onNormalMode() {
          showQuitChildModeDialog();
          ChildModePingBackUtils.sendExitKidClickPingBack("exitkid");
        }
      });
      quitApkDialog.setCancelListener(new DialogInterface.OnCancelListener()
      {
        @Override
        public void onCancel(DialogInterface dialog) {
          ChildModePingBackUtils.sendExitKidClickPingBack("back");
        }
      });
      // The show pingback is sent only when a new dialog is actually created.
      quitApkDialog.show(activity.getFragmentManager(), QuitApkDialog.class.getName());
      ChildModePingBackUtils.sendExitKidShowPingBack();
    }
  }

  private void exitApp() {
    // The exit notifier runs first, while the activity and shared state are still intact.
    if (ServiceManager.isExitNotifyEnabled()) {
      ModuleManager.getExitNotifier().notifyExit(activity);
    }
    // Releases the child-mode state, then tells the loaders, app state, ads, refresh scheduler and
    // pingback to shut down before the cold exit and database closing.
    ServiceManager.getModeHelper().release();

    HomeDataLoader.getInstance().onExit();
    ServiceManager.getAppStateManager().onExit();
    AdsDataManager.getInstance().clear();
    RefreshScheduler.getInstance().stop();
    coldExit();
    PingBack.getInstance().clearDE();
    MsgProcessDaoHelper.getInstance().release();
    ThemeManager.getInstance().reset();
    releaseResources();
  }
  private void coldExit() {
    HomeCpuChecker.lowEnd = false;
    LogUtils.i(TAG, "appExit:cold exit");
    ScreenUtils.onColdExit(activity);
    // The home flag is cleared only if it is currently set, just before ExitAppManager exits the
    // app.
    resetHomeFlag(ScreenUtils.isHomeFlagSet(activity));
    ExitAppManager.getInstance().exitApp(activity);
  }

  private void resetHomeFlag(boolean isHomeFlagSet) {
    if (isHomeFlagSet)
      ScreenUtils.setHomeFlag(activity, false);
  }

  private void releaseResources() {
    DbManager.getInstance().close();
    GiftDatabaseManager.getInstance().close();
  }

  private void showPickModeDialog() {
    if (pickModeDialog == null) {
      pickModeDialog = PickModeDialog.newInstance("right");
      pickModeDialog.setModeSelectListener(new PickModeDialog.ModeSelectListener()
      {
        @Override
        public void onLeftModeClick(View view) {
          ChildModePingBackUtils.sendModeChangeClickPingBack("common");
          showQuitChildModeDialog();
        }

        @Override
        public void onRightModeClick(View view) {
          // Choosing child mode again only shows a tip and resumes the guide animations if loading
          // is still showing.
          ToastUtils.makeToast(activity, R.string.aready_child_mode_tip, 3000).show();
          ChildModePingBackUtils.sendModeChangeClickPingBack("kid");

          if (guideController.isShowing())
            guideController.startAnimations();
        }
      });
      pickModeDialog.setCancelListener(new DialogInterface.OnCancelListener()
      {
        @Override
        public void onCancel(DialogInterface dialog) {
          ChildModePingBackUtils.sendModeChangeClickPingBack("back");
        }
      });
      pickModeDialog.setDismissListener(new DialogInterface.OnDismissListener()
      {
        @Override
        public void onDismiss(DialogInterface dialog)
        {
          // Clears the field after resuming the guide animations, so the next Up on the record
          // button can open a new dialog.
          if (guideController.isShowing())
            guideController.startAnimations();
          pickModeDialog = null;
        }
      });
      pickModeDialog.show(activity.getFragmentManager(), PickModeDialog.class.getName());
      ChildModePingBackUtils.sendModeChangeShowPingBack();
    }
  }

  private void showQuitChildModeDialog() {
    // Can be opened from both the quit-app and pick-mode dialogs; the null check stops a
    // duplicate.
    if (quitChildModeDialog == null) {
      quitChildModeDialog = QuitChildModeDialog.newInstance();
      quitChildModeDialog.setQuitListener(new QuitChildModeDialog.OnQuitListener()
      {
        @Override
        public void onQuit(String way) {
          // Quitting for any reason switches to normal mode; the way argument is not used.
          switchToNormalMode();
        }
      });
      quitChildModeDialog.setDismissListener(new DialogInterface.OnDismissListener()
      {
        @Override
        public void onDismiss(DialogInterface dialog) {
          quitChildModeDialog = null;
          // guideController is null-checked here, unlike in the other dialogs.
          if ((guideController != null) && (guideController.isShowing()))
            guideController.startAnimations();
        }
      });
      quitChildModeDialog.show(activity.getFragmentManager(), QuitChildModeDialog.class.getName());
    }
  }

  private void switchToNormalMode() {
    // Sets the extra on the current intent before the swap, so the normal-mode proxy created next
    // can read it.
    if (activity.getIntent() != null) {
      activity.getIntent().putExtra("disable_start_preview", true);
    }
    // The replacement is asynchronous; the toast and success pingback run only in the completion
    // runnable.
    getProxyManager().replaceActiveProxyAsync(new NormalModeActivityProxy(), new Runnable()
    {
      @Override
      public void run() {
        ToastUtils.makeToast(AppRuntimeEnv.get().getApplicationContext(), R.string.exist_child_mode_tip, 3000).show();
        ChildModePingBackUtils.sendSwitchModeSuccessPingBack("chgtocommom", "positive");
      }
    });
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // true means this proxy consumes the key, false lets normal dispatch continue.
    boolean isDispatched = true;

    // Every key, down or up, marks the home data loader active before any other handling.
    HomeDataLoader.getInstance().markActive();
    handleKeyEvent(event);

    // The menu key is always consumed
    if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
      return isDispatched;
    }
    // While the loading guide is showing, every key except Back is consumed
    if (guideController.isShowing()) {
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        isDispatched = false;
      }
    }
    else {
      // Outside loading no key is consumed; the branches below only add shake feedback and the
      // record-button shortcut.
      isDispatched = false;
      View focusedView = activity.getCurrentFocus();
      switch (event.getKeyCode())
      {
      case KeyEvent.KEYCODE_DPAD_UP:
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          // Up pressed while focus stayed on the record button opens the pick-mode dialog on the
          // first press only; holding Up elsewhere outside the list shakes the focused view.
          if ((lastKeyFocus != null) && (lastKeyFocus == focusedView))
            if (lastKeyFocus == recordLayout) {
              if (event.getRepeatCount() < 1) {
                showPickModeDialog();
              }
            } else if ((event.getRepeatCount() > 0) && (!blocksView.hasFocus())) {
              FocusAnimUtils.shakeVertical(focusedView, 500L);
            }
          // Recorded on both down and up, so on the next key press this still holds where focus
          // ended after the previous key.
          lastKeyFocus = focusedView;
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
          // On release, a view outside the list that kept focus shakes, showing the press hit a
          // border; the record button is skipped because Up there opens a dialog.
          if ((focusedView != null) && (lastKeyFocus == focusedView) && (!blocksView.hasFocus()) && (lastKeyFocus != recordLayout))
          {
            FocusAnimUtils.shakeVertical(focusedView, 500L);
          }
          lastKeyFocus = focusedView;
        }

        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          // Down shakes the same way, on auto-repeat while held or on release when focus did not
          // move.
          if ((lastKeyFocus != null) && (lastKeyFocus == focusedView) && (event.getRepeatCount() > 0) && (!blocksView.hasFocus()))
          {
            FocusAnimUtils.shakeVertical(focusedView, 500L);
          }
        } else if ((event.getAction() == KeyEvent.ACTION_UP) && (focusedView != null) && (lastKeyFocus == focusedView) && (!blocksView.hasFocus()))
        {
          FocusAnimUtils.shakeVertical(focusedView, 500L);
        }
        lastKeyFocus = focusedView;

        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          // Left and right share one branch and shake horizontally under the same rules as Down.
          if ((lastKeyFocus != null) && (lastKeyFocus == focusedView) && (event.getRepeatCount() > 0) && (!blocksView.hasFocus()))
          {
            FocusAnimUtils.shakeHorizontal(focusedView, 500L);
          }
        } else if ((event.getAction() == KeyEvent.ACTION_UP) && (focusedView != null) && (lastKeyFocus == focusedView) && (!blocksView.hasFocus()))
        {
          FocusAnimUtils.shakeHorizontal(focusedView, 500L);
        }
        lastKeyFocus = focusedView;
      }
    }

    return isDispatched;
  }

  private void handleKeyEvent(KeyEvent event) {
    // Only non-down actions, such as key releases, reach the global key dispatcher and count as
    // user activity for the idle monitor.
    if (event.getAction() != KeyEvent.ACTION_DOWN) {
      ServiceManager.getKeyEventDispatcher().dispatch(event, activity);

      ServiceManager.getIdleMonitor().onUserAction();
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    LogUtils.d(TAG, "onNewIntent");

    // On the home build a new intent returns focus to the top of the list.
    if (AppCapabilityManager.getInstance().getConfig().isHomeVersion()) {
      restoreFocus();
    }

    // The feed switch pingback is sent at most once per proxy instance, on the first intent whose
    // home_target_type is child_type.
    if ((!feedTabHandled) && (intent != null)) {
      String str = intent.getStringExtra("home_target_type");
      if ("child_type".equals(str)) {
        feedTabHandled = true;
        ChildModePingBackUtils.sendSwitchModeSuccessPingBack("chgtokid", "feed");
      }
    }
  }

  private boolean feedTabHandled = false;

  @Override
  public String getProxyType()
  {
    // Same value that onNewIntent matches in home_target_type.
    return "child_type";
  }

  private void restoreFocus() {
    // Does nothing on an empty list.
    if (blocksView.getCount() > 0) {
      // When item 0 has type 2006 the top focus position is 1, otherwise 0; focus below the top
      // jumps straight there only if the page is already scrolled to the top.
      if ((blocksView.hasFocus()) && (blocksView.getAdapter() != null) && (blocksView.getAdapter().getItemViewType(0) == 2006) && (blocksView.getFocusPosition() != 1))
      {
        LogUtils.d(TAG, "mBlocksView has focus, back focus to top!");
        if (blocksManager.getPage().isOnTop()) {
          blocksView.setFocusPosition(1);
          blocksView.requestFocus();
          return;
        }
      }
      if ((blocksView.hasFocus()) && (blocksView.getAdapter() != null) && (blocksView.getAdapter().getItemViewType(0) != 2006) && (blocksView.getFocusPosition() != 0))
      {
        LogUtils.d(TAG, "mBlocksView has focus, back focus to top!");
        if (blocksManager.getPage().isOnTop()) {
          blocksView.setFocusPosition(0);
          blocksView.requestFocus();
          return;
        }
      }
      // With no focus in the list, focus goes to the top position; if the page is not on top, it
      // also falls through to scroll.
      if (!blocksView.hasFocus()) {
        LogUtils.d(TAG, "mBlocksView has no focus, request focus to top!");
        if ((blocksView.getAdapter() != null) && (blocksView.getAdapter().getItemViewType(0) == 2006))
          blocksView.setFocusPosition(1);
        else {
          blocksView.setFocusPosition(0);
        }
        blocksView.requestFocus();
        if (blocksManager.getPage().isOnTop()) {
          return;
        }
      }

      // Reached when focus is already at the top or the page is scrolled away; the page scrolls to
      // the top and dataAdapter is told.
      blocksManager.getPage().scrollToTop();
      dataAdapter.onBackToTop(blocksView, true);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    // When not paused, losing window focus parks focus on the placeholder and hides the card focus
    // frame; regaining it restores the saved view.
    if (!paused)
      if (!hasFocus) {
        // Park focus on the placeholder while the window has lost focus
        lastFocusView = rootView.findFocus();
        placeholderView.setFocusable(true);
        placeholderView.requestFocus();

        CardFocusHelper.hideFocus(activity);
      } else {
        restoreLastFocusView();
      }
    else if (hasFocus) {
      restoreLastFocusView();
      paused = false;
    }
  }

  private void restoreLastFocusView()
  {
    // Restores only if the placeholder still holds focus; if the user or code moved focus
    // meanwhile, that focus is kept and the saved view dropped.
    if ((lastFocusView != null) && (placeholderView.isFocused())) {
      LogUtils.d("ChildModeActivityProxy", "focus view getWindowVisibility = " + lastFocusView.getWindowVisibility() + "," + "focused view = " + lastFocusView);

      // A view no longer on a visible window is not refocused.
      if (lastFocusView.getWindowVisibility() == View.VISIBLE) {
        lastFocusView.requestFocus();
      }
      lastFocusView = null;
    }
    placeholderView.setFocusable(false);
  }

  private static class ConnectionCallback
    implements NetworkMonitor.Callback
  {
    /**
     * Weak, so a registration left in NetworkMonitor does not keep the proxy alive; events after
     * the proxy is collected are ignored.
     */
    private WeakReference<ChildModeActivityProxy> activityRef;

    public ConnectionCallback(ChildModeActivityProxy proxy)
    {
      activityRef = new WeakReference<>(proxy);
    }

    @Override
    public void onConnected(boolean isChanged) {
      ChildModeActivityProxy proxy = activityRef.get();
      LogUtils.d("ChildModeActivityProxy", "onConnected! isChanged = " + isChanged);
      if (proxy != null)
        proxy.onVoiceStateChanged(isChanged);
    }
  }
}
