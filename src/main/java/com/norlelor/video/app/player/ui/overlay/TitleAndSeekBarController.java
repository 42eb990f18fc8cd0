/*
 * Shows and hides the player's title bar (video name, clock, bitstream label) together with a seek
 * bar, choosing the layout from a panel type code passed to show and hide. Callers wire it with
 * bindViews, bindSeekBar, setController and setVideo before show, which reads the state holder and
 * seek bar unchecked. While the state holder reports 1001 the title stays up and auto-hide is
 * cancelled; otherwise a Handler posts message 100 after a delay, asking ViewControllerManager to
 * hide view 3. needSeekBar keeps the seek bar off for live, carousel and pushed live sources.
 */
package com.norlelor.video.app.player.ui.overlay;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.ui.widget.views.EnhancedTextView;
import com.norlelor.video.app.player.ui.widget.views.PlayerSeekBar;
import com.norlelor.video.app.player.ui.widget.views.SeekBarCallback;
import com.norlelor.video.app.player.ui.widget.views.SeekBarView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.FontManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TitleAndSeekBarController implements ViewController, SeekBarView.SeekbarListener, SeekBarCallback
{
    /**
     * Panel type codes given to show and hide: 1001 to 1013 pick how show lays out the title and
     * seek bar, and 1101 onward form a second range, of which hide tests hidePanel.
     */
    public static int downPanel;
    public static int seekPanel;
    public static int menuPanel;
    public static int fullSeekPanel;
    public static int justLookPanel;
    public static int justLookSeekPanel;
    public static int justLookHidden;
    public static int justLookSeekHidden;
    public static int seekTogglePanel;
    public static int seekTogglePanelAlt;
    public static int seekTogglePanelThird;
    public static int seekTogglePanelFourth;
    public static int extraPanel;
    public static int typeFirst;
    public static int hidePanel;
    public static int typeSecond;
    public static int typeThird;
    public static int typeFourth;
    public static int typeFifth;
    public static int typeSixth;
    public static int typeSeventh;
    public static int typeEighth;
    public static int typeNinth;
    public static int typeTenth;
    public static int typeEleventh;
    public static int typeTwelfth;
    public static int typeThirteenth;
    ViewGroup titleLayout;
    private PlayerSeekBar seekBarController;
    private IVideo video;
    private EnhancedTextView videoNameText;
    private EnhancedTextView sysTimeText;
    protected EnhancedTextView bitstreamText;
    private StateHolder controller;
    /**
     * Delay in ms before the clock-only show of type 2 is hidden; the other auto-hides use a fixed
     * 4000 ms instead.
     */
    private int hideDelay;
    /**
     * 24-hour hours and minutes, e.g. 14:05, for the clock text set by show and refresh.
     */
    protected final SimpleDateFormat timeFormat;
    private Handler hideHandler;
    
    static {
        TitleAndSeekBarController.downPanel = 1001;
        TitleAndSeekBarController.seekPanel = 1002;
        TitleAndSeekBarController.menuPanel = 1003;
        TitleAndSeekBarController.fullSeekPanel = 1004;
        TitleAndSeekBarController.justLookPanel = 1005;
        TitleAndSeekBarController.justLookSeekPanel = 1006;
        TitleAndSeekBarController.justLookHidden = 1007;
        TitleAndSeekBarController.justLookSeekHidden = 1008;
        TitleAndSeekBarController.seekTogglePanel = 1009;
        TitleAndSeekBarController.seekTogglePanelAlt = 1010;
        TitleAndSeekBarController.seekTogglePanelThird = 1011;
        TitleAndSeekBarController.seekTogglePanelFourth = 1012;
        TitleAndSeekBarController.extraPanel = 1013;
        TitleAndSeekBarController.typeFirst = 1101;
        TitleAndSeekBarController.hidePanel = 1102;
        TitleAndSeekBarController.typeSecond = 1103;
        TitleAndSeekBarController.typeThird = 1104;
        TitleAndSeekBarController.typeFourth = 1105;
        TitleAndSeekBarController.typeFifth = 1106;
        TitleAndSeekBarController.typeSixth = 1107;
        TitleAndSeekBarController.typeSeventh = 1108;
        TitleAndSeekBarController.typeEighth = 1109;
        TitleAndSeekBarController.typeNinth = 1110;
        TitleAndSeekBarController.typeTenth = 1111;
        TitleAndSeekBarController.typeEleventh = 1112;
        TitleAndSeekBarController.typeTwelfth = 1113;
        TitleAndSeekBarController.typeThirteenth = 1114;
    }
    
    public TitleAndSeekBarController() {
        super();
        this.hideDelay = 5000;
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        // The no-argument Handler binds to the Looper of the constructing thread, so the
        // controller must be built on a thread that has one; message 100 hides view 3 through the
        // manager and every other code is ignored.
        this.hideHandler = new Handler() {
            @Override
            public void handleMessage(final Message message) {
                switch (message.what) {
                    case 100: {
                        ViewControllerManager.getInstance().hideView(3);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };
    }
    
    /**
     * Finds the title views by id inside viewGroup; the layout must contain them, because show
     * later sets visibility on the name and bitstream views without null checks. The shared
     * typeface is applied only when FontManager provides one.
     */
    public void bindViews(final ViewGroup viewGroup) {
        this.titleLayout = (ViewGroup)viewGroup.findViewById(R.id.rl_player_controler_title);
        this.videoNameText = (EnhancedTextView)viewGroup.findViewById(R.id.video_name);
        final Typeface typeface = FontManager.getInstance().getTypeface();
        if (typeface != null) {
            this.videoNameText.setTypeface(typeface);
        }
        this.sysTimeText = (EnhancedTextView)viewGroup.findViewById(R.id.play_sys_time_text);
        this.bitstreamText = (EnhancedTextView)viewGroup.findViewById(R.id.bitstream);
    }
    
    /**
     * Registers this controller as the seek bar's listener; a null argument throws at the
     * setListener call.
     */
    public void bindSeekBar(final PlayerSeekBar seekBarController) {
        this.seekBarController = seekBarController;
        this.seekBarController.setListener(this);
    }
    
    public void setThreeDimensional(final boolean threeDimensional) {
        if (this.videoNameText != null) {
            this.videoNameText.setThreeDimensional(threeDimensional);
        }
        if (this.sysTimeText != null) {
            this.sysTimeText.setThreeDimensional(threeDimensional);
        }
        if (this.bitstreamText != null) {
            this.bitstreamText.setThreeDimensional(threeDimensional);
        }
    }
    
    @Override
    public void show(final int n) {
        // Value 1001 on the state holder counts as paused, and that flag is handed on to the seek
        // bar calls below.
        boolean isPaused = false;
        if (this.controller.getValue() == 1001) {
            isPaused = true;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/ui/TitleAndSeekBarController", "show type=" + n + " isPause=" + isPaused);
        }
        final Date date = new Date(System.currentTimeMillis());
        if (this.sysTimeText != null) {
            this.sysTimeText.setText(this.timeFormat.format(date));
        }
        // fullSeekPanel expands the seek bar and shows it with the last flag true; this runs
        // before the pause branch below, which may call showSeekBar again with that flag false.
        if (n == TitleAndSeekBarController.fullSeekPanel) {
            this.seekBarController.setExpanded(true);
            if (this.needSeekBar()) {
                this.seekBarController.showSeekBar(true, true, false, true);
            }
        }
        // downPanel, menuPanel and seekPanel each tell the seek bar by name which panel it sits
        // under.
        if (n == TitleAndSeekBarController.downPanel) {
            this.seekBarController.showForPanel(isPaused, "downpanel");
        }
        else if (n == TitleAndSeekBarController.menuPanel) {
            this.seekBarController.showForPanel(isPaused, "menupanel");
        }
        else if (n == TitleAndSeekBarController.seekPanel) {
            this.seekBarController.showForPanel(isPaused, "seekpanel");
        }
        // While paused, the title and an expanded seek bar stay up and any pending hide is
        // removed, whatever n is, so the paused screen does not vanish on its own.
        if (this.controller.getValue() == 1001) {
            this.seekBarController.setExpanded(true);
            if (this.needSeekBar()) {
                this.seekBarController.showSeekBar(true, true, false, false);
            }
            this.showView((View)this.titleLayout);
            this.hideHandler.removeMessages(100);
        }
        else if (n == 2) {
            if (this.sysTimeText != null && !this.sysTimeText.isShown()) {
                this.videoNameText.setVisibility(4);
                this.bitstreamText.setVisibility(4);
                this.sysTimeText.setVisibility(0);
                this.showView((View)this.titleLayout);
                this.hideHandler.sendEmptyMessageDelayed(100, this.hideDelay);
            }
        }
        else {
            // Other types show the full title; the bitstream label is GONE (8) when it has no text
            // so it takes no room, otherwise VISIBLE.
            if (this.bitstreamText != null) {
                if (StringUtils.isEmpty(this.bitstreamText.getText())) {
                    this.bitstreamText.setVisibility(8);
                }
                else {
                    this.bitstreamText.setVisibility(0);
                }
            }
            this.videoNameText.setVisibility(0);
            // Every child is made visible again, undoing the clock-only layout of type 2.
            for (int i = 0; i < this.titleLayout.getChildCount(); ++i) {
                this.titleLayout.getChildAt(i).setVisibility(0);
            }
            this.showView((View)this.titleLayout);
            if (this.seekBarController != null) {
                // The four justLook types differ in two flags: justLookPanel and
                // justLookSeekHidden collapse the seek bar while the other two expand it, and
                // showJustLook's second argument is true only for justLookSeekHidden and
                // justLookSeekPanel.
                if (n == TitleAndSeekBarController.justLookPanel) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d("Player/ui/TitleAndSeekBarController", "mSeekBar  showJustLook");
                    }
                    this.seekBarController.setExpanded(false);
                    this.seekBarController.showJustLook(isPaused, false);
                }
                else if (n == TitleAndSeekBarController.justLookHidden) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d("Player/ui/TitleAndSeekBarController", "mSeekBar  showJustLook");
                    }
                    this.seekBarController.setExpanded(true);
                    this.seekBarController.showJustLook(isPaused, false);
                }
                else if (n == TitleAndSeekBarController.justLookSeekHidden) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d("Player/ui/TitleAndSeekBarController", "mSeekBar  showJustLook");
                    }
                    this.seekBarController.setExpanded(false);
                    this.seekBarController.showJustLook(isPaused, true);
                }
                else if (n == TitleAndSeekBarController.justLookSeekPanel) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d("Player/ui/TitleAndSeekBarController", "mSeekBar  showJustLook");
                    }
                    this.seekBarController.setExpanded(true);
                    this.seekBarController.showJustLook(isPaused, true);
                }
                // seekTogglePanel and seekTogglePanelThird show the seek bar the same way, while
                // seekTogglePanelAlt also collapses it and sets the third flag; each is skipped
                // for sources without a seek bar.
                if (n == TitleAndSeekBarController.seekTogglePanel && this.needSeekBar()) {
                    this.seekBarController.showSeekBar(isPaused, true, false, false);
                }
                if (n == TitleAndSeekBarController.seekTogglePanelAlt && this.needSeekBar()) {
                    this.seekBarController.setExpanded(false);
                    this.seekBarController.showSeekBar(isPaused, true, true, false);
                }
                if (n == TitleAndSeekBarController.seekTogglePanelThird && this.needSeekBar()) {
                    this.seekBarController.showSeekBar(isPaused, true, false, false);
                }
                // An earlier hide is dropped and a new one is set 4000 ms ahead, so each show
                // restarts the countdown; this fixed delay ignores hideDelay and happens only when
                // a seek bar is bound.
                this.hideHandler.removeMessages(100);
                if (this.controller.getValue() != 1001) {
                    this.hideHandler.sendEmptyMessageDelayed(100, 4000L);
                }
                // seekTogglePanelFourth comes after the timer is set and shows the seek bar with
                // the last flag true, as fullSeekPanel does.
                if (n == TitleAndSeekBarController.seekTogglePanelFourth && this.needSeekBar()) {
                    this.seekBarController.showSeekBar(isPaused, true, false, true);
                }
            }
        }
    }
    
    @Override
    public void hide(final int n) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/ui/TitleAndSeekBarController", "hide");
        }
        // Cancelling first keeps a queued message 100 from arriving after this explicit hide.
        if (this.hideHandler != null) {
            this.hideHandler.removeMessages(100);
        }
        if (this.titleLayout != null) {
            this.hideView(this.titleLayout);
        }
        if (this.seekBarController != null) {
            // Only hidePanel collapses the seek bar; other types leave its expanded state as it
            // was for the next show.
            if (n == TitleAndSeekBarController.hidePanel) {
                this.seekBarController.setExpanded(false);
            }
            // The seek bar is hidden only when visible, and hide(true) is passed whatever n is.
            if (this.seekBarController.isVisible()) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/ui/TitleAndSeekBarController", "mSeekBar here()");
                }
                this.seekBarController.hide(true);
            }
        }
    }
    
    @Override
    public boolean isNeedShow() {
        // Uses the same 1001 test show uses to keep the title up.
        return this.controller.getValue() == 1001;
    }
    
    public void setBitstreamText(final String text) {
        if (this.bitstreamText != null) {
            this.bitstreamText.setText(text);
        }
    }
    
    public void setVideoName(final String text) {
        if (this.videoNameText != null) {
            // Adds a drop shadow of radius 8, x offset 0 and y offset 3 in ARGB 0x66000000, black
            // at about 40% alpha, before setting the text.
            this.videoNameText.setShadowLayer(8.0f, 0.0f, 3.0f, 1711276032);
            this.videoNameText.setText(text);
        }
    }
    
    public boolean isSysTimeShown() {
        boolean shown;
        // isShown is also false when an ancestor such as titleLayout is hidden, so this reflects
        // what is on screen, not just the clock's own visibility.
        if (this.sysTimeText == null) {
            shown = false;
        }
        else {
            shown = this.sysTimeText.isShown();
        }
        return shown;
    }
    
    /**
     * The first argument is ignored; unit 0 is TypedValue.COMPLEX_UNIT_PX, so size is taken as raw
     * pixels.
     */
    public void setSysTimeTextSize(final int n, final float size) {
        if (this.sysTimeText != null) {
            this.sysTimeText.setTextSize(0, size);
        }
    }
    
    @Override
    public void cancelAutoHide() {
        this.hideHandler.removeMessages(100);
    }
    
    public void setHideDelay(final int hideDelay) {
        this.hideDelay = hideDelay;
    }
    
    protected void showView(final View view) {
        // Fades in over 300 ms (hideView fades out in 150 ms); the isShown check avoids restarting
        // the animation on a view already on screen.
        if (view != null && !view.isShown()) {
            FocusAnimUtils.animateVisibility(view, true, 300);
        }
    }
    
    protected void hideView(final View view) {
        if (view != null && view.isShown()) {
            FocusAnimUtils.animateVisibility(view, false, 150);
        }
    }
    
    public void restartHideTimer() {
        // Re-arms the 4000 ms hide only when a seek bar is bound and active, no hide is pending
        // and the state is not 1001, so a running countdown is neither duplicated nor reset.
        if (this.seekBarController != null && this.seekBarController.isActive() && !this.hideHandler.hasMessages(100) && this.controller.getValue() != 1001) {
            this.hideHandler.sendEmptyMessageDelayed(100, 4000L);
        }
    }
    
    @Override
    public boolean isSeekBarActive() {
        boolean active = false;
        if (this.seekBarController != null) {
            active = this.seekBarController.isActive();
        }
        return active;
    }
    
    /**
     * Draws the title at the player view's zoom (1 in full screen); the type is the panel shown.
     */
    public void update(final int type, final float zoomRatio) {
        // Scales about the layout's pivot, which is its centre unless a pivot has been set.
        if (this.titleLayout != null) {
            this.titleLayout.setScaleX(zoomRatio);
            this.titleLayout.setScaleY(zoomRatio);
        }
    }

    /**
     * Brings the clock and the playing video's name up to date.
     */
    public void refresh() {
        if (this.sysTimeText != null) {
            this.sysTimeText.setText(this.timeFormat.format(new Date(System.currentTimeMillis())));
        }
        if (this.video != null) {
            final String name = this.video.getTvName();
            // Falls back to the album name when getTvName gives an empty name.
            this.setVideoName(StringUtils.isEmpty(name) ? this.video.getAlbumName() : name);
        }
    }

    /**
     * show and isNeedShow call getValue on this holder unchecked, so it must be set before either
     * runs.
     */
    public void setController(final StateHolder controller) {
        this.controller = controller;
    }
    
    public void setVideo(final IVideo video) {
        this.video = video;
    }
    
    // Live, carousel and pushed live sources have no seek bar
    private boolean needSeekBar() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/ui/TitleAndSeekBarController", "needSeekBar()" + this.video);
        }
        // With no video set, the seek bar is allowed.
        boolean showSeekBar = true;
        if (this.video != null) {
            final SourceType sourceType = this.video.getSourceType();
            if (sourceType == SourceType.LIVE || sourceType == SourceType.CAROUSEL || sourceType == SourceType.PUSH_LIVE) {
                showSeekBar = false;
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/ui/TitleAndSeekBarController", "needSeekBar() sourceType:" + sourceType + " showSeekBar:" + showSeekBar);
            }
        }
        return showSeekBar;
    }
}
