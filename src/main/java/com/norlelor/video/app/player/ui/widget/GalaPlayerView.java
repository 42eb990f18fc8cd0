/*
 * Stacks a player's layers in one black FrameLayout: a video layer, then the media controller
 * container, both full size, so the controllers draw over the video. The AI watch animation
 * content is added only on first request, so it lands above both. The overlay field only holds
 * whatever the caller sets; this view never adds it to its children.
 */
package com.norlelor.video.app.player.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.video.app.player.ui.overlay.BaseOverlay;
import com.norlelor.video.app.player.ui.overlay.MediaControllerContainer;
import com.norlelor.video.app.player.ui.overlay.contents.AIWatchAnimationContent;

/**
 * The view of one player: the video layer at the bottom, the media controllers over it and, for
 * AI watch, the program switch animation on top. The player factory adds it to the page.
 */
public class GalaPlayerView extends FrameLayout {
    private final FrameLayout videoLayer;
    private final MediaControllerContainer mediaController;
    private AIWatchAnimationContent animationContent;
    private BaseOverlay overlay;

    public GalaPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoLayer = new FrameLayout(context);
        // Added first, so it is the bottom child; the order of these two addView calls sets the
        // drawing order.
        addView(videoLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mediaController = new MediaControllerContainer(context);
        addView(mediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Where the video surface goes.
     */
    public ViewGroup getVideoLayer() {
        return videoLayer;
    }

    public MediaControllerContainer getMediaController() {
        return mediaController;
    }

    /**
     * Made on first use, over the controllers.
     */
    public AIWatchAnimationContent getAIWatchAnimationContent() {
        if (animationContent == null) {
            // initView runs before the content is added as a child; a second call returns the same
            // content without adding it again.
            animationContent = new AIWatchAnimationContent(getContext());
            animationContent.initView();
            addView(animationContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return animationContent;
    }

    /**
     * The overlay the player draws its state on in this view.
     */
    public BaseOverlay getPlayerOverlay() {
        return overlay;
    }

    public void setPlayerOverlay(BaseOverlay overlay) {
        this.overlay = overlay;
    }
}
