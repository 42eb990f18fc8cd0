/*
 * Runs the AI watch screen for a host. It attaches the views, preloads a first-frame cover, shows
 * the favorite-tag page on the first play, and creates the AI watch player. Four fields tie the
 * methods together. playBundle is built up across initialize, stop, the tag callback and
 * setFatherPage, and then handed to createAIWatchPlayer. inAIWatch is set in stop and cleared in
 * quit; it gates preloading and deferred player creation. The player feature may not be loaded
 * yet, so preload and startAIWatchPlay first check isPlayerAlready and otherwise continue in the
 * success callback of loadPlayerFeatureAsync. Events from the created player come back through
 * specialEventListener.
 */
package com.norlelor.video.app.player.aiwatch;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.player.aiwatch.bean.AIWatchTagConfig;
import com.norlelor.video.app.player.aiwatch.util.AIWatchTagParser;
import com.norlelor.video.app.player.controller.PlayTimeChecker;
import com.norlelor.video.app.player.utils.PlayerPersistenceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ai.IAIWatchController;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerFeatureLoader;
import com.norlelor.video.lib.share.sdk.event.SpecialEvent;
import com.norlelor.video.lib.share.sdk.event.SpecialEventConstants;
import com.norlelor.video.lib.share.sdk.event.SpecialEventHandler;
import com.norlelor.video.lib.share.sdk.player.IAIWatchPreloader;
import com.norlelor.video.lib.share.sdk.player.PlayerInterfaces;
import com.norlelor.video.lib.share.sdk.player.params.GalaAIWatchPreloaderParams;
import com.norlelor.video.lib.share.sdk.player.ui.ITagChooseListener;

import java.util.List;

/**
 * attachToContainer must run first, because it sets context and creates viewController, which
 * every other method uses. initialize must run before stop (the AI play start) or setFatherPage, which use
 * playBundle.
 */
public class AIWatchController extends IAIWatchController.AIWatchControllerAdapter {

    /**
     * Taken from the container in attachToContainer. startPreload also reads it when it runs from
     * a feature-loader success callback.
     */
    private volatile Context context;
    /**
     * The caller's Bundle, kept by reference, so every putX here also changes the caller's object.
     */
    private Bundle playBundle;
    private AIWatchViewController viewController;
    /**
     * True from stop until quit. While it is true, startPreload does nothing, and a deferred
     * player creation proceeds only while it is still true.
     */
    private boolean inAIWatch;

    /**
     * Given to createAIWatchPlayer. Only the two event types below are acted on; any other event
     * is only logged.
     */
    private SpecialEventHandler specialEventListener = new SpecialEventHandler() {
        @Override
        public void handle(final SpecialEvent event) {
            if ( LogUtils.mIsDebug ) {
                LogUtils.d( "Player/AIWatchController", ">> onSpecialEventListener.onSpecialEvent(), iSpecialEvent="+event);
            }

            if ( event.getEventType() == SpecialEventConstants.EventType.SHOW_AI_WATCH_USER_FAVOR_TAG_PAGE )
            {
                // The event's first param must be an ITagChooseListener. The wrapper shows the
                // video loading view only for a re-choice that is not cancelled and has a
                // non-empty selection, then passes every result on to that listener unchanged.
                final ITagChooseListener listener = (ITagChooseListener) event.getParam( 0 );
                viewController.showTagView(
                        ITagChooseListener.TagChooseType.ReChoose,
                        new ITagChooseListener() {
                            @Override
                            public void onTagChosen(boolean isCancel, ITagChooseListener.TagChooseType type, String indexs) {
                                if ( !isCancel && !StringUtils.isEmpty(indexs) ) {//"标签重新加载"后, 选择了新的标签.
                                    viewController.showLoadVideoLoading();
                                }
                                listener.onTagChosen( isCancel, type, indexs );
                            }
                        }
                );
            }
            else if ( event.getEventType() == SpecialEventConstants.EventType.VIDEO_STARTED )
            {
                // Hides the loading view that startAIWatchPlay shows while the player feature
                // loads.
                viewController.hideCreatePlayerLoading();
            }
        }
    };

