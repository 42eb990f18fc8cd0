/*
 * Draws what a common play shows over the video and turns the remote's keys into user actions. The
 * constructor inflates the control layout and adds it to the player view, then adds the error
 * panel above it. It hands the views to a FullScreenMediaControllerStrategy, which draws the state
 * calls (loading, playing, paused, ads). Keys pass through handleKeyEvent in a fixed priority: a
 * visible error panel first, then an open menu, then MENU and the seek keys. Seeking holds a
 * pending position in seekTo that blocks the player's own progress updates until the key is
 * released. The menu is rebuilt from the episodes and bit streams on each opening; dismissPanel
 * tears it down and tells the Dismissable listeners.
 */
package com.norlelor.video.app.player.ui.overlay;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.ui.Tip.TipView;
import com.norlelor.video.app.player.ui.overlay.panels.PlayerErrorPanel;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.ui.widget.SeekbarCommonSettingController;
import com.norlelor.video.app.player.ui.widget.views.MessageView;
import com.norlelor.video.app.player.ui.widget.views.PlayerSeekBar;
import com.norlelor.video.app.player.ui.widget.views.SeekBarView;
import com.norlelor.video.app.player.utils.ErrorPanelUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.bitstream.BitStreamHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.IErrorHandler;
import com.norlelor.video.lib.share.sdk.player.IHint;
import com.norlelor.video.lib.share.sdk.player.IOverlayParams;
import com.norlelor.video.lib.share.sdk.player.OnUserBitStreamChangeListener;
import com.norlelor.video.lib.share.sdk.player.OnUserSeekListener;
import com.norlelor.video.lib.share.sdk.player.OnUserVideoChangeListener;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay of a common (normal) play: over the video, the full-screen media controller drawn
 * by FullScreenMediaControllerStrategy (title and seek bar, pause mark, tips), the menu that MENU
 * opens (episodes, definitions and the common settings) and the error panel. LEFT and RIGHT seek
 * through the seek bar's listener; the player hears the user's choices through its listeners.
 */
public class CommonPlayerOverlay extends BaseOverlay implements OverlayController {
    private static final String TAG = "Player/ui/CommonPlayerOverlay";
    /** How far one press of LEFT or RIGHT moves the seek bar, in ms. */
    private static final int SEEK_STEP = 10000;

    private final RelativeLayout root;
    private final SeekBarView seekBar;
    private final TextView timeText;
    private final LinearLayout menuPanel;
    private final TitleAndSeekBarController titleAndSeekBar;
    private final TipView tipView;
    private final MessageView messageView;
    private final FullScreenMediaControllerStrategy strategy;
    private final SeekbarCommonSettingController settings;
    /**
     * Called in the order they were added on each dismissal; a listener added twice is called
     * twice.
     */
    private final List<Dismissable> dismissListeners = new ArrayList<Dismissable>();
    /**
     * Null until setTipState is called. showMenu uses it without a check, so setTipState must come
     * before the first MENU key; dismissPanel checks it.
     */
    private ControllerState controllerState;
    private OnUserSeekListener seekListener;
    private OnUserVideoChangeListener videoChangeListener;
    private OnUserBitStreamChangeListener bitStreamChangeListener;
    /**
     * In ms, like progress; zero or less turns off the seek keys.
     */
    private int maxProgress;
    private int progress;
    /** The position the seek keys have moved to, -1 while no seek goes on. */
    private int seekTo = -1;

    public CommonPlayerOverlay(GalaPlayerView galaPlayerView) {
        super(galaPlayerView);
        // Inflated with a null parent, so the layout root's own params are dropped and the params
        // given to addView below apply.
        root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.player_layout_control_common, null);
        galaPlayerView.addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the control root, so the error panel draws above the controller and the
        // menu.
        galaPlayerView.addView(errorPanel.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        seekBar = (SeekBarView) root.findViewById(R.id.play_seekbar);
        timeText = (TextView) root.findViewById(R.id.video_play_time);
        menuPanel = (LinearLayout) root.findViewById(R.id.rl_episode_content);
        messageView = (MessageView) root.findViewById(R.id.tx_tip);
        titleAndSeekBar = new TitleAndSeekBarController();
        titleAndSeekBar.bindViews(root);
        titleAndSeekBar.bindSeekBar(new PlayerSeekBar(root.findViewById(R.id.layout_seekbar)));
        tipView = new TipView(context, root);
        strategy = new FullScreenMediaControllerStrategy();
        strategy.init(context, root, tipView, messageView, titleAndSeekBar);
        // The strategy gets this overlay as its OverlayController. It is switched to full screen
        // at zoom 1, matching isFullScreenMode's starting value of true.
        strategy.setOverlayController(this);
        strategy.switchScreen(true, 1f);
        // The common settings draw into the same menuPanel that showMenu fills.
        settings = new SeekbarCommonSettingController(menuPanel);
    }

