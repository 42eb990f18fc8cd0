/*
 * Carries the inputs for building one content item: its video, its index, three configuration
 * objects and an enabled flag. The set methods other than setEnabled return this, so calls can be
 * chained. Nothing is validated, and a getter returns null, 0 or false for any value that was
 * never set.
 */
package com.norlelor.video.app.player.data;

import com.norlelor.video.app.player.ui.config.view.ItemStyleConfig;
import com.norlelor.video.app.player.ui.config.view.ViewLayoutConfig;
import com.norlelor.video.app.player.ui.config.view.style.PlaybackFlags;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class ContentsCreatorParams {
    /**
     * The suffix is this instance's hashCode in hex, for example "ContentsCreatorParams@1b6d3586".
     */
    private final String tag = "ContentsCreatorParams@" + Integer.toHexString(hashCode());
    private int index;
    private boolean enabled;
    private IVideo video;
    /**
     * The field names do not match their types. layoutConfig holds an ItemStyleConfig, styleConfig
     * holds PlaybackFlags and creatorConfig holds a ViewLayoutConfig, so wire them up by type.
     */
    private ItemStyleConfig layoutConfig;
    private PlaybackFlags styleConfig;
    private ViewLayoutConfig creatorConfig;

    public ContentsCreatorParams setVideo(IVideo video) {
        this.video = video;
        return this;
    }

    public ContentsCreatorParams setLayoutConfig(ItemStyleConfig layout) {
        layoutConfig = layout;
        return this;
    }

    public ContentsCreatorParams setStyleConfig(PlaybackFlags style) {
        styleConfig = style;
        return this;
    }

    public ContentsCreatorParams setCreatorConfig(ViewLayoutConfig config) {
        creatorConfig = config;
        return this;
    }

    public ContentsCreatorParams setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public IVideo getVideo() {
        return video;
    }

    public ItemStyleConfig getLayoutConfig() {
        return layoutConfig;
    }

    public PlaybackFlags getStyleConfig() {
        return styleConfig;
    }

    public ViewLayoutConfig getCreatorConfig() {
        return creatorConfig;
    }

    /**
     * This setter returns void, unlike the others, so it cannot sit in a setter chain and must be
     * called on its own.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