    /**
     *   preload fst frame
     */
    private void startPreload(final IAIWatchPreloader.Callback callback, boolean nextTags) {

        //skip preloading while already in ai watch
        if (inAIWatch) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/AIWatchController", ">> startPreload, already in ai watch, quit preloading");
            }
        } else if ( PlayerPersistenceUtils.getAIWatchFavorTag( context ) != null )
        {
            // Reached only when not in AI watch and a favorite tag is stored. Otherwise nothing is
            // preloaded and callback is never called. The builder keys 5, 6 and 7 carry the
            // context, the nextTags flag and the stored tag.
            final IAIWatchPreloader player = ServiceManager.getPlayerFeatureProxy().getPlayerFeature().getPlayerProvider().createAIWatchPreloader();
            GalaAIWatchPreloaderParams.Builder builder = new GalaAIWatchPreloaderParams.Builder();
            builder.put( 5 , context);
            builder.put( 6, nextTags);
            builder.put( 7, PlayerPersistenceUtils.getAIWatchFavorTag( context ) );
            GalaAIWatchPreloaderParams params = builder.build();
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/AIWatchController", ">> preload params"+params);
            }
            player.preload( params, new IAIWatchPreloader.Callback() {
                @Override
                public void onSuccess(List<EPGData> data) {
                    // A null or empty list returns without telling callback, so the caller then
                    // gets neither onSuccess nor onFailed.
                    if (data == null || data.size() == 0)
                    {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d("Player/AIWatchController", "preload return empty list");
                        }
                        return;
                    }

                    if (LogUtils.mIsDebug) {
                        LogUtils.d("Player/AIWatchController", "aiWatchViewController.loadFstFrmCov(" + data.get(0).fstFrmCov + ")");
                    }

                    // Only the first entry's cover is loaded into the view; callback still
                    // receives the whole list.
                    viewController.loadFirstFrameCover(data.get(0).fstFrmCov);
                    
                    if (null != callback) {
                       callback.onSuccess(data);
					}
                }

                @Override
                public void onFailed(Exception e) {
                    // Failures are only forwarded, so with a null callback a failed preload goes
                    // unseen.
                    if (null != callback) {
                       callback.onFailed(e);
					}
                }
            });
        }
    }

    /**
     * The host's preload call: a callback that is an IAIWatchPreloader.Callback is told the
     * result; the host passes none.
     */
    @Override
    public void onPlayerStateChanged(PlayerInterfaces.PreloadCallback callback, boolean nextTags) {
        preload(callback instanceof IAIWatchPreloader.Callback ? (IAIWatchPreloader.Callback) callback : null, nextTags);
    }

    /**
     * Runs startPreload at once if the player feature is loaded, or after loadPlayerFeatureAsync
     * succeeds. On load failure or cancel nothing is preloaded and callback is not called. Both
     * paths stop PlayTimeChecker before preloading.
     */
    public void preload(final IAIWatchPreloader.Callback callback, boolean nextTags) {

            if ( LogUtils.mIsDebug ) {
                LogUtils.d( "Player/AIWatchController", ">> preload(clear:"+ nextTags + ")");
            }
            if (ServiceManager.getPlayerFeatureProxy().isPlayerAlready()) {
                if ( LogUtils.mIsDebug ) {
                    LogUtils.d( "Player/AIWatchController", ">> AIWatchController, player plugin ready, start preload directly");
                }

                PlayTimeChecker.getInstance().stopCheck();
                startPreload(callback, nextTags);
            } else {
                if ( LogUtils.mIsDebug ) {
                    LogUtils.d( "Player/AIWatchController", ">> AIWatchController, player plugin not ready, load player plugin first");
                }
                // Needs context from attachToContainer. The listener keeps callback and nextTags
                // until loading finishes.
                ServiceManager.getPlayerFeatureProxy().loadPlayerFeatureAsync(context, new IPlayerFeatureLoader.OnLoadListener() {
                    @Override
                    public void onSuccess() {

                        if ( LogUtils.mIsDebug ) {
                            LogUtils.d( "Player/AIWatchController", ">> AIWatchController loadPlayerFeatureAsync onSuccess");
                        }
                        PlayTimeChecker.getInstance().stopCheck();
                        startPreload(callback, nextTags);
                    }

                    @Override
                    public void onFailed() {
                        if ( LogUtils.mIsDebug ) {
                            LogUtils.d( "Player/AIWatchController", ">> AIWatchController loadPlayerFeatureAsync onFailed");
                        }
                    }

                    @Override
                    public void onCanceled() {
                        if ( LogUtils.mIsDebug ) {
                            LogUtils.d( "Player/AIWatchController", ">> AIWatchController loadPlayerFeatureAsync onCanceled");
                        }
                    }
                }, false);
            }
    }

    @Override
    public void initialize(Bundle bundle)
    {
        if ( LogUtils.mIsDebug ) {
            LogUtils.d( "Player/AIWatchController", ">> onBeforeEnterAIWatch");
        }
        
        // Later calls such as stop and setFatherPage write into this Bundle, so they need it set
        // here first.
        playBundle = bundle;
        viewController.onBeforeEnter();
    }

    @Override
    public void attachToContainer(ViewGroup container) {

        if ( LogUtils.mIsDebug ) {
            LogUtils.d( "Player/AIWatchController", ">> initView: "+container );
        }

        // Every attach counts as one app entry and resets the first-entry flag to true. It also
        // replaces viewController with a new one, so views from an earlier attach are no longer
        // used.
        this.context = container.getContext();

        //保存进入应用的次数
        AIGuideShowHelper.increaseEnterAppTimes(this.context);
        //标记进入AIWatch页面
        AIGuideShowHelper.setFirstEnterAIWatch(this.context, true);

        //AIWatch view controller
        viewController = new AIWatchViewController(context);
        //AIWatch view 初始化
        viewController.initView(container);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent keyEvent) {

        if ( LogUtils.mIsDebug ) {
            LogUtils.d( "Player/AIWatchController", ">> dispatchKeyEvent: "+keyEvent );
        }

        // Key handling goes entirely to the view controller; the result tells whether it used the
        // event.
        return viewController.dispatchKeyEvent(keyEvent);
    }

    /** The host calls stop once it has entered the player: the AI watch play starts here. */
    @Override
    public void stop()
    {
        if ( LogUtils.mIsDebug ) {
            LogUtils.d( "Player/AIWatchController", ">> onAIPlayStart()" );
        }
        // The tag config is parsed again on every call. Its jump percent and skip count go into
        // playBundle before either path creates the player, so the player always sees both values.
        AIWatchTagConfig config = new AIWatchTagParser().parseTagConfig(context);//parse config file
        playBundle.putInt( "ai_watch_jump_feature_n_percent_value", config.getJumpFeaturePercent());//set the percent of skip
        playBundle.putInt("ai_watch_skip_n_before_show_user_favor_tag_page", config.getSkipTimes()); //set the count of skip

        // Set before either path so that a deferred creation in startAIWatchPlay goes ahead.
        inAIWatch = true;
        // First-play branch. The player feature starts loading while the user picks tags. The
        // shown flag is saved before the page appears, so a cancelled choice still keeps the page
        // from showing again.
        if (!PlayerPersistenceUtils.isAIWatchFavorTagPageShown(context)) {
            //load player feature in advance if not ready
            if ( !ServiceManager.getPlayerFeatureProxy().isPlayerAlready() )
                loadPlayerFeature();

            //标记"个性化推荐"标签页已显示
            PlayerPersistenceUtils.saveAIWatchFavorTagPageShown( context , true );
            // A cancel leaves no selection in playBundle, but play starts either way.
            viewController.showTagView(
                    ITagChooseListener.TagChooseType.First,
                    new ITagChooseListener() {
                        @Override
                        public void onTagChosen( boolean isCancel, ITagChooseListener.TagChooseType type, String indexs) {
                            if ( LogUtils.mIsDebug ) {
                                LogUtils.d("Player/AIWatchController",
                                        ">> onAIPlayStart(), onFinished(), isCancel:" + isCancel + ", tagChooseType=" + type + ", selectedTags=" + indexs);
                            }

                            if ( !isCancel ) {
                                // Only a user choice is marked with a source; the stored-tag path
                                // below writes the selection without one.
                                playBundle.putString( "ai_watch_user_favor_tag_selection" , indexs);
                                playBundle.putString( "ai_watch_user_favor_tag_selection_source" , "source_user_select");
                            }
                            startAIWatchPlay();
                        }
                    }
            );
        } else {
            //DO NOT SHOW AI WATCH INTRO PAGE AGAIN.
            playBundle.putString( "ai_watch_user_favor_tag_selection" , PlayerPersistenceUtils.getAIWatchFavorTag( context ));
            // Later plays skip the tag page and reuse the tag stored from an earlier choice.
            startAIWatchPlay();
        }
    }

    /**
     * Creates the player at once when the feature is loaded. Otherwise it shows the loading view,
     * loads the feature, and creates the player in onSuccess only if quit has not cleared
     * inAIWatch in the meantime. Load failure or cancel is only logged.
     */
    private void startAIWatchPlay()
    {
        if ( LogUtils.mIsDebug ) {
            LogUtils.d( "Player/AIWatchController", ">> startAIWatchPlay" );
        }

        if ( ServiceManager.getPlayerFeatureProxy().isPlayerAlready() ) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/AIWatchController", ">> startAIWatchPlay-->isPlayerAlready" + playBundle.toString());
            }
            viewController.createAIWatchPlayer(playBundle, specialEventListener);
        }
        else
        {
            // 在createPlayer前, 显示"正在加载视频"界面.
            viewController.showCreatePlayerLoading();

            //load player feature before play
            if ( LogUtils.mIsDebug ) {
                LogUtils.d("Player/AIWatchController", ">> onAIPlayStart() call loadPlayerFeatureAsync()" );
            }

            ServiceManager.getPlayerFeatureProxy().loadPlayerFeatureAsync(context, new IPlayerFeatureLoader.OnLoadListener() {
                @Override
                public void onSuccess() {
                    if ( LogUtils.mIsDebug ) {
                        LogUtils.d("Player/AIWatchController", ">> onAIPlayStart() loadPlayerFeatureAsync onSuccess" );
                    }

                    // 只有仍在AI观影中时才创建播放器.
                    if ( inAIWatch ) {
                        // VIDEO_STARTED hides this view too; hiding it here clears it before the
                        // player is created.
                        viewController.hideCreatePlayerLoading();
                        if (LogUtils.mIsDebug) {
                            LogUtils.d("Player/AIWatchController", ">> startAIWatchPlay-->createAIWatchPlayer" + playBundle.toString());
                        }
                        viewController.createAIWatchPlayer(playBundle, specialEventListener);
                    }
                }

                @Override
                public void onFailed() {
                    if ( LogUtils.mIsDebug ) {
                        LogUtils.d("Player/AIWatchController", ">> onAIPlayStart loadPlayerFeatureAsync onFailed" );
                    }
                }

                @Override
                public void onCanceled() {
                    if ( LogUtils.mIsDebug ) {
                        LogUtils.d("Player/AIWatchController", ">> onAIPlayStart loadPlayerFeatureAsync onCanceled" );
                    }
                }
            }, false);
        }
    }

    /**
     * Starts loading with callbacks that only log. stop uses it so the feature may already be
     * ready when the tag choice reaches startAIWatchPlay, which checks isPlayerAlready again.
     */
    private void loadPlayerFeature() {
        ServiceManager.getPlayerFeatureProxy().loadPlayerFeatureAsync(context, new IPlayerFeatureLoader.OnLoadListener() {
            @Override
            public void onSuccess() {
                if ( LogUtils.mIsDebug ) {
                    LogUtils.d("Player/AIWatchController", ">> onAIPlayStart() loadPlayerFeatureAsync onSuccess" );
                }
            }

            @Override
            public void onFailed() {
                if ( LogUtils.mIsDebug ) {
                    LogUtils.d("Player/AIWatchController", ">> onAIPlayStart loadPlayerFeatureAsync onFailed" );
                }
            }

            @Override
            public void onCanceled() {
                if ( LogUtils.mIsDebug ) {
                    LogUtils.d("Player/AIWatchController", ">> onAIPlayStart loadPlayerFeatureAsync onCanceled" );
                }
            }
        }, false);
    }

    /**
     * Clearing inAIWatch stops a pending load in startAIWatchPlay from creating a player after the
     * screen is left. The first-entry flag goes back to false, pairing with the true written in
     * attachToContainer.
     */
    @Override
    public void quit(IAIWatchController.QuitType quitType)
    {
        if ( LogUtils.mIsDebug ) {
            LogUtils.d( "Player/AIWatchController", ">> onQuit(" + quitType + ")" );
        }
        //set exit AIWatch fst page flag
        inAIWatch = false;

        // 释放AIWatch播放器.
        viewController.releaseAIWatchPlayer();
        //设置从AIWatch退出时的状态
        AIGuideShowHelper.setFirstEnterAIWatch(context, false);
    }

    /**
     * Without a playBundle only onBeforeEnter runs. The father page is stored as its enum ordinal,
     * so reordering the FatherPage constants changes the int the player receives.
     */
    @Override
    public void setFatherPage(IAIWatchController.FatherPage fatherPage)
    {
        if ( LogUtils.mIsDebug ) {
            LogUtils.d( "Player/AIWatchController", "backToAIWatch)" + fatherPage);
        }

        if (playBundle != null) {
            playBundle.putString( "s3", "fatherback" );
            playBundle.putInt( "ai_watch_back_to_ai_watch_father_page", fatherPage.ordinal() );
        }

        viewController.onBeforeEnter();
    }
}
