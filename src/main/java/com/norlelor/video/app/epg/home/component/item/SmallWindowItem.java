/*
 * Drives a card item that cycles through a list of elements, each shown either as an image cover
 * (mode 1) or as a cover followed by a video preview (mode 2). Selection lives in
 * SmallWindowItemInfoModel, which is changed under its write lock by selectItem and by RotateTask.
 * RotateTask is posted on a main-looper handler, 5000 ms after a scheduling call, and advances the
 * selection modulo the element count. For a video element the cover is shown first; if the item is
 * fully visible, a task 1000 ms later loads the player plugin, whose success callback creates a
 * PlayController that plays into the view's frame. Player events switch between video and cover,
 * and a FocusStateHolder chosen by setMode is told about each change. Showing waits, on devices
 * that are not low-end, for a sticky EventBus value before any preview starts.
 */
package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.home.component.item.focus.AnimatedFocusState;
import com.norlelor.video.app.epg.home.component.item.focus.FocusStateHolder;
import com.norlelor.video.app.epg.home.component.item.focus.PrimaryFocusState;
import com.norlelor.video.app.epg.home.component.item.focus.SimpleFocusState;
import com.norlelor.video.app.epg.home.component.play.PlayController;
import com.norlelor.video.app.epg.home.component.play.PlayControllerFactory;
import com.norlelor.video.app.epg.home.performance.HomeCpuChecker;
import com.norlelor.video.app.epg.home.data.pingback.HomeDataPingbackHelper;
import com.norlelor.video.app.epg.home.lifecycle.HomeLifecycleListener;
import com.norlelor.video.app.epg.home.lifecycle.LifecycleManager;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.ifimpl.config.ConfigValue;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.pingback.PingBackGlobals;
import com.norlelor.video.lib.share.pingback2.PingbackUtils;
import com.norlelor.video.lib.share.sdk.util.PlayerFeatureConfig;
import com.norlelor.video.lib.share.sdk.player.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.page.Page;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;
import com.norlelor.video.lib.share.utils.HandlerWrapper;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter of a SmallWindowContract view and also receives home lifecycle, player
 * plugin load and player events, all of which funnel into the same show, hide and reset steps.
 */