    /** The panel that shows the play's errors, over the controller. */
    public PlayerErrorPanel getErrorPanel() {
        return errorPanel;
    }

    // ---- the player's states ----

    @Override
    public void showLoading(String albumId) {
        // A new load clears any error panel still shown from a previous attempt.
        errorPanel.hide();
        strategy.showLoading();
    }

    @Override
    public void showPlaying(boolean fromPaused) {
        errorPanel.hide();
        strategy.showPlaying(fromPaused);
    }

    @Override
    public void showPaused() {
        strategy.showPaused(true);
    }

    @Override
    public void showCompleted() {
        // Completion, like a stop, only hides the controller; the error panel and menu are left as
        // they are.
        strategy.hide();
    }

    @Override
    public void showStopped() {
        strategy.hide();
    }

    @Override
    public void showAdPlaying(int duration) {
        strategy.showAdPlaying(duration);
    }

    @Override
    public void setVideo(IVideo video) {
        // The video is stored first, so pingbacks and the menu read the new one, then the strategy
        // shows it.
        setCurrentVideo(video);
        strategy.setVideo(video);
    }

    @Override
    public void showError(IErrorHandler.ErrorType errorType, String errorInfo) {
        // The controller and any open menu are closed first, so keys reach only the error panel. A
        // VIP error with no info shows the generic VIP panel, and with info the preview-limit
        // panel built from that text. Every other type shows the common error panel.
        strategy.hide();
        dismissPanel();
        if (errorType == IErrorHandler.ErrorType.VIP) {
            errorPanel.show(ErrorPanelUtils.getVipPanelType(), errorInfo == null ? ErrorPanelUtils.createVipInfo()
                    : ErrorPanelUtils.createPreviewLimitInfo(errorInfo));
        } else {
            errorPanel.show(ErrorPanelUtils.getErrorPanelType(), ErrorPanelUtils.createErrorInfo(errorInfo));
        }
    }

    @Override
    public void setBitStreams(List<BitStream> bitStreamList, BitStream bitStream) {
        super.setBitStreams(bitStreamList, bitStream);
        // Keeps the list for the menu and puts the given stream's definition name in the title
        // bar.
        titleAndSeekBar.setBitstreamText(BitStreamHelper.getDefinitionText(context, bitStream));
    }

    // ---- progress ----

    @Override
    public void setMaxProgress(int maxProgress, int maxSeekableProgress) {
        this.maxProgress = maxProgress;
        // A negative duration is clamped to 0 for the bar, but maxProgress keeps the raw value,
        // which still turns the seek keys off. The time text is redrawn with the last progress so
        // the new total shows at once.
        seekBar.setMax(Math.max(maxProgress, 0));
        updateTime(progress);
    }

    @Override
    public void setProgress(int progress, boolean force, boolean updateText) {
        // While a seek is pending (seekTo ≥ 0), the player's routine updates, which pass
        // updateText false, are dropped so the bar stays where the keys put it.
        if (seekTo >= 0 && !updateText) {
            return;
        }
        this.progress = progress;
        seekBar.setProgress(progress);
        updateTime(progress);
    }

    @Override
    public void setSecondaryProgress(int progress) {
        seekBar.setSecondaryProgress(progress);
    }

    @Override
    public int getProgress() {
        return progress;
    }

    private void updateTime(int position) {
        // Shows the position over the total, both formatted by StringUtils.stringForTime and
        // joined by "/".
        timeText.setText(StringUtils.stringForTime(position) + "/" + StringUtils.stringForTime(maxProgress));
    }

    // ---- the user ----

    @Override
    public void setOnUserSeekListener(OnUserSeekListener listener) {
        this.seekListener = listener;
    }

    @Override
    public void setOnUserVideoChangeListener(OnUserVideoChangeListener listener) {
        this.videoChangeListener = listener;
    }

