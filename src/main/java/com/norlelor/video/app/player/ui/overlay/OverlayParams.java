/*
 * Carries what an overlay needs to draw a tip or error. The constructor copies the error listener,
 * flags, video info and player state from another IOverlayParams, and also the tip type when that
 * source is an ITip. Text, tip listener, tip callback and video are set afterwards through setters
 * that return this, so one expression can build the whole object. getText turns empty text into
 * null, and getClickInfo reads marketing data from whichever video was set last.
 */
package com.norlelor.video.app.player.ui.overlay;

import android.widget.RelativeLayout;

import com.norlelor.video.app.player.ui.Tip.TipGuide;
import com.norlelor.video.app.player.ui.Tip.TipTemplate;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.IOverlayParams;
import com.norlelor.video.lib.share.sdk.player.ITip;
import com.norlelor.video.lib.share.sdk.player.PlayerState;
import com.norlelor.video.lib.share.sdk.player.TipType;
import com.norlelor.video.lib.share.sdk.player.VideoInfo;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;
import com.norlelor.video.lib.share.sdk.player.ui.ErrorListener;

public class OverlayParams implements IOverlayParams
{
    private CharSequence text = null;
    private ErrorListener ui = null;
    private VideoInfo videoInfo = null;
    private PlayerState playerState = null;
    private RelativeLayout container = null;
    private int flags;
    private int mode = -1;
    private int style = -1;
    private TipTemplate tipListener = null;
    private IVideo video = null;
    private TipGuide tipGuide = null;
    private TipType tipInfo = null;
    
    /**
     * Reads the source's getters once, here, so later changes to what the source returns are not
     * seen; a null params throws NullPointerException on the first getter.
     */
    public OverlayParams(final IOverlayParams params) {
        super();
        this.ui = params.getErrorListener();
        this.flags = params.getFlags();
        this.videoInfo = params.getVideoInfo();
        this.playerState = params.getPlayerState();
        // Only tip sources carry a type; for any other source tipInfo stays null.
        if (params instanceof ITip) {
            this.tipInfo = ((ITip) params).getType();
        }
    }

    /** The type of the tip these params were made from; null when they come from no tip. */
    public TipType getTipInfo() {
        return this.tipInfo;
    }
    
    public OverlayParams setText(final CharSequence text) {
        this.text = text;
        return this;
    }
    
    public CharSequence getText() {
        // Text that StringUtils.isEmpty calls empty is reported as null, so callers need a single
        // null check rather than two.
        CharSequence text = this.text;
        if (StringUtils.isEmpty(text)) {
            text = null;
        }
        return text;
    }
    
    public int getStyle() {
        return this.style;
    }
    
    public RelativeLayout getContainer() {
        return this.container;
    }
    
    public int getMode() {
        return this.mode;
    }
    
    public OverlayParams setTipListener(final TipTemplate tipListener) {
        this.tipListener = tipListener;
        return this;
    }
    
    public TipTemplate getTipListener() {
        return this.tipListener;
    }
    
    public OverlayParams setVideo(final IVideo video) {
        this.video = video;
        return this;
    }
    
    public OverlayParams setTipCallback(final TipGuide tipGuide) {
        this.tipGuide = tipGuide;
        return this;
    }
    
    public TipGuide getTipCallback() {
        return this.tipGuide;
    }
    
    public IVideo getVideo() {
        return this.video;
    }

    /** Where a click on the tip leads: the video's marketing tip, null without one. */
    public InteractiveMarketingData getClickInfo() {
        return this.video == null ? null : this.video.getInteractiveMarketingData();
    }
    
    @Override
    public int getFlags() {
        return this.flags;
    }
    
    @Override
    public ErrorListener getErrorListener() {
        return this.ui;
    }
    
    @Override
    public VideoInfo getVideoInfo() {
        return this.videoInfo;
    }
    
    @Override
    public PlayerState getPlayerState() {
        return this.playerState;
    }
}