public class SmallWindowItem extends BaseCardItem implements HomeLifecycleListener,
        SmallWindowContract.SmallWindowPresenter, IPlayerProvider.OnPluginLoadListener, PlayerEventListener {
    private static final String TAG = "SmallWindowItem";
    /**
     * Null until setView; most presenter calls do nothing while it is null.
     */
    private SmallWindowContract.SmallWindowContractView view;
    /**
     * Recreated for each new view; it holds this item only weakly.
     */
    private RotateTask rotateTask;
    /**
     * Created only in createPlayer after the plugin loads; releasePlayer clears it, while
     * stopPlayer keeps the stopped instance.
     */
    private PlayController playController;
    private ImageLoader imageLoader;
    /**
     * Carries both the rotate task and the delayed play task, so removeCallbacksAndMessages(null)
     * cancels both at once.
     */
    private HandlerWrapper handler;
    private SmallWindowItemInfoModel infoModel;
    /**
     * Null until setMode; every use is guarded by a null check.
     */
    private FocusStateHolder strategy;
    private boolean v2Style;
    private int mode;
    /**
     * Receives what 1 for image elements and what 2 for video elements, with the extra code
     * telling the event.
     */
    private ItemStateListener listener;
    /**
     * fromC1 and continueId are created for a new play and reused unchanged when the next play
     * counts as a continuation.
     */
    private String fromC1;
    private String continueId;
    private Runnable delayedPlayTask;
    /**
     * Cleared by stopPlayer and releasePlayer, so a delayed play task that still runs afterwards
     * does nothing.
     */
    private boolean delayedPlayPending = false;
    /**
     * Read by RotateTask when it runs, and by buildPlayBundle to mark a play started during auto
     * switching as a continuation.
     */
    private boolean autoSwitchPending;
    /**
     * Set when doOnShow had to wait for the preview-completed event; showPreviewCompleted replays
     * the show once that event arrives.
     */
    private boolean pendingShowPreview = false;
    private boolean showPreviewDone = false;
    /**
     * Checked when the plugin finishes loading, so an item hidden meanwhile gets no player.
     */
    private boolean hidden = false;
    private boolean paused = false;
    /**
     * Set by the delayed play task and consumed by the next buildPlayBundle; while true,
     * shouldKeepBinding asks to keep the binding.
     */
    private boolean continuePlay = false;
    /**
     * Read and reset by setView; it decides whether the selection falls back to index 0.
     */
    private boolean dataUnchanged = false;

    public void setV2Style(boolean b) {
        this.v2Style = b;
    }

    public boolean getV2Style() {
        return v2Style;
    }


    /**
     * The handler uses the main looper, so every posted rotate or play task runs on the UI thread.
     */
    public SmallWindowItem() {
        imageLoader = new ImageLoader();
        handler = new HandlerWrapper(Looper.getMainLooper());
        infoModel = new SmallWindowItemInfoModel();
    }

    @Override
    public void bindModel(ItemInfoModel model) {
        // The base class is bound to the wrapper, not to the given model, so getModel returns the
        // wrapper.
        infoModel.setViewInfoModel(model);
        super.bindModel(infoModel);
    }

    public int getSelectedIndex() {
        return infoModel.getSelectedIndex();
    }

    public SmallWindowItemData getSelectedElement() {
        return infoModel.getSelectedElement();
    }

    public void onHomeStart() {
    }

    @Override
    public void onHomeResume() {
        // Only a pause that happened while the item was visible leads to a reshow; an item hidden
        // before the pause stays hidden.
        if (paused && !hidden) {
            paused = false;
            doOnShow(false);
        }
    }

    @Override
    public void onHomePause() {
        // The flag is set before resetting so that onHomeResume knows to reshow.
        paused = true;
        LogRecorder.log(TAG, "onActivityPause");
        pauseAndReset();
    }

    @Override
    public void onHomeStop() {
    }

    @Override
    public void onHomeDestroy() {
        LifecycleManager.getInstance().removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy:");
    }

    @Override
    public void resetStrategy() {
        if (strategy != null) {
            strategy.notifyReset();
        }
    }

    /**
     * Each call replaces the holder. Mode 0 picks a simple state for exactly one element and an
     * animated state otherwise, so the data list must already be set. Mode 1 picks the primary
     * state; any other mode leaves the holder without a state.
     */
    public void setMode(int mode) {
        this.mode = mode;
        strategy = new FocusStateHolder();
        if (mode == 0) {
            if (hasSingleItem()) {
                strategy.setState(new SimpleFocusState(this, mode));
            } else {
                strategy.setState(new AnimatedFocusState(this, mode));
            }
        } else if (mode == 1) {
            strategy.setState(new PrimaryFocusState(this, mode));
        }
    }

    @Override
    public int getMode() {
        return mode;
    }

    public void reload() {
        playCurrent();
    }

    public void onHidden() {
    }

    /**
     * Keeps the cover and only pauses a running player, because immediate is false in
     * updateCoverAndPlay.
     */
    public void playCurrent() {
        refreshDisplay(false, true, false);
    }

    /**
     * Same as playCurrent but immediate, so the player is stopped and its video removed before a
     * new play can start.
     */
    public void replay() {
        refreshDisplay(false, true, true);
    }

    /**
     * Cancels rotation and every pending handler task first. Only a video element then pauses and
     * releases its player, shows the cover and drops the video view; an image element keeps its
     * display.
     */
    public void pauseAndReset() {
        cancelPendingAutoSwitch();
        handler.removeCallbacksAndMessages(null);
        SmallWindowItemData data = getSelectedElement();
        // mode 2 is a video element
        if (data != null && data.getMode() == 2) {
            pausePlayer();
            releasePlayer();
            if (view != null) {
                view.showCover();
                view.hideAndRemoveVideo();
            }
        }
    }

    public boolean isFocusedInView() {
        return view != null && view.isInFocused();
    }

    public int getSelectedPosition() {
        return getSelectedIndex();
    }

    /**
     * removeCallbacks runs only with a view, because rotateTask is first created in setView.
     */
    public void stopAutoSwitch() {
        autoSwitchPending = false;
        if (view != null) {
            handler.removeCallbacks(rotateTask);
        }
    }

    public void pausePlayer() {
        if (playController != null) {
            playController.pause();
        }
    }

    /**
     * The (2, index, 8) event is sent only when a controller existed; dropping it means the next
     * play loads the plugin and creates a fresh controller.
     */
    public void releasePlayer() {
        delayedPlayPending = false;
        if (playController != null) {
            playController.stop();
            if (listener != null) {
                listener.onEvent(2, getSelectedIndex(), 8);
            }

            playController = null;
        }
    }

    /**
     * The exact complement of isFullyShown, so an item is always either full or partial, never
     * neither.
     */
    public boolean isPartiallyShown() {
        return !checkChildVisible(true);
    }

    @Override
    public boolean isFullyShown() {
        return checkChildVisible(true);
    }

    public boolean hasSingleItem() {
        return infoModel.getDataCount() == 1 ? true : false;
    }

    /**
     * Registration is skipped when already registered, because showPreviewCompleted unregisters
     * after its first delivery. A fresh ImageLoader is created, so initImageLoader will initialise
     * it again before use.
     */
    @Override
    public void onBind() {
        if (view != null) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            imageLoader = new ImageLoader();
            LifecycleManager.getInstance().addListener(this);
        }
    }

    @Override
    public void onUnbind() {
        LifecycleManager.getInstance().removeListener(this);
    }

    /**
     * One advance after 5000 ms; RotateTask itself posts nothing further.
     */
    @Override
    public void startAutoSwitch() {
        scheduleAutoSwitch(5000L);
    }

    @Override
    public int getType() {
        return 246;
    }

    @Override
    public void setView(SmallWindowContract.SmallWindowContractView view) {
        this.view = view;
        // A new view starts at the first element, unless the card found its data unchanged, and
        // gets a new rotate task bound to this item.
        if (dataUnchanged) {
            dataUnchanged = false;
        } else {
            infoModel.setSelectedIndex(0);
        }
        rotateTask = new RotateTask(this);
    }

    public void setDataList(List<SmallWindowItemData> list) {
        infoModel.setDataList(list);
    }

    /** The card found its data unchanged: the next view keeps the current selection. */
    public void setDataUnchanged(boolean dataUnchanged) {
        this.dataUnchanged = dataUnchanged;
    }

    @Override
    public void selectCurrent(boolean show) {
        if (view != null) {
            selectItem(getSelectedIndex(), show, false);
        }
    }

    /**
     * Asks the player provider to load its plugin; the outcome arrives through onPluginLoadSuccess
     * and the other plugin callbacks.
     */
    private void registerEvents() {
        ServiceManager.getPlayerProvider().loadPlugin(getServiceContext(), this, false);
    }

    @Override
    public void selectFirst(boolean clearData, boolean clearVideo) {
        selectItem(0, clearData, clearVideo);
    }


    @Override
    public void startAutoSwitchNow() {
        // Posting without delay advances the selection on the next pass of the main loop.
        autoSwitchPending = true;
        if (view != null) {
            handler.post(rotateTask);
        }
    }

    @Override
    public void setSingleDefaultCover() {
        if (view != null) {
            view.setSingleDefaultCover();
        }
    }

    @Override
    public void setTextChainDefaultCover() {
        if (view != null) {
            view.setTextChainDefaultCover();
        }
    }

    // Warms the image cache with the cover of the next element.
    private void preloadNext() {
        // With one element or none there is no other cover to warm.
        if (infoModel.getDataCount() > 1) {
            // The index wraps around: with 3 elements and index 2 selected, the next index is 0.
            int nextIndex = (infoModel.getSelectedIndex() + 1) % infoModel.getDataCount();
            SmallWindowItemData nextData = infoModel.getDataElement(nextIndex);
            if (nextData != null) {
                // Uses the same subtitle value that updateCoverAndPlay loads as the cover, sized
                // to this item, and both callbacks are empty because only the cache entry matters.
                ImageRequest req = new ImageRequest(nextData.getSubtitle());
                req.setTargetWidth(getWidth());
                req.setTargetHeight(getHeight());
                ImageProviderFacade.getImageLoader().loadImage(req, new ImageLoadCallback() {
                    @Override
                    public void onFailure(ImageRequest request, Exception exception) {

                    }

                    @Override
                    public void onSuccess(ImageRequest request, Bitmap bitmap) {

                    }
                });
            }
        }
    }

    @Override
    public void showTitleAndPlayIcon() {
        SmallWindowItemData data = getSelectedElement();
        if (data != null && view != null) {
            view.showTitleAndPlayIcon();
            view.setTitle(data.getTitle());
            // The play icon, title background and title colour are looked up by key in the item's
            // current theme.
            view.setPlayIcon(ThemeManager.getInstance().getDrawable(
                    "uk_smallwindow_plybtn_val", getTheme()));
            view.setTitleBackground(ThemeManager.getInstance().getDrawable(
                    "uk_smallwindow_titlebg_val", getTheme()));
            view.setTitleColor(ThemeManager.getInstance().getColor(
                    "uk_smallwindow_title_ft_cor", getTheme()));
        }
    }

    @Override
    public void hideTitleAndPlayIcon() {
        if (view != null) {
            view.hideTitleAndPlayIcon();
        }
    }

    /**
     * Each call makes a new controller that plays inside the view's video frame with that frame's
     * own layout params, and reports its events back to this item.
     */
    private void createPlayer() {
        if (view != null) {
            playController = PlayControllerFactory.create();
            Context context = view.getViewContext();
            FrameLayout layout = view.getVideoShowInView();
            playController.start(context, layout, layout.getLayoutParams(), buildPlayBundle(),
                    this);
        }
    }

    /**
     * Each call builds a fresh bundle for the selected element, and its continuation fields change
     * the item's own state.
     */
    private Bundle buildPlayBundle() {
        Bundle bundle = new Bundle();
        SmallWindowItemData data = getSelectedElement();
        if (data != null) {
            EPGData epgData = data.getEpgData();
            if (epgData != null) {
                Album album = epgData.toAlbum();
                if (album != null) {
                    // When key-value pairs exist, their relation_qpid replaces the album's qpId
                    // before the album is handed to the player.
                    if (epgData.kvPairs != null) {
                        album.qpId = epgData.kvPairs.relation_qpid;
                    }
                    bundle.putSerializable("albumInfo", album);
                }
            }
        }

        bundle.putString("eventId", PingBackUtils.createEventId());
        bundle.putString("from", HomeDataPingbackHelper.getInstance().getTabName() + "_rec");
        bundle.putBoolean("continue_play_next_video", false);
        bundle.putString("buy_source", "");
        bundle.putSerializable("videoType", SourceType.COMMON);
        bundle.putString("player_feature_config", PlayerFeatureConfig.getFeatureConfig());
        bundle.putString("playlocation", "tab_home");
        bundle.putString("tab_source", "tab_" + HomeDataPingbackHelper.getInstance().getTabName());
        String vvFrom = "click";
        // A play that is neither a continuation nor started during auto switching starts a new
        // chain: a new continueId and the element's channel id as fromc1, with vvfrom "click".
        // Otherwise the previous ids are reused with vvfrom "continue", and continuePlay is
        // consumed so only one play counts as continuation.
        if (!continuePlay && !autoSwitchPending) {
            if (data != null) {
                EPGData epgData = data.getEpgData();
                if (epgData != null) {
                    fromC1 = epgData.chnId + "";
                    bundle.putString("fromc1", fromC1);
                }
            }
            continueId = PingBackUtils.createEventId();
            bundle.putString("continueid", continueId);
            LogUtils.i(TAG, "fromc1:" + fromC1);
        } else {
            vvFrom = "continue";
            bundle.putString("continueid", continueId);
            bundle.putString("fromc1", fromC1);
            LogUtils.i(TAG, "fromc1:" + fromC1);
            continuePlay = false;
        }
        LogRecorder.log(TAG, "vvFrom:" + vvFrom);
        bundle.putString("vvfrom", vvFrom);
        // Sets the global source type as a side effect of building the bundle.
        reportIncomeSrc();
        return bundle;
    }

    private void reportIncomeSrc() {
        Card card = getCard();
        if (card != null) {
            int item = card.getItems().indexOf(this) + 1;
            Page page = card.getParent();
            if (page != null) {
                int line = PingbackUtils.getLineNumber(page, card, this) + 1;
                String c = line + "";
                String incomeSrc = PingBackGlobals.getFromBlock() + "_"
                        + PingBackGlobals.getFromRecommend() + "_c_" + c + "_item_" + item
                        + "_" + (getSelectedPosition() + 1);
                LogRecorder.log(TAG, "incomeSrc:" + incomeSrc);
                PingBackGlobals.setSourceType(incomeSrc);
            }
        }
    }

    /**
     * Unlike releasePlayer, the controller is kept and no listener event is sent.
     */
    private void stopPlayer() {
        delayedPlayPending = false;
        if (playController != null) {
            playController.stop();
        }
    }

    @Override
    public String getFocusRes() {
        return getV2Style() ? "share_bg_focus_home_v2" : "share_bg_focus_home";
    }

    @Override
    public String getTheme() {
        return super.getTheme();
    }


    /**
     * The whole selection change runs under the info model's write lock, the same lock RotateTask
     * takes. An out-of-range index changes nothing but still cancels auto switching. update is
     * passed on as keepCover.
     */
    public void selectItem(int index, boolean update, boolean forcePlay) {
        if (view != null) {
            cancelPendingAutoSwitch();
            try {
                infoModel.lockWrite();
                if (index >= 0 && index < infoModel.getDataCount()) {
                    infoModel.setSelectedIndex(index);
                    SmallWindowItemData data = infoModel.getSelectedElement();
                    if (data != null) {
                        // mode 1 is an image element, mode 2 a video element
                        if (data.getMode() == 1) {
                            startPlayback(update);
                        } else if (data.getMode() == 2) {
                            playSelected(update, forcePlay);
                        }
                    }
                }
            } finally {
                infoModel.unlockWrite();
            }
        }
    }

    public void setListener(ItemStateListener listener) {
        this.listener = listener;
    }

    private void cancelPendingAutoSwitch() {
        if (autoSwitchPending) {
            stopAutoSwitch();
        }
    }

    /**
     * Used for image elements and for video elements whose focused flag is set. The immediate
     * update stops any player, and the (1, index, 16) event and notifyCoverShown follow.
     */
    private void startPlayback(boolean keepCover) {
        if (view != null && infoModel.getDataCount() > 0) {
            updateCoverAndPlay(keepCover, true);
            if (listener != null) {
                listener.onEvent(1, getSelectedIndex(), 16);
            }
            if (strategy != null) {
                strategy.notifyCoverShown();
            }
        }
    }

    /**
     * The pending flag is set even without a view, but the task is posted only when one exists.
     */
    private void scheduleAutoSwitch(long delay) {
        autoSwitchPending = true;
        if (view != null) {
            handler.postDelayed(rotateTask, delay);
        }
    }

    /**
     * hideTitle is true when an ad starts and false when the video itself starts.
     */
    private void showVideo(boolean hideTitle) {
        if (view != null) {
            view.showVideo();
            view.hideCover(hideTitle);
        }
    }

    /**
     * The focus state is reset before the video view is removed, and re-entered afterwards only
     * while the view holds focus.
     */
    private void showCoverAndHideVideo() {
        if (view != null) {
            view.showCover();
            SmallWindowItemData data = getSelectedElement();
            if (data != null) {
                view.setTitle(data.getTitle());
            }
            if (strategy != null) {
                strategy.notifyReset();
            }
            view.hideAndRemoveVideo();
            if (strategy != null && isFocusedInView()) {
                strategy.notifyFocusIn();
            }
        }
    }

    /**
     * The cover and title are always shown, but the image is reloaded only when keepCover is false
     * or the view shows the default or no cover. A pending delayed play is always cancelled.
     * immediate stops the player and removes its video, otherwise a running player is only paused.
     */
    private void updateCoverAndPlay(boolean keepCover, boolean immediate) {
        SmallWindowItemData data = getSelectedElement();
        if (view != null && data != null) {
            view.showCover();
            view.setTitle(data.getTitle());
            if (!keepCover || view.isDefaultOrNoneShowing()) {
                if (strategy != null) {
                    strategy.notifyReset();
                }
                initImageLoader();
                imageLoader.setCallback(new ImageLoader.ImageCallback() {
                    @Override
                    public void onSuccess(final Bitmap bitmap) {
                        // The view is touched only on the UI thread, whichever thread delivers the
                        // bitmap.
                        GalaTask.runInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setCoverBitmap(bitmap);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String s) {
                        LogRecorder.log(TAG, "onFailed" + s);
                    }
                });
                // Loads at the item's own size without cropping, then warms the next element's
                // cover.
                imageLoader.loadImage(data.getSubtitle(), buildCropModel());
                preloadNext();
            }
            if (delayedPlayTask != null) {
                handler.removeCallbacks(delayedPlayTask);
            }
            if (immediate) {
                stopPlayer();
                view.hideAndRemoveVideo();
            } else {
                if (playController != null) {
                    playController.pause();
                }
            }
            if (strategy != null && isFocusedInView()) {
                strategy.notifyFocusIn();
            }
        }
    }

    public void setStrategyFocused(boolean focus) {
        if (strategy != null) {
            strategy.notifyFocusChanged(focus);
        }
    }

    /**
     * Every refresh first cancels rotation and all pending handler tasks, including a delayed
     * play.
     */
    @Override
    public void refreshDisplay(boolean resetImmediate, boolean restartDelay,
                               boolean switchToFullScreen) {
        cancelPendingAutoSwitch();
        handler.removeCallbacksAndMessages(null);
        initImageLoader();
        SmallWindowItemData data = getSelectedElement();
        if (data != null) {
            // An image element reacts only to a reset; otherwise it keeps its display.
            if (data.getMode() == 1) {
                if (resetImmediate) {
                    showCoverAndHideVideo();
                }
            } else if (data.getMode() == 2) {
                if (resetImmediate) {
                    showCoverAndHideVideo();
                    stopPlayer();
                } else {
                    // restartDelay becomes keepCover and switchToFullScreen becomes immediate.
                    updateCoverAndPlay(restartDelay, switchToFullScreen);
                }
            }
        } else {
            LogRecorder.log(TAG, "smallWindowData is null, should not happened.");
        }
    }

    private void initImageLoader() {
        // Initialises only once per loader; onBind replaces the loader, which needs a new init.
        if (!imageLoader.isInitialized()) {
            imageLoader.init();
        }
    }

    @Override
    public void onVideoStarted(IVideo iVideo) {
        LogRecorder.log(TAG, "onVideoStarted");
        showVideo(false);
        if (listener != null) {
            // Sent as (2, index, 2) once the video has replaced the cover.
            listener.onEvent(2, getSelectedIndex(), 2);
        }
    }

    @Override
    public void onVideoChanged(IVideo iVideo, int i) {
    }

    @Override
    public void onPlaybackFinished() {
        if (listener != null) {
            listener.onEvent(2, getSelectedIndex(), 4);
        }
        // Full show re-runs the show flow, so the cover and focus state take over from the
        // finished video.
        doOnShow(true);
    }

    @Override
    public boolean onError(IVideo iVideo, ISdkError iSdkError) {
        SmallWindowItemData data = getSelectedElement();
        // Only with a network available is the element marked focused, which makes later plays of
        // it take the cover path in playSelected. Without a network the element stays playable.
        if (NetworkUtils.isNetworkAvaliable()) {
            if (data != null) {
                data.setFocused(true);
            }
        }
        doOnShow(true);
        // Returning false leaves the error to the player's default handling.
        return false;
    }

    @Override
    public void onAdStarted() {
        LogRecorder.log(TAG, "onAdStarted");
        showVideo(true);
    }

    @Override
    public void onAdEnd() {
    }

    @Override
    public void onScreenModeSwitched(ScreenMode screenMode) {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onPluginLoadSuccess() {
        // The hidden check runs on the UI thread at load completion, not when the load was
        // requested.
        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                LogRecorder.log(TAG, "on player plugin load sucess, is hide? " + hidden);
                if (!hidden) {
                    createPlayer();
                    LogRecorder.log(TAG, "on create player success.");
                }
            }
        });
    }

    @Override
    public void onPluginLoadFailed() {
    }

    @Override
    public void onPluginLoading() {
    }

    @Override
    public boolean isTouchState() {
        // The touch state is stored as flag 256 in the base item's flags.
        return hasFlag(256);
    }

    @Override
    public void setTouchState(boolean isFocus) {
        if (isFocus) {
            addFlag(256);
        } else {
            removeFlag(256);
        }
    }

    // Advances to the next element while auto switching is active.
    // ---- presenter calls of SmallWindowView and the focus states ----

    @Override
    public Object getItemData() {
        return getModel();
    }

    @Override
    public Object getCardData() {
        return getCard();
    }

    /** 1 puts the title under the cover (the v2 style). */
    @Override
    public int getTitleStyle() {
        return v2Style ? 1 : 0;
    }

    @Override
    public void onBindFinished() {
        // Only items with more than one element rotate.
        if (!hasSingleItem()) {
            startAutoSwitch();
        }
    }

    /** A playing preview that should go on keeps its binding through an unbind. */
    @Override
    public boolean shouldKeepBinding() {
        return continuePlay;
    }

    @Override
    public void setActive(boolean active) {
        if (active) {
            startAutoSwitch();
        } else {
            stopAutoSwitch();
        }
    }

    /**
     * Each flag acts independently; clearData only moves the selection back to 0 and keeps the
     * list.
     */
    @Override
    public void release(boolean stopPlayer, boolean clearData, boolean showCover) {
        if (stopPlayer) {
            releasePlayer();
        }
        if (clearData) {
            infoModel.setSelectedIndex(0);
        }
        if (showCover && view != null) {
            view.showCover();
        }
    }

    @Override
    public boolean isShowFully() {
        return isFullyShown();
    }

    @Override
    public void onShow(boolean fullShow) {
        // Clears hidden before showing, so a later plugin load may create a player.
        hidden = false;
        doOnShow(fullShow);
    }

    @Override
    public void onShow() {
        // Shows fully or partially depending on the item's visibility at this moment.
        onShow(isFullyShown());
    }

    @Override
    public void onPause() {
        pauseAndReset();
    }

    @Override
    public void onStop2() {
        // Stop releases the player but keeps pending handler tasks; destroy also clears those.
        releasePlayer();
    }

    @Override
    public void onDestroy2() {
        releasePlayer();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick() {
        stopAutoSwitch();
    }

    @Override
    public void setFocusState(boolean selected) {
        setTouchState(selected);
    }

    @Override
    public void updateFocusState(boolean selected, boolean hasFocus) {
        // Only hasFocus is used; the selected flag is ignored.
        setTouchState(hasFocus);
    }

    @Override
    public void onHomeBackground() {
        pauseAndReset();
    }

    /**
     * A posted task keeps no strong hold on the item, and it rechecks autoSwitchPending when it
     * runs, so a cancel that misses the handler still stops the advance.
     */
    private static class RotateTask implements Runnable {
        private final WeakReference<SmallWindowItem> ownerRef;

        public RotateTask(SmallWindowItem owner) {
            ownerRef = new WeakReference<SmallWindowItem>(owner);
        }

        @Override
        public void run() {
            SmallWindowItem target = ownerRef.get();
            if (target != null && target.autoSwitchPending) {
                SmallWindowItemInfoModel infoModel = target.infoModel;
                try {
                    infoModel.lockWrite();
                    if (infoModel.getDataCount() > 0) {
                        // The index wraps: with 4 elements and index 3 selected, the next index is
                        // 0.
                        infoModel.setSelectedIndex((infoModel.getSelectedIndex() + 1) % infoModel.getDataCount());
                        SmallWindowItemData data = infoModel.getSelectedElement();
                        if (data != null && target.view != null) {
                            if (data.getMode() == 1) {
                                target.startPlayback(false);
                            } else if (data.getMode() == 2) {
                                target.playSelected(false, false);
                            }
                        }
                    }
                } finally {
                    infoModel.unlockWrite();
                }
            }
        }
    }

    /**
     * A video element not yet marked focused sends (2, index, 0x10000000), shows its cover and
     * stops any player. If the item is fully shown, it then schedules plugin loading 1000 ms
     * later. A focused element is shown like an image element.
     */
    private void playSelected(final boolean reset, final boolean progressive) {
        SmallWindowItemData data = getSelectedElement();
        if (data != null && view != null) {
            if (!data.isFocused()) {
                if (listener != null) {
                    listener.onEvent(2, getSelectedIndex(), 0x10000000);
                }
                updateCoverAndPlay(reset, true);
                if (isFullyShown()) {
                    delayedPlayPending = true;
                    final boolean continuePlayFlag = progressive;
                    delayedPlayTask = new Runnable() {
                        @Override
                        public void run() {
                            // stopPlayer or releasePlayer may have run since posting, which clears
                            // this flag.
                            if (delayedPlayPending) {
                                Log.i(TAG, "run: ");
                                registerEvents();
                                // Set just before the player is created, so its bundle counts as a
                                // continuation when progressive was true.
                                continuePlay = continuePlayFlag;
                            }
                        }
                    };
                    handler.postDelayed(delayedPlayTask, 1000L);
                }
            } else {
                startPlayback(reset);
            }

        }
    }

    @Override
    public void doOnShow(boolean fullShow) {
        // Only three outcomes: waiting for the preview event, a full show handed to the focus
        // state, or a partial show that replays.
        boolean isFullShow = isFullyShown();
        Log.i(TAG, "doOnShow, isFullShow " + isFullShow);
        hidden = false;
        // On devices that are not low-end, showing waits for the preview-completed event, which
        // calls back into this method once it has arrived.
        if (!HomeCpuChecker.lowEnd && !showPreviewDone) {
            pendingShowPreview = true;
            Log.i(TAG, "doOnShow: " + HomeCpuChecker.lowEnd);
        } else if (isFullShow) {
            if (strategy != null) {
                strategy.notifyStateChanged(fullShow, true);
            }
        } else if (isPartiallyShown()) {
            // A partially visible item stops its player and removes the video while keeping the
            // cover.
            replay();
        }
    }

    @Override
    public void onHide() {
        hidden = true;
        // A reset refresh: video elements show their cover and stop the player; image elements
        // show their cover.
        refreshDisplay(true, false, true);
    }

    /**
     * Being sticky, a value posted before registration is still delivered when onBind registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showPreviewCompleted(ConfigValue configValue) {
        if ("show_preview_completed".equals(configValue.getValue())) {
            showPreviewDone = true;
            if (pendingShowPreview) {
                Log.i(TAG, "showPreviewCompleted: ");
                // showPreviewDone is already true, so this call goes straight to the visibility
                // branches.
                doOnShow(false);
                pendingShowPreview = false;
            }
        }
        // Unregisters after the first delivered value, whatever that value is.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sized to the item with no crop and no corner radius.
     */
    private ImageLoader.ImageCropModel buildCropModel() {
        ImageLoader.ImageCropModel model = new ImageLoader.ImageCropModel();
        model.width = getWidth();
        model.height = getHeight();
        model.cropType = ImageRequest.ScaleType.NO_CROP;
        model.radius = 0;
        return model;
    }
}