    @Override
    public void setOnUserBitStreamChangeListener(OnUserBitStreamChangeListener listener) {
        this.bitStreamChangeListener = listener;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // A visible error panel takes every key, down and up, and nothing below it sees them.
        if (errorPanel.getView().getVisibility() == View.VISIBLE) {
            // OK retries, BACK ends the play.
            return errorPanel.getView().dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        // With the menu open, MENU and BACK close it on key-up and also consume the key-down;
        // other keys go to moveInMenu.
        if (menuPanel.getVisibility() == View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                if (!down) {
                    dismissPanel();
                }
                return true;
            }
            return moveInMenu(event, down);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // Opening only on key-up means a held MENU opens the menu once; the downs are
                // still consumed.
                if (!down) {
                    showMenu();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Without a known duration the arrows are not consumed and fall through to the
                // caller.
                if (maxProgress <= 0) {
                    return false;
                }
                // Each key-down, auto-repeats included, moves the seek by 10 s; the key-up ends
                // the seek at the last position.
                if (down) {
                    seekBy(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? SEEK_STEP : -SEEK_STEP);
                } else {
                    endSeek();
                }
                return true;
            default:
                return false;
        }
    }

    private void seekBy(int step) {
        // The first step starts the seek from the current progress and tells the strategy, then
        // the listener, that it began.
        if (seekTo < 0) {
            seekTo = progress;
            strategy.onSeekBegin(seekBar, seekTo);
            if (seekListener != null) {
                seekListener.onSeekBegin(seekBar, seekTo);
            }
        }
        // Clamped to [0, maxProgress]: at progress 5000 a LEFT gives max(0, -5000) = 0; at 595000
        // of 600000 a RIGHT gives min(600000, 605000) = 600000.
        seekTo = Math.max(0, Math.min(maxProgress, seekTo + step));
        // Passes updateText true so the pending-seek guard lets this update through, moving the
        // bar and time text.
        setProgress(seekTo, true, true);
        if (seekListener != null) {
            seekListener.onProgressChanged(seekBar, seekTo);
        }
    }

    private void endSeek() {
        // A key-up with no pending seek does nothing.
        if (seekTo < 0) {
            return;
        }
        int position = seekTo;
        // seekTo is reset before the listeners run, so progress updates they cause are no longer
        // blocked. The listener hears the end before the strategy, the reverse of the start order.
        seekTo = -1;
        if (seekListener != null) {
            seekListener.onSeekEnd(seekBar, position);
        }
        strategy.onSeekEnd(seekBar, position);
    }

    // ---- the menu ----

    private void showMenu() {
        // Rebuilt from scratch on each opening, so the rows follow the current video and streams.
        menuPanel.removeAllViews();
        List<IVideo> episodes = playingVideo == null || playingVideo.getProvider() == null ? null
                : playingVideo.getProvider().getVideoList();
        // A single episode gets no row; the episode whose tv id matches the playing video's is
        // marked selected.
        if (episodes != null && episodes.size() > 1) {
            LinearLayout row = addRow(R.string.detail_tab_content_title_episodelist);
            for (final IVideo episode : episodes) {
                boolean playing = playingVideo != null && StringUtils.equals(episode.getTvId(), playingVideo.getTvId());
                addItem(row, String.valueOf(episode.getPlayOrder()), playing, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu closes before the listener runs, so the change starts with the
                        // menu gone.
                        dismissPanel();
                        if (videoChangeListener != null) {
                            videoChangeListener.onVideoChange(episode);
                        }
                    }
                });
            }
        }
        if (bitStreams != null && !bitStreams.isEmpty()) {
            LinearLayout row = addRow(R.string.player_menu_definition);
            for (final BitStream stream : bitStreams) {
                // Streams are matched by definition, not identity, so any stream with the current
                // one's definition shows as chosen.
                boolean current = currentStream != null && stream.getDefinition() == currentStream.getDefinition();
                addItem(row, BitStreamHelper.getDefinitionText(context, stream), current, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPanel();
                        if (bitStreamChangeListener != null) {
                            bitStreamChangeListener.onBitStreamChange(stream);
                        }
                    }
                });
            }
        }
        menuPanel.setVisibility(View.VISIBLE);
        settings.show(context, playingVideo, true);
        // A rate of 0 or less, as before any onPlayRateChanged, shows as 100.
        settings.setProgress(playRate > 0 ? playRate : 100);
        controllerState.setMainPanelShown(true);
        titleAndSeekBar.refresh();
        ViewControllerManager.getInstance().showView(3, TitleAndSeekBarController.menuPanel);
        // Focus goes to the first focusable, visible item, so the arrows have a starting point.
        requestFirstFocus(menuPanel);
    }

    /**
     * The arrows move the focus among the menu's items, OK picks the focused one.
     */
    private boolean moveInMenu(KeyEvent event, boolean down) {
        int direction;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                direction = 0;
                break;
            default:
                return false;
        }
        // The handled keys act only on key-down; the key-up is consumed so it goes nowhere else.
        if (!down) {
            return true;
        }
        View focused = menuPanel.findFocus();
        // With nothing focused, any handled key, OK included, only puts focus on the first item.
        if (focused == null) {
            requestFirstFocus(menuPanel);
        } else if (direction == 0) {
            focused.performClick();
        } else {
            View next = focused.focusSearch(direction);
            // Focus never leaves the menu: a search that finds nothing or lands outside menuPanel
            // leaves focus where it was.
            if (next != null && isInMenu(next)) {
                next.requestFocus();
            }
        }
        return true;
    }

    private boolean isInMenu(View view) {
        // Walks up the parent chain until it meets menuPanel or a parent that is not a View.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == menuPanel) {
                return true;
            }
        }
        return false;
    }

    private LinearLayout addRow(int titleId) {
        TextView title = new TextView(context);
        title.setText(titleId);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);
        menuPanel.addView(title);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        menuPanel.addView(row);
        return row;
    }

    private void addItem(LinearLayout row, String text, boolean selected, View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(22);
        // dark on the focused item's yellow, pale gold on a chosen item, white on the others
        item.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_focused}, {android.R.attr.state_selected}, {}},
                new int[]{0xFF1A1A1A, 0xFFFFD38D, Color.WHITE}));
        item.setPadding(24, 12, 24, 12);
        item.setFocusable(true);
        item.setFocusableInTouchMode(true);
        item.setBackgroundResource(R.drawable.player_episode_item_bg);
        // Selected marks the playing episode or the current definition. The color list checks
        // focused first, so a focused item shows the focus color even when it is also selected.
        item.setSelected(selected);
        item.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = 16;
        row.addView(item, params);
    }

    /**
     * Depth-first in child order: a focusable, visible child takes focus if it accepts it,
     * otherwise its own children are searched. Returns false when nothing in the group took focus.
     */
    private static boolean requestFirstFocus(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.isFocusable() && child.getVisibility() == View.VISIBLE && child.requestFocus()) {
                return true;
            }
            if (child instanceof ViewGroup && requestFirstFocus((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }

    // ---- tips ----

    @Override
    public void showTip(IHint hint) {
        // Hints that are not IOverlayParams are ignored; the params get the playing video before
        // the tip view shows them.
        if (hint instanceof IOverlayParams) {
            OverlayParams params = new OverlayParams((IOverlayParams) hint).setVideo(playingVideo);
            // The preview tip (301) tells the user the video plays a preview only.
            if (params.getTipInfo() != null && params.getTipInfo().getValue() == 301) {
                params.setText(context.getString(R.string.tryplay_tip_need_buy));
            }
            tipView.setTip(params);
        }
    }

    @Override
    public void hideTip() {
        tipView.hideTip(true, true);
    }

    // ---- OverlayController ----

    @Override
    public void setTipState(ControllerState controllerState) {
        this.controllerState = controllerState;
    }

    /**
     * Shows the text for 3000 ms. A new tip removes the pending hide first, so the delay restarts
     * from the latest tip. It always reports the tip as shown.
     */
    @Override
    public boolean showTip(String tip) {
        messageView.setText(tip);
        messageView.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideMessage);
        handler.postDelayed(hideMessage, 3000);
        return true;
    }

    private final Runnable hideMessage = new Runnable() {
        @Override
        public void run() {
            messageView.setVisibility(View.GONE);
        }
    };

    @Override
    public void addDismissListener(Dismissable dismissable) {
        dismissListeners.add(dismissable);
    }

    @Override
    public void hidePanel() {
        // Only hides through ViewControllerManager; unlike dismissPanel, the menu and its
        // listeners are left as they are.
        ViewControllerManager.getInstance().hideView(3);
    }

    @Override
    public void dismissPanel() {
        // Does nothing when the menu is closed, so showError and the menu keys may call it without
        // firing the listeners a second time.
        if (menuPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        settings.hide();
        menuPanel.removeAllViews();
        menuPanel.setVisibility(View.GONE);
        if (controllerState != null) {
            controllerState.setMainPanelShown(false);
        }
        // Iterates a copy, so a listener may add another during onDismiss without a
        // ConcurrentModificationException.
        for (Dismissable d : new ArrayList<Dismissable>(dismissListeners)) {
            d.onDismiss();
        }
    }

    @Override
    public ControllerState getState() {
        return controllerState;
    }

    @Override
    public void switchScreen(boolean isFullScreen, float zoomRatio) {
        // The flag changes before the strategy switches, so isFullScreen already reports the new
        // mode.
        isFullScreenMode = isFullScreen;
        strategy.switchScreen(isFullScreen, zoomRatio);
    }

    @Override
    public void onDestroy() {
        // Pending callbacks, the message hide included, are removed before the strategy is
        // released.
        super.onDestroy();
        strategy.release();
    }
}
