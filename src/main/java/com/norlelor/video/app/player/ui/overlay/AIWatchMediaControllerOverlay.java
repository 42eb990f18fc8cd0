/*
 * Drives the on-screen controls for the AI watch play mode: an auto-hiding info bar with title and
 * time, a first-use key guide, a feature tip that points to a related title, a buffering view and
 * a full-screen tab menu. These appear and disappear in response to remote keys and to calls from
 * the player. A single Handler holds the delayed hide timers, and each show or hide method cancels
 * a panel's message before rearming it. Key handling runs only between showPlaying and hide, which
 * set and clear controlsActive. Tips that arrive while the menu is open are queued and replayed
 * when it closes, and menu choices go back to the player through the EventHandler and out as
 * pingbacks.
 */
package com.norlelor.video.app.player.ui.overlay;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.aiwatch.AIGuideShowHelper;
import com.norlelor.video.app.player.ui.Tip.TipController;
import com.norlelor.video.app.player.ui.Tip.TipView;
import com.norlelor.video.app.player.ui.aiwatch.AIWatchMenuView;
import com.norlelor.video.app.player.ui.aiwatch.AIWatchTipView;
import com.norlelor.video.app.player.ui.widget.views.BufferingView;
import com.norlelor.video.app.player.ui.widget.views.EnhancedImageView;
import com.norlelor.video.app.player.ui.widget.views.EnhancedTextView;
import com.norlelor.video.app.player.ui.widget.views.SeekBarView;
import com.norlelor.video.app.player.utils.AIWatchGuidePrefs;
import com.norlelor.video.app.player.utils.PlayerPingbackUtils;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.sdk.player.BIRecommendParams;
import com.norlelor.video.lib.share.sdk.player.constants.IPlayOverlayConstants;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.ui.EventHandler;
import com.norlelor.video.lib.share.utils.AlbumDetailLauncher;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.FontManager;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Registers itself as the click listener of its own menuView in initMenu, so menu choices arrive
 * in onMenuTagSelected.
 */
public class AIWatchMediaControllerOverlay extends AbsAIWatchMediaControllerOverlay implements OnMenuTagSelectedListener
{
    private String logTag = "Player/Ui/AIWatchMediaControllerOverlay";

    protected Context mContext;

    private RelativeLayout videoInfoLayout;

    protected ViewGroup mRoot;

    private EnhancedImageView playLogo;

    private EnhancedTextView videoNameView;

    private EnhancedTextView playTimeView;

    private LinearLayout switchTipsLayout;

    protected BufferingView mBufferView;

    private LinearLayout keyGuideLayout;

    private TextView guideText;

    private AIWatchTipView videoDetailTip;

    private ImageView guideImage;

    private ImageView guideBackground;

    private AIWatchMenuView menuView;

    /**
     * Outside listener that receives only DISLIKE choices, forwarded from onMenuTagSelected; it
     * may stay null.
     */
    private OnMenuTagSelectedListener menuTagSelectListener;

    /**
     * Total duration from setMaxProgress; while it is 0 the time text shows only the current
     * position and the pingback duration is "0".
     */
    private int maxProgress = 0;

    /**
     * Set and cleared by showBuffering and hideBuffering, and read only for logging.
     */
    private boolean buffering;

    /**
     * True from showPlaying until showPaused; it decides whether BACK resumes playback and whether
     * a MENU-opened menu auto-hides.
     */
    private boolean playing;

    /**
     * Set once showFeatureTips finds a related title, so that closing the menu or key guide brings
     * the feature tip back; hide clears it.
     */
    private boolean featureTipsShown = false;
    /**
     * Gates dispatchKeyEvent: keys pass through unhandled until showPlaying sets this, and again
     * after hide clears it.
     */
    private boolean controlsActive = false;
    /**
     * Holds tips that showTip received while the menu was visible, in arrival order.
     */
    private final ConcurrentLinkedQueue<OverlayParams> tipQueue = new ConcurrentLinkedQueue<>();

    private TipController tipManager;

    private IVideo video;

