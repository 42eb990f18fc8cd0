/*
 * Schedules player tips for one TipListener. Some tip types go straight to one-off overlay toasts,
 * and the rest wait in a FIFO queue that shows one tip at a time. showTip queues a tip and posts a
 * show message. The handler's show step polls a tip, passes it to the listener and posts a delayed
 * hide. The hide step starts the next queued tip, brings back the remembered persistent tip, or
 * ends the cycle and hides. Player callbacks for ads, bit-stream changes, screen mode, stop and
 * completion adjust the cycle flag, the mid-ad guard and the persistent tip.
 */
package com.norlelor.video.player.lib.base;

import android.os.Handler;
import android.os.Message;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.ui.overlay.OverlayTipFactory;
import com.norlelor.video.app.player.ui.overlay.OverlayParams;
import com.norlelor.video.app.player.utils.ShowCountStore;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.ITip;
import com.norlelor.video.lib.share.sdk.player.ObserverManager;
import com.norlelor.video.lib.share.sdk.player.TipListener;
import com.norlelor.video.player.lib.ScreenModeListener;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TipManager
  implements IMediaPlayer.OnAdInfoListener, IMediaPlayer.OnBitStreamChangedListener, IMediaPlayer.OnStateChangedListener, ScreenModeListener,
    IMediaPlayer.OnInfoListener
{
  /**
   * Cleared by release, so the next accessor call builds a new instance with its own handler.
   */
  private static TipManager sInstance;

  /**
   * Tips waiting in arrival order; each show step removes one, and interruptible tips wipe the
   * whole queue.
   */
  private final Queue<Tip> mTipQueue = new ConcurrentLinkedQueue<Tip>();

  /**
   * True while the ad at index 2 runs; persistent tips are not re-offered or re-shown while it is
   * set.
   */
  private boolean mIsMiddleAdShow;

  private TipsHandler mTipHandler;

  /**
   * Set by triggerShow and cleared by finishHide, by leaving fullscreen, by onAdStarted and by
   * onAdInfo; while it is false, the next showTip starts a cycle.
   */
  private boolean mIsTipsProcessing = false;

  /**
   * Latest tip of a persistent type; it is re-offered when the queue drains and re-shown on
   * entering fullscreen until it is cleared.
   */
  private Tip mPersistentTip;

  /**
   * Weak, so this manager does not keep the listener alive; every path that needs the listener
   * returns early once it is collected.
   */
  private WeakReference<TipListener> mListenerRef;

  private ScreenMode mScreenMode;

  /**
   * Only the value 100 makes handleShow rewrite durations through applyTipMode.
   */
  private int mTipMode;

  private OverlayParams mTipWrapper;

  private OverlayTipFactory mTipFactory;

  private Tip mLastTip;

  private boolean mIsSwitchingDefinition;

  private ShowCountStore mShowCountStore;

  /**
   * Set once a type 343 tip is shown under tip mode 100; priority types then stop getting the
   * longer duration until clearTips.
   */
  private boolean isPriorityTipShown = false;

  /**
   * Unlike getSharedInstance, this wipes the queue, the persistent tip, pending messages and the
   * cycle flag on every call.
   */
  public static synchronized TipManager getInstance()
  {
    if (sInstance == null)
    {
      sInstance = new TipManager();
    }
    sInstance.reset();
    return sInstance;
  }

  public static synchronized TipManager getSharedInstance()
  {
    if (sInstance == null)
    {
      sInstance = new TipManager();
    }
    return sInstance;
  }

  private TipManager()
  {
    // A Handler built with the no-argument constructor binds to the calling thread's Looper, so
    // the first accessor call must come from a thread that has one.
    mTipHandler = new TipsHandler();
    mTipFactory = OverlayTipFactory.getInstance(AppRuntimeEnv.get().getApplicationContext());
  }

  /**
   * Drops pending work without telling the listener or observers, so anything already displayed
   * stays; isPriorityTipShown is left unchanged.
   */
  public void reset()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "init()");
    }
    mPersistentTip = null;
    mTipQueue.clear();
    mIsSwitchingDefinition = false;
    mTipHandler.removeCallbacksAndMessages(null);
    mLastTip = null;
    mIsTipsProcessing = false;
  }

  public void showTip(Tip tip)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "sendTip(" + tip + ")");
    }
    // A true result from dispatchTip means the tip went to the toast path and never enters the
    // queue; null tips are ignored.
    if ((tip != null) && (!dispatchTip(tip))) {
      if (tip.getType().isSupportInterrupt())
      {
        // Discards waiting tips and any unhandled show message, so this tip is the next one shown.
        mTipQueue.clear();
        cancelShow();
      }
      mTipQueue.offer(tip);
      mLastTip = tip;
      if (tip.getType().isPersistent()) {
        mPersistentTip = tip;
      }
      // An interruptible tip starts a show even mid-cycle. Any other tip arriving during a cycle
      // waits until the current tip's hide delay fires.
      boolean shouldTrigger = shouldTrigger(tip.getType().isSupportInterrupt());

      LogUtils.d("Player/Lib/Tip/TipManager", "shouldTrigger=" + shouldTrigger + " " + tip);
      if (shouldTrigger)
        triggerShow();
    }
  }

  // Tip types shown as toasts by the overlay factory instead of going through the queue.
  private boolean dispatchTip(ITip originTip)
  {
    boolean checkShowToast = true;
    if ((originTip == null) || (originTip.getType() == null)) {
      return false;
    }

    // Each matching value posts its factory call to the handler, so the toast appears later on the
    // handler's looper thread rather than inside this call; the listed values and the default go
    // to the queue instead.
    switch (originTip.getType().getValue())
    {
    case 322:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast322(new OverlayParams(originTip));
        }
      });
      break;
    case 321:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast321(new OverlayParams(originTip));
        }
      });
      break;
    case 327:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast327(new OverlayParams(originTip));
        }
      });
      break;
    case 309:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast309(new OverlayParams(originTip));
        }
      });
      break;
    case 315:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast315(new OverlayParams(originTip));
        }
      });
      break;
    case 316:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast316(new OverlayParams(originTip));
        }
      });
      break;
    case 314:
    case 317:
    case 319:
    case 323:
    case 325:
    case 326:
    case 328:
    case 329:
    case 330:
    case 332:
    case 334:
    case 335:
    case 336:
    case 337:
    case 339:
    default:
      checkShowToast = false;
      break;
    case 307:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast307(new OverlayParams(originTip));
        }
      });
      break;
    case 305:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast305(new OverlayParams(originTip));
        }
      });
      break;
    case 324:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast324(new OverlayParams(originTip));
        }
      });
      break;
    case 333:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast333(new OverlayParams(originTip));
        }
      });
      break;
    case 331:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast331(new OverlayParams(originTip));
        }
      });
      break;
    case 338:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast338(new OverlayParams(originTip));
        }
      });
      break;
    case 320:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showSkipAdToast(new OverlayParams(originTip));
          recordShownCount("skipad"); }
      });
      break;
    case 312:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast312(new OverlayParams(originTip));
        }
      });
      break;
    case 313:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast313(new OverlayParams(originTip));
        }
      });
      break;
    case 340:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast(new OverlayParams(originTip), true);
        }
      });
      break;
    case 341:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast(new OverlayParams(originTip), false);
        }
      });
      break;
    case 342:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast342(new OverlayParams(originTip));
        }
      });
      break;
    case 318:
      mTipHandler.post(new Runnable()
      {
        public void run()
        {
          mTipWrapper = mTipFactory.showToast318(new OverlayParams(originTip));
        }
      });
    }

    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "checkShowToast=" + checkShowToast + " origintip=" + originTip + " tipWrapper=" + mTipWrapper);
    }
    return checkShowToast;
  }

  private void recordShownCount(String type)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "saveCount()");
    }
    if (mShowCountStore == null) {
      mShowCountStore = new ShowCountStore();
    }
    // Expects at least two counts. A null result or a negative count leaves storage untouched; for
    // example, [2, 7] is saved as 3 and 8.
    int[] ar = mShowCountStore.getCount(AppRuntimeEnv.get().getApplicationContext(), type);
    if ((ar == null) || (ar[0] < 0) || (ar[1] < 0)) {
      return;
    }
    int firstCount = ar[0] + 1;
    int secondCount = ar[1] + 1;
    mShowCountStore.saveCount(AppRuntimeEnv.get().getApplicationContext(), type, firstCount, secondCount);
  }

  /**
   * Also resets the priority flag. With the queue and the persistent tip emptied, handleHide
   * reaches finishHide, which notifies observers and hides the listener's tip.
   */
  public void clearTips()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "clear mIsSwitchingDefinition=" + mIsSwitchingDefinition);
    }
    mPersistentTip = null;
    mLastTip = null;
    isPriorityTipShown = false;
    mTipQueue.clear();
    mTipHandler.removeCallbacksAndMessages(null);
    handleHide();
  }

  public void removePersistentTip()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "remove() mPersistentTip=" + mPersistentTip);
    }
    // Clearing the tip first keeps handleHide from re-offering it; tips already queued are still
    // shown.
    mPersistentTip = null;
    handleHide();
  }

  public void removePersistentTipByType(int type)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "removePersistent() mPersistentTip=" + mPersistentTip);
    }
    // Ignores the call unless the stored persistent tip has exactly this type value.
    if ((mPersistentTip != null) && (mPersistentTip.getType() != null) && (mPersistentTip.getType().getValue() == type)) {
      mPersistentTip = null;
      handleHide();
    }
  }

  public void release()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "release()");
    }
    mPersistentTip = null;
    mTipQueue.clear();
    mLastTip = null;
    mTipHandler.removeCallbacksAndMessages(null);
    handleHide();
    clearInstance();
  }

  private void clearInstance()
  {
    sInstance = null;
  }

  /**
   * Reports the cycle flag, not what the listener displays; a persistent tip shown directly from a
   * callback does not set it.
   */
  public boolean isShown()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "isShown() mIsTipsProcessing=" + mIsTipsProcessing);
    }
    return mIsTipsProcessing;
  }

  public void setListener(TipListener listener)
  {
    mListenerRef = new WeakReference<TipListener>(listener);
  }

  public void setTipMode(int tipMode)
  {
    mTipMode = tipMode;
  }

  private boolean shouldTrigger(boolean support)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "shouldTrigger isProcessing:" + mIsTipsProcessing + ", support: " + support);
    }
    return (!mIsTipsProcessing) || (support);
  }

  /**
   * Removes only show messages, so a pending hide still fires.
   */
  private void cancelShow()
  {
    mTipHandler.removeMessages(1);
  }

  private void triggerShow()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "triggerShow()");
    }
    mIsTipsProcessing = true;
    mTipHandler.sendEmptyMessage(1);
  }

  private void triggerHide()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "triggerHide()");
    }
    mTipHandler.removeMessages(2);
    mTipHandler.sendEmptyMessage(2);
  }

  private void triggerHideDelay(long delayMillis)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "triggerHideDelay(" + delayMillis + ")");
    }
    // Replacing any pending hide makes only the latest delay count, so each new tip restarts the
    // timer.
    mTipHandler.removeMessages(2);
    mTipHandler.sendEmptyMessageDelayed(2, delayMillis);
  }

  /**
   * Under tip mode 100, a tip with duration 3 becomes 5. A type in TipSendHelper.priorityTipTypes
   * then becomes 8 unless a 343 tip was already shown, and 343 itself always becomes 8. Type 329
   * and duration Integer.MAX_VALUE skip only the first rule.
   */
  private void applyTipMode(Tip tip)
  {
    int tipType = tip.getType().getValue();

    if ((tipType != 329) && (tip.getDuration() != 2147483647)) {
      tip.setDuration(5);
    }

    if (tipType == 343) {
      tip.setDuration(8);
      isPriorityTipShown = true;
    }

    if ((!isPriorityTipShown) && (TipSendHelper.priorityTipTypes.contains(tipType))) {
      tip.setDuration(8);
    }
  }

  private void handleShow() {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "handleShow: is queue empty:" + mTipQueue.isEmpty() + " mTipQueue=" + mTipQueue);
    }
    // Returns before polling, so the queue is kept and mIsTipsProcessing stays set from
    // triggerShow; later non-interruptible tips then only queue.
    if (mListenerRef == null) return;
    TipListener listener = mListenerRef.get();
    if (listener == null) {
      if (!LogUtils.mIsDebug) return;
      LogUtils.w("Player/Lib/Tip/TipManager", "handleShow: listener is null"); return;
    }

    if (mTipQueue.isEmpty())
    {
      triggerHide();
      return;
    }

    // Observers receive 1 when a tip shows and 2 from finishHide when the cycle ends.
    ObserverManager.getInstance().notifyObservers("msg_observer_name_tip_show", Integer.valueOf(1), 0);

    Tip tip = mTipQueue.poll();
    if (tip == null) return;

    if (mTipMode == 100)
    {
      applyTipMode(tip);
    }

    // Duration is in seconds.
    long delayMillis = tip.getDuration();

    listener.showTip(tip);
    if (!tip.getType().isPersistent()) {
      // 1000L makes the product a long, so 5 gives 5000 ms and Integer.MAX_VALUE does not overflow
      // an int.
      triggerHideDelay(1000L * delayMillis);
    }
    else
    {
      // A persistent tip stays up until the next show, clearTips or a remove call; cancelling the
      // old timer keeps it from being cut short.
      mTipHandler.removeMessages(2);
    }
  }

  private void handleHide()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "handleHide: is queue empty:" + mTipQueue.isEmpty());
    }
    mTipHandler.removeMessages(2);

    if (mListenerRef == null) return;
    TipListener listener = mListenerRef.get();
    if (listener == null) {
      if (!LogUtils.mIsDebug) return;
      LogUtils.w("Player/Lib/Tip/TipManager", "handleHide: listener is null"); return;
    }

    // When tips are waiting, the next one is shown and the processing flag stays set, so the
    // cycle continues without finishHide.
    if (!mTipQueue.isEmpty()) {
      triggerShow();
      return;
    }
    if ((mTipQueue.isEmpty()) && (mPersistentTip != null)) {
      if (LogUtils.mIsDebug) {
        LogUtils.w("Player/Lib/Tip/TipManager", "handleHide: mPersistentTip=" + mPersistentTip);
      }
      // During a mid ad the cycle stops here without finishHide, leaving the flag and display
      // unchanged until onAdEnd or onAdInfo restores the tip.
      if (mIsMiddleAdShow) {
        if (!LogUtils.mIsDebug) return;
        LogUtils.w("Player/Lib/Tip/TipManager", "handleHide: mIsMiddleAdShow=" + mIsMiddleAdShow); return;
      }

      // handleShow gives the re-offered persistent tip no hide timer, so the cycle rests on it.
      mTipQueue.offer(mPersistentTip);
      triggerShow();

    } else
      finishHide(listener);

  }

  /**
   * Advances without waiting for the timer. Unlike handleHide, it does not return after
   * triggerShow, so a non-empty queue with isForce true still reaches finishHide, which skips
   * hideTip but clears the flag. With nothing to show and isForce false, nothing happens.
   */
  public void tryNext(boolean isForce)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "tryNext: is queue empty:" + mTipQueue.isEmpty() + mTipQueue + " mIsTipsProcessing=" + mIsTipsProcessing);
    }

    mTipHandler.removeMessages(2);
    if (mListenerRef == null) {
      return;
    }

    TipListener listener = mListenerRef.get();
    if (listener == null) {
      if (!LogUtils.mIsDebug) return;
      LogUtils.w("Player/Lib/Tip/TipManager", "tryNext: listener is null"); return;
    }

    if (!mTipQueue.isEmpty()) {
      triggerShow();
    }
    if ((mTipQueue.isEmpty()) && (mPersistentTip != null)) {
      if (LogUtils.mIsDebug) {
        LogUtils.w("Player/Lib/Tip/TipManager", "tryNext: mPersistentTip=" + mPersistentTip);
      }
      if (mIsMiddleAdShow) {
        if (!LogUtils.mIsDebug) return;
        LogUtils.w("Player/Lib/Tip/TipManager", "tryNext: mIsMiddleAdShow=" + mIsMiddleAdShow);
        return;
      }

      mTipQueue.offer(mPersistentTip);
      triggerShow();
    }
    else if (isForce)
    {
      finishHide(listener);
    }
  }

  private void finishHide(TipListener listener)
  {
    ObserverManager.getInstance().notifyObservers("msg_observer_name_tip_show", Integer.valueOf(2), 0);
    if (mTipQueue.isEmpty()) {
      if (LogUtils.mIsDebug) {
        LogUtils.w("Player/Lib/Tip/TipManager", "handleHide: hide only queue is empty ");
      }
      listener.hideTip();
    }
    // Clearing this flag lets the next showTip start a new cycle at once.
    mIsTipsProcessing = false;
  }

  /** The screen mode change the player reports (and the first mode it sets). */
  @Override
  public void setScreenMode(ScreenMode screenMode)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "onScreenModeChanged" + screenMode + ", mPersistentTip=" + mPersistentTip);
    }

    if (mListenerRef == null) {
      return;
    }

    TipListener listener = mListenerRef.get();
    // Stored only after setListener; before that, the early return keeps the old mode that
    // showPersistentTip and onBitStreamChanged compare against.
    mScreenMode = screenMode;

    if (listener == null) {
      if (!LogUtils.mIsDebug) return;
      LogUtils.w("Player/Lib/Tip/TipManager", "onScreenModeChanged: listener is null"); return;
    }
    if (ScreenMode.FULLSCREEN == screenMode) {
      // Shows the persistent tip straight to the listener, outside the queue and without setting
      // the cycle flag, and cancels any pending hide.
      if ((!mIsMiddleAdShow) && (mPersistentTip != null)) {
        mTipHandler.removeMessages(2);
        ObserverManager.getInstance().notifyObservers("msg_observer_name_tip_show", Integer.valueOf(1), 0);

        if (LogUtils.mIsDebug) {
          LogUtils.d("Player/Lib/Tip/TipManager", "onScreenModeChanged tip:" + mPersistentTip);
        }
        listener.showTip(mPersistentTip);
      }
    }
    else
    {
      if (LogUtils.mIsDebug) {
        LogUtils.w("Player/Lib/Tip/TipManager", "onScreenModeChanged: mode=" + screenMode);
      }
      // Leaving fullscreen resets the cycle state without hiding anything.
      mIsTipsProcessing = false;
      mIsSwitchingDefinition = false;
    }
  }

  @Override
  public void onBitStreamChanging(IMediaPlayer player, IMedia video, BitStream from, BitStream to, int switchType)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "OnBitStreamChanging");
    }
    mIsSwitchingDefinition = true;
  }

  @Override
  public void onBitStreamChanged(IMediaPlayer player, IMedia video, BitStream bitStream)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "OnBitStreamChanged mPersistentTip=" + mPersistentTip);
    }
    mIsSwitchingDefinition = false;
    TipListener listener = mListenerRef.get();
    if (listener == null) {
      if (!LogUtils.mIsDebug) return;
      LogUtils.w("Player/Lib/Tip/TipManager", "onScreenModeChanged: listener is null"); return;
    }

    if (ScreenMode.FULLSCREEN == mScreenMode) {
      // Only re-shows the tip when no queued cycle runs, so it never replaces a tip shown from the
      // queue.
      if ((mPersistentTip != null) && (!isShown())) {
        ObserverManager.getInstance().notifyObservers("msg_observer_name_tip_show", Integer.valueOf(1), 0);

        if (LogUtils.mIsDebug) {
          LogUtils.d("Player/Lib/Tip/TipManager", "onScreenModeChanged tip:" + mPersistentTip);
        }
        listener.showTip(mPersistentTip);
      }
    }
  }

  @Override
  public String getAdInfo(IMediaPlayer player, int what, Object extra)
  {
    return null;
  }

  @Override
  public void onAdEnd(IMediaPlayer player, IMedia video, int index)
  {
    // Only index 2 changes state here and in onAdStarted.
    if (index == 2) {
      mIsMiddleAdShow = false;
      showPersistentTip();
    }
  }

  @Override
  public boolean onError(IMediaPlayer player, IMedia video, ISdkError error)
  {
    mIsMiddleAdShow = false;
    return false;
  }

  @Override
  public void onAdStarted(IMediaPlayer player, IMedia video, int index, boolean isBlock)
  {
    if (index == 2) {
      // Clearing the cycle flag lets tips sent during the ad start at once; the guard blocks only
      // the persistent tip.
      mIsTipsProcessing = false;
      mIsMiddleAdShow = true;
    }
  }

  @Override
  public void onStarted(IMediaPlayer player, IMedia video, boolean isLive)
  {
    mIsMiddleAdShow = false;
  }

  @Override
  public void onPreparing(IMediaPlayer player, IMedia video)
  {
  }

  @Override
  public void onPrepared(IMediaPlayer player, IMedia video)
  {
  }

  @Override
  public void onPaused(IMediaPlayer player, IMedia video)
  {
  }

  @Override
  public void onSleeped(IMediaPlayer player, IMedia video)
  {
  }

  @Override
  public void onWakeuped(IMediaPlayer player, IMedia video)
  {
  }

  @Override
  public void onStopped(IMediaPlayer player, IMedia video)
  {
    // Besides lifting the mid-ad guard, this empties everything through clearTips, as onCompleted
    // does.
    mIsMiddleAdShow = false;
    clearTips();
  }

  @Override
  public void onCompleted(IMediaPlayer player, IMedia video)
  {
    clearTips();
  }

  @Override
  public void onStopping(IMediaPlayer player, IMedia video)
  {
  }

  /**
   * Used after a mid ad ends; it shows the tip in fullscreen only, bypassing the queue and the
   * hide timer.
   */
  private void showPersistentTip()
  {
    if (mListenerRef == null) {
      if (LogUtils.mIsDebug) {
        LogUtils.w("Player/Lib/Tip/TipManager", "mListenerRef is null");
      }
      return;
    }
    TipListener listener = mListenerRef.get();
    if (listener == null) {
      if (!LogUtils.mIsDebug) return;
      LogUtils.w("Player/Lib/Tip/TipManager", "showPersistentTip(): listener is null"); return;
    }

    if ((ScreenMode.FULLSCREEN == mScreenMode) &&
      (mPersistentTip != null)) {
      ObserverManager.getInstance().notifyObservers("msg_observer_name_tip_show", Integer.valueOf(1), 0);

      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Tip/TipManager", "showPersistentTip() tip:" + mPersistentTip);
      }
      listener.showTip(mPersistentTip);
    }
  }

  @Override
  public void onAdInfo(IMediaPlayer player, int what, Object extra)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Tip/TipManager", "onAdInfo(what=" + what + ", extra=" + extra + ")");
    }
    // Only what 302 is handled; it resets the same state as onAdEnd and restores the persistent
    // tip.
    if (what == 302) {
      mIsTipsProcessing = false;
      mIsMiddleAdShow = false;
      showPersistentTip();
    }
  }

  /**
   * Runs show (what 1) and hide (what 2) steps one at a time on its looper thread and ignores any
   * other what value.
   */
  private class TipsHandler extends Handler
  {
    public TipsHandler()
    {
    }

    @Override
    public void handleMessage(Message msg)
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Tip/TipManager", "TipsHandler.handleMessage(" + msg + ")");
      }
      switch (msg.what) {
      case 1:
        TipManager.this.handleShow();
        return;
      case 2:
        TipManager.this.handleHide(); return;
      }
    }
  }
}