    private EventHandler eventListener;

    /**
     * "ok" or "menu" depending on which key opened the menu; it is sent with both panel pingbacks.
     */
    private String reportSource = "ok";

    /**
     * Last position from setProgress, kept only to fill the pingback in onMenuTagSelected.
     */
    private int currentProgress = 0;

    protected static final int HEADER_ANIMATION_DURATION = 300;

    // message 1: hide info bar, 2: hide key guide, 4: fade out guide background, 5: hide menu
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler()
    {
        // A Handler built without a Looper binds to the thread that creates this view, so all hide
        // timers run on that thread.
        @Override
        public void handleMessage(Message msg)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(AIWatchMediaControllerOverlay.this.logTag, "handleMessage(" + msg + ")");
            }
            // Message codes other than 1, 2, 4 and 5 fall through this switch with no effect.
            switch (msg.what)
            {
                case 5:
                    AIWatchMediaControllerOverlay.this.hideMenu();
                    break;
                case 2:
                    AIWatchMediaControllerOverlay.this.hideKeyGuide();
                    break;
                case 4:
                    // Fades only the guide background; the guide layout itself is hidden by
                    // message 2 at the end of its animation.
                    AIWatchMediaControllerOverlay.this.animateAlpha(AIWatchMediaControllerOverlay.this.guideBackground, 300L, new float[] { 1.0F, 0.0F });
                    break;
                case 1:
                    AIWatchMediaControllerOverlay.this.hideInfoBar();
                    break;
            }
        }
    };
    /**
     * Kept so showMenu can hide the left/right station toast when the menu opens.
     */
    ToastUtils tipToast;

    /**
     * mContext must be set before initView, which reads it for the inflater, the resources and the
     * menu view.
     */
    public AIWatchMediaControllerOverlay(Context context)
    {
        super(context);
        this.mContext = context;

        initView();
    }

    public AIWatchMediaControllerOverlay(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;

        initView();
    }

    /**
     * An overriding layout must still contain every id looked up in initView, since guideText and
     * videoNameView are used right after lookup.
     */
    protected int getLayoutId()
    {
        return R.layout.player_layout_control_aiwatch;
    }

    private void initView()
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "initView()");
        }
        ToastManager tempToast = ToastManager.getInstance();
        tempToast.setCanShow(true);
        LayoutInflater inflater = (LayoutInflater)this.mContext.getSystemService("layout_inflater");
        // Inflating with this as the root attaches the layout to the overlay and returns the
        // overlay, so mRoot and this are the same view group.
        mRoot = ((ViewGroup)inflater.inflate(getLayoutId(), this));

        videoInfoLayout = ((RelativeLayout)findViewById(R.id.lay_video_info));

        playLogo = ((EnhancedImageView)mRoot.findViewById(R.id.play_logo));
        videoNameView = ((EnhancedTextView)mRoot.findViewById(R.id.video_name));
        playTimeView = ((EnhancedTextView)mRoot.findViewById(R.id.video_play_time));
        switchTipsLayout = ((LinearLayout)mRoot.findViewById(R.id.lay_switch_tips));
        mBufferView = ((BufferingView)mRoot.findViewById(R.id.playbuffering));
        keyGuideLayout = ((LinearLayout)mRoot.findViewById(R.id.lay_keydown_guide));
        guideBackground = ((ImageView)mRoot.findViewById(R.id.guide_bg_id));
        guideText = ((TextView)mRoot.findViewById(R.id.txt_guide));
        // The string resource carries HTML markup, so it is rendered as styled text rather than
        // shown raw.
        guideText.setText(Html.fromHtml(mContext.getResources().getText(R.string.aiwatch_guide_txt_tips).toString()));
        videoDetailTip = ((AIWatchTipView)mRoot.findViewById(R.id.rl_to_videodetail));
        guideImage = ((ImageView)mRoot.findViewById(R.id.image_guide));
        tipManager = new TipView(mContext, mRoot);

        Typeface typeface = FontManager.getInstance().getTypeface();
        if (typeface != null) {
            videoNameView.setTypeface(typeface);
        }
        // Runs after inflation so the menu is added as the last child and draws above the inflated
        // layout.
        initMenu();
    }

    private void initMenu()
    {
        menuView = new AIWatchMenuView(this.mContext);
        menuView.setMenuTagClickListener(this);
        // -1 is MATCH_PARENT, so the menu covers the whole overlay.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // The menu starts hidden until OK or MENU opens it.
        menuView.setVisibility(View.GONE);
        addView(menuView, layoutParams);
    }

    /**
     * Prefers the short name and falls back to the TV name when it is empty; with no video set the
     * previous title stays.
     */
    private void updateVideoInfo() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "updateVideoInfo()");
        }
        String videoName;
        if (this.video != null)
        {
            videoName = this.video.getShortName();
            String name = this.video.getTvName();
            if (StringUtils.isEmpty(videoName)) {
                videoName = name;
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "updateVideoInfo(" + videoName + ")");
            }
            this.videoNameView.setText(videoName);
        }
    }

    /**
     * With a nonzero total the text is position and total joined by a slash; with maxProgress 0
     * only the position is shown.
     */
    private void updateTimeText(int currentProgress, int maxProgress) {
        if (maxProgress != 0)
        {
            this.playTimeView.setText(StringUtils.stringForTime(currentProgress) + "/" + StringUtils.stringForTime(maxProgress));
        }
        else
        {
            this.playTimeView.setText(StringUtils.stringForTime(currentProgress));
        }
    }

    @Override
    public void showTip(OverlayParams params)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "showTip(" + params.getTipInfo() + ")");
        }
        // The menu covers the screen, so tips are queued and shown in arrival order once hideMenu
        // calls showQueuedTips.
        if (this.menuView.isShown()) {
            LogUtils.d(this.logTag, "showTips offerTip");
            this.tipQueue.offer(params);
        } else {
            this.tipManager.setTip(params);
        }
    }

    @Override
    public void hideTip()
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "hideTip()");
        }
        this.tipManager.hideTip(true, true);
    }

    @Override
    public void showPlaying(boolean force)
    {
        // Both flags are set even when force is true, so keys work while the info bar, guide and
        // buffering view are left untouched.
        this.playing = true;
        controlsActive = true;
        LogUtils.d(this.logTag, "showPlaying(" + force + ")");
        if (force) {
            return;
        }
        updateVideoInfo();
        showInfoBar(true);
        // When the guide is not due, both its layout and background are hidden so none is left
        // over from an earlier showing.
        if (shouldShowGuide()) {
            showKeyGuide();
        } else {
            hideViews(new View[] { this.keyGuideLayout, this.guideBackground });
        }
        hideViews(new View[] { this.mBufferView });
        this.videoDetailTip.hide();
    }

    @Override
    public void showAdPlaying(int duration)
    {
    }

    @Override
    public void clearMediaControllerState()
    {
        this.videoDetailTip.hide();
    }

    @Override
    public void hide()
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "hide()");
        }
        // Flags are cleared before hideKeyGuide and hideMenu run, since both would otherwise call
        // showFeatureTips and bring the tip back; after this, keys pass through until showPlaying.
        this.featureTipsShown = false;
        this.controlsActive = false;
        hideKeyGuide();
        hideInfoBar();
        hideViews(new View[] { this.mBufferView });
        this.tipManager.hideTip(false, true);
        hideMenu();
        this.videoDetailTip.hide();
    }

    @Override
    public void showBuffering()
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "showBuffering() mBuffering=" + this.buffering);
        }
        this.buffering = true;
        showViews(new View[] { this.mBufferView });
    }

    @Override
    public void hideBuffering()
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "hideBuffering() mBuffering=" + this.buffering);
        }
        hideViews(new View[] { this.mBufferView });
        this.buffering = false;
    }

    @Override
    public void setBufferPercent(int percent)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "setBufferPercent(" + percent + ")");
        }
        this.mBufferView.setBufferPercent(percent);
    }

    @Override
    public void setNetSpeed(long netSpeed)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "setNetSpeed(" + netSpeed + ")");
        }
        this.mBufferView.setNetSpeed(netSpeed);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent KeyEvent)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "dispatchKeyEvent(" + KeyEvent + ")");
        }
        boolean handled = true;

        // 1 is KeyEvent.ACTION_UP; only key-down events act here and key-ups go back unhandled.
        if (KeyEvent.getAction() == 1) {
            return false;
        }
        if (!this.controlsActive) {
            return false;
        }
        switch (KeyEvent.getKeyCode())
        {
            // 23 and 66 are the D-pad center and ENTER keys.
            case 23:
            case 66:
                if (this.menuView.isShown()) {
                    // Message 5 is pending only when the menu was opened with auto-hide, so a key
                    // press then pushes both menu and info bar hiding out by another 5 s; a menu
                    // opened by pausing stays up.
                    if (this.handler.hasMessages(5)) {
                        resetHideTimers();
                    }
                    return this.menuView.dispatchKeyEvent(KeyEvent);
                } else {
                    // Passing isPlaying false to showMenu arms no timers, so the PAUSE menu and
                    // info bar stay until closed.
                    pausePlayer();
                    this.reportSource = "ok";
                    showMenu(AIWatchMenuView.MenuTabSelectedType.PAUSE, false);
                }
                return handled;
            // 24, 25 and 164 are volume up, down and mute; breaking out returns false so the
            // volume key is handled elsewhere.
            case 24:
            case 25:
            case 164:
                if(LogUtils.mIsDebug)
                {
                    LogUtils.e(logTag, "volume is invalid");
                }
                break;
            // 21 and 22 are D-pad left and right; they move within the menu when it is open.
            case 21:
            case 22:
                if (this.menuView.isShown()) {
                    if (this.handler.hasMessages(5)) {
                        resetHideTimers();
                    }
                    return this.menuView.dispatchKeyEvent(KeyEvent);
                }

                // Outside the menu, left and right only show the info bar for 5 s and a 3000 ms
                // toast.
                showInfoBar(true);
                tipToast = ToastUtils.makeText(this.mContext, R.string.aiwatch_station_choose_tips, 3000);
                tipToast.show();
                return true;
            // 4 is BACK: it is consumed if it closed the guide or the menu, closing only the info
            // bar leaves it unconsumed, and while paused it resumes playback and is always
            // consumed.
            case 4:
                handled = false;
                if (this.keyGuideLayout.isShown()) {
                    hideKeyGuide();
                    handled = true;
                }

                if (this.menuView.isShown()) {
                    hideMenu();
                    handled = true;
                }

                if (this.videoInfoLayout.isShown()) {
                    hideInfoBar();
                }
                if (!this.playing) {
                    resumePlayer();
                    return true;
                }
                return handled;
            // 82 is MENU: while playing it toggles the menu closed; otherwise it opens it.
            case 82:
                if ((this.playing) && (this.menuView.isShown())) {
                    hideInfoBar();
                    hideMenu();
                    return true;
                }
                this.reportSource = "menu";
                // The menu auto-hides after 5 s only when playback is running; while paused it
                // stays up.
                boolean pause = this.playing ? true : false;

                // The tab depends on whether the video carries a related feature movie: JUMPDETAIL
                // if it does, DISLIKE if not.
                EPGData father = (EPGData)this.video.getValue("aiwatch_feature_movie");
                if (father == null)
                    showMenu(AIWatchMenuView.MenuTabSelectedType.DISLIKE, pause);
                else {
                    showMenu(AIWatchMenuView.MenuTabSelectedType.JUMPDETAIL, pause);
                }
                return true;
        }
        return false;
    }

    /**
     * Sends the play action to the event listener; with no listener set the call does nothing.
     */
    private void resumePlayer()
    {
        LogUtils.d(logTag, "resumePlayer() onEventListener:" + eventListener);
        if (eventListener != null)
            eventListener.handleEvent(101002, 0, IPlayOverlayConstants.ControllMediaAction.ACTION_PLAY);
    }

    /**
     * Sends the pause action under the same event code resumePlayer uses; without a listener it
     * does nothing.
     */
    private void pausePlayer()
    {
        LogUtils.d(logTag, "pausePlayer() onEventListener:" + eventListener);
        if (eventListener != null)
            eventListener.handleEvent(101002, 0, IPlayOverlayConstants.ControllMediaAction.ACTION_PAUSE);
    }

    /**
     * Sends a separate event code with no argument; without a listener it does nothing.
     */
    private void notifyDislike()
    {
        LogUtils.d(logTag, "disLike() onEventListener:" + eventListener);
        if (eventListener != null)
            eventListener.handleEvent(101001, 0, null);
    }

    /**
     * Does nothing when the video has no related feature movie; otherwise it sets the tab source
     * before launching the detail page for that movie with recommend params built from the current
     * video.
     */
    private void jumpToFatherDetail()
    {
        EPGData father = (EPGData)this.video.getValue("aiwatch_feature_movie");
        if (father != null) {
            PingBackUtils.setTabSrc("tab_AI随心看");
            BIRecommendParams recommendParams = BIRecommendParams.buildParams(this.video);
            AlbumDetailLauncher.launchAlbumDetail(mContext, father, 1, "aiplayfather", null, "", recommendParams);
        }
    }

    /**
     * Leaving full screen also hides any tip that is showing.
     */
    @Override
    public void switchScreen(boolean fullScreen, float zoomratio)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "switchScreen(isFullScreen=" + fullScreen + ", zoomratio=" + zoomratio);
        }
        this.mBufferView.switchScreen(fullScreen, zoomratio);
        this.tipManager.setAnimationMode(fullScreen, zoomratio);
        if (!fullScreen)
            this.tipManager.hideTip(false, true);
    }

    /**
     * Null entries are skipped, so callers may pass views that were not found in the layout.
     */
    private void showViews(View[] views)
    {
        for (View v : views)
            if (v != null)
                v.setVisibility(View.VISIBLE);
    }

    private void hideViews(View[] views)
    {
        for (View v : views)
            if (v != null)
                v.setVisibility(View.GONE);
    }

    @Override
    public void setMaxProgress(int maxProgress, int maxSeekableProgress)
    {
        // Only the total is stored; the seekable limit is logged and dropped.
        LogUtils.e(this.logTag, "setMaxProgress=" + maxProgress + "; maxSeekableProgress=" + maxSeekableProgress);
        this.maxProgress = maxProgress;
    }

    @Override
    public void setHeadAndTailProgress(int headProgress, int tailProgress)
    {
    }

    @Override
    public void setProgress(int progress, boolean seekable, boolean seeking)
    {
        LogUtils.d(this.logTag, "setProgress;progress=" + progress + "; show=" + seekable);
        // Stores the position for the pingback and redraws the time text against the last known
        // total.
        currentProgress = progress;
        updateTimeText(progress, maxProgress);
    }

    @Override
    public void setSecondaryProgress(int secondaryProgress)
    {
    }

    @Override
    public void showPaused(boolean pause)
    {
        // Only clears the flag; no view changes here.
        this.playing = false;
    }

    @Override
    public void showPanel(int panel)
    {
    }

    @Override
    public void setSubtitle(String subtitle)
    {
    }

    /**
     * This mode has no seek bar, so it reports none and a progress of 0.
     */
    @Override
    public boolean showSeekBar()
    {
        return false;
    }

    @Override
    public int getProgress()
    {
        return 0;
    }

    @Override
    public void setVideo(IVideo video)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "setVideo=" + video);
        }

        this.video = video;
    }

    @Override
    public void showMiddleAdEnd()
    {
    }

    @Override
    public void setSeekViewUrl(String url)
    {
    }

    @Override
    public void setSeekPreViewListener(Dismissable listener)
    {
    }

    @Override
    public SeekBarView getSeekBarView()
    {
        return null;
    }

    @Override
    public void hideGuideTip()
    {
    }

    @Override
    public void setThreeDimensional(boolean isStereo, boolean isShow)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "setThreeDimensional(" + isStereo + ")");
        }
        this.videoNameView.setThreeDimensional(isStereo);
    }

    @Override
    public void onPlayRateSupported(int max, boolean supportFlash, boolean isSoftDecode)
    {
    }

    @Override
    public void notifyStarSelected(boolean isIStarValuePointClick, IStarValuePoint iStarValuePoint)
    {
    }

    @Override
    public void notifyStarListUpdated(List<IStarValuePoint> starList)
    {
    }

    @Override
    public IStarValuePoint getIStarValuePoint()
    {
        return null;
    }

    @Override
    public void showJustLook(boolean markLeft, boolean show)
    {
    }

    /**
     * Neither controller exists in this mode, so both getters return null.
     */
    @Override
    public ViewController getTitleAndSeekController()
    {
        return null;
    }

    @Override
    public ViewController getTipView()
    {
        return null;
    }

    /**
     * Callers set reportSource first, since the pingback at the end reads it; the info bar
     * auto-hides only when isPlaying is true, and opening the menu hides the toast, tip, key guide
     * and feature tip.
     */
    private void showMenu(AIWatchMenuView.MenuTabSelectedType type, boolean isPlaying)
    {
        if (this.tipToast != null)
            this.tipToast.hide();
        showInfoBar(isPlaying);
        this.handler.removeMessages(5);
        this.menuView.showMenuContent(type, this.video);
        if (isPlaying)
            this.handler.sendEmptyMessageDelayed(5, 5000L);
        this.tipManager.hideTip(true, true);
        if (this.keyGuideLayout.isShown())
            hideKeyGuide();
        if (this.videoDetailTip.isShown())
            this.videoDetailTip.hide();
        PlayerPingbackUtils.sendAiPlayPanelEvent(this.reportSource, PlayerPingbackUtils.getChannelId(this.video));
    }

    /**
     * After the menu closes, the feature tip returns if it was found earlier, then queued tips are
     * flushed.
     */
    private void hideMenu()
    {
        this.handler.removeMessages(5);
        this.menuView.hideMenuContent();
        LogUtils.d(this.logTag, "hideMenuContent isShowFeatureTips:" + this.featureTipsShown);
        if (this.featureTipsShown)
            showFeatureTips();

        if (!this.tipQueue.isEmpty())
            showQueuedTips();
    }

    /**
     * Rearms both the menu and info bar timers to 5 s from now.
     */
    private void resetHideTimers()
    {
        this.handler.removeMessages(5);
        this.handler.sendEmptyMessageDelayed(5, 5000L);
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(1, 5000L);
    }

    /**
     * Animates in only when not yet visible, so repeat calls just restart the timer; with autohide
     * false the bar stays until hideInfoBar.
     */
    private void showInfoBar(boolean autohide)
    {
        this.handler.removeMessages(1);
        if (!this.videoInfoLayout.isShown()) {
            showViews(new View[] { this.videoInfoLayout });
            FocusAnimUtils.animate(this.videoInfoLayout, true, 300);
        }
        if (autohide)
            this.handler.sendEmptyMessageDelayed(1, 5000L);
    }

    private void hideInfoBar()
    {
        this.handler.removeMessages(1);
        hideViews(new View[] { this.videoInfoLayout });
        FocusAnimUtils.animate(this.videoInfoLayout, false, 300);
    }

    /**
     * Timeline: the bounce lasts 10 s and message 2 hides the guide at 10000 ms, while message 4
     * starts a 300 ms background fade at 9700 ms so it reaches 0 at the same moment.
     */
    private void showKeyGuide()
    {
        this.handler.removeMessages(2);
        showViews(new View[] { this.keyGuideLayout, this.guideText });
        playBounceAnimation(this.keyGuideLayout, 10000L);
        this.handler.sendEmptyMessageDelayed(2, 10000L);
        this.handler.removeMessages(4);
        if (!this.guideBackground.isShown()) {
            showViews(new View[] { this.guideBackground });
            animateAlpha(this.guideBackground, 300L, new float[] { 0.0F, 1.0F });
        }
        this.handler.sendEmptyMessageDelayed(4, 9700L);
    }

    /**
     * Cancels both guide timers so a pending fade or hide cannot fire after an early close.
     */
    private void hideKeyGuide()
    {
        this.handler.removeMessages(2);
        this.handler.removeMessages(4);
        hideViews(new View[] { this.keyGuideLayout, this.guideBackground });
        if (this.featureTipsShown)
            showFeatureTips();
    }

    /**
     * The timing comes from the animators alone: 1 s in with fade-in, the loop run 1 + 7 repeats =
     * 8 times at 1 s each, then 1 s out with fade-out, 10 s in total, moving from +20 to -10,
     * swinging between -10 and +10, and ending at +20.
     */
    private void playBounceAnimation(View view, long duration)
    {
        ObjectAnimator bounceIn = ObjectAnimator.ofFloat(view, "TranslationY", new float[] { 20.0F, -10.0F });
        bounceIn.setDuration(1000L);
        ObjectAnimator bounceLoop = ObjectAnimator.ofFloat(view, "TranslationY", new float[] { -10.0F, 10.0F, -10.0F });
        bounceLoop.setRepeatCount(7);
        bounceLoop.setDuration(1000L);
        ObjectAnimator bounceOut = ObjectAnimator.ofFloat(view, "TranslationY", new float[] { -10.0F, 20.0F });
        bounceOut.setDuration(1000L);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", new float[] { 0.0F, 1.0F });
        fadeIn.setDuration(1000L);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", new float[] { 1.0F, 0.0F });
        fadeOut.setDuration(1000L);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(bounceIn).with(fadeIn);
        animatorSet.play(bounceIn).before(bounceLoop);
        animatorSet.play(bounceOut).with(fadeOut);
        animatorSet.play(bounceOut).after(bounceLoop);
        animatorSet.start();
    }

    private void animateAlpha(View view, long duration, float[] fromto)
    {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", fromto);
        anim.setDuration(duration);
        anim.start();
    }

    /**
     * All three must hold, with the app-enter count from 1 to 4; a count of 0 or 5 fails.
     */
    private boolean isAIWatchAvailable()
    {
        boolean isFirstEnter = AIGuideShowHelper.isFirstEnterAIWatch(this.mContext);
        Integer enterTime = Integer.valueOf(AIGuideShowHelper.getEnterAppTimes(this.mContext));
        boolean isFirstVideo = AIGuideShowHelper.isFirstAIWatchVideo(this.mContext);

        return (isFirstEnter) && (enterTime.intValue() >= 1) && (enterTime.intValue() <= 4) && (isFirstVideo);
    }

    private boolean shouldShowGuide()
    {
        if (isAIWatchAvailable()) {
            Integer enterTime = Integer.valueOf(AIGuideShowHelper.getEnterAppTimes(this.mContext));
            boolean isAIWatchShowGuide = new AIWatchGuidePrefs().isAIWatchShowGuide();
            LogUtils.d(this.logTag, "isAIWatchShowGuide:" + isAIWatchShowGuide + "; time:" + enterTime);
            // A count of 1 also needs the guide preference set, while counts 2 to 4 show the guide
            // regardless.
            if (((enterTime.intValue() == 1) && (isAIWatchShowGuide)) || ((enterTime.intValue() >= 2) && (enterTime.intValue() <= 4))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 2 while the key guide is on screen and 0 otherwise.
     */
    public int getGuideState()
    {
        return this.keyGuideLayout.isShown() ? 2 : 0;
    }

    @Override
    public void setEventListener(EventHandler l)
    {
        this.eventListener = l;
    }

    public void showFeatureTips()
    {
        EPGData father = (EPGData)this.video.getValue("aiwatch_feature_movie");
        LogUtils.d(this.logTag, " showFeatureTips()");
        if (father != null) {
            LogUtils.d(this.logTag, " showFeatureTips() EPGData" + father + ", albumName:" + father.albumName + ", shortName:" + father.shortName + ", name:" + father.name);
            // The display name falls back from album name to short name to plain name, taking the
            // first that is not empty.
            String vName = !StringUtils.isEmpty(father.albumName) ? father.albumName : !StringUtils.isEmpty(father.shortName) ? father.shortName : father.name;
            this.videoDetailTip.setNameString(vName);
            // Shown only when neither the menu nor the guide covers it and it is not already up,
            // and the pingback fires only then.
            if ((!this.menuView.isShown()) && (!this.keyGuideLayout.isShown()) && (!this.videoDetailTip.isShown())) {
                this.videoDetailTip.show();
                PlayerPingbackUtils.sendJumpFatherEvent();
            }
            // Set even when the tip could not be shown, so hideMenu and hideKeyGuide try again
            // once they close.
            this.featureTipsShown = true;
        }
    }

    @Override
    public void setMenuTagSelectListener(OnMenuTagSelectedListener l) {
        this.menuTagSelectListener = l;
    }

    @Override
    public void onMenuTagSelected(AIWatchMenuView.MenuTabSelectedType selectedType) {
        LogUtils.d(this.logTag, "onMenuTagSelected mSelectedType=" + selectedType);

        PlayerPingbackUtils.PingbackParams params = new PlayerPingbackUtils.PingbackParams();
        params.sourceType = this.reportSource;
        params.episodeIndex = PlayerPingbackUtils.getChannelId(this.video);
        params.categoryId = (this.video != null ? this.video.getAttrsArea() : "");
        params.videoName = (this.video != null ? this.video.getAttrsEventId() : "");
        params.playSource = (this.video != null ? this.video.getAttrsBucket() : "");
        // Both times are integer-divided by 1000, so a progress of 125400 is sent as "125".
        params.playerType = String.valueOf(this.currentProgress / 1000);
        params.contentType = String.valueOf(this.maxProgress / 1000);

        switch (selectedType)
        {
            case PAUSE:
                pausePlayer();
                // Pausing cancels both timers so the menu and info bar stay while paused.
                this.handler.removeMessages(5);
                this.handler.removeMessages(1);
                params.albumName = "Pause";
                PlayerPingbackUtils.sendAiPlayPanelDetail(params);
                break;
            case PLAY:
                resumePlayer();
                hideInfoBar();
                hideMenu();
                params.albumName = "Play";
                PlayerPingbackUtils.sendAiPlayPanelDetail(params);
                break;
            case DISLIKE:
                ToastUtils.makeText(this.mContext, R.string.aiwatch_menu_nointerest_tips, 0).show();
                // Only DISLIKE reaches the outside listener, before the player is notified and the
                // panels close.
                if (this.menuTagSelectListener != null) {
                    this.menuTagSelectListener.onMenuTagSelected(selectedType);
                }
                notifyDislike();
                hideInfoBar();
                hideMenu();
                params.albumName = "nointerest";
                PlayerPingbackUtils.sendAiPlayPanelDetail(params);
                break;
            case JUMPDETAIL:
                // hide runs after the launch, so controls stay inactive until the next
                // showPlaying; the movie is fetched again to fill the pingback ids.
                jumpToFatherDetail();
                hide();
                params.albumName = "jumpfather";
                EPGData father = (EPGData)this.video.getValue("aiwatch_feature_movie");
                params.tvId = (father != null ? String.valueOf(father.getTvQid()) : "");
                params.albumId = (father != null ? String.valueOf(father.chnId) : "");
                PlayerPingbackUtils.sendAiPlayPanelDetail(params);
        }
    }

    private void showQueuedTips()
    {
        LogUtils.d(this.logTag, "showTips mQueue=" + this.tipQueue);
        // Polls until the queue is empty, handing each tip to tipManager in the order it arrived.
        while (!this.tipQueue.isEmpty())
        {
            OverlayParams overlayParams = this.tipQueue.poll();
            this.tipManager.setTip(overlayParams);
        }
    }
}
