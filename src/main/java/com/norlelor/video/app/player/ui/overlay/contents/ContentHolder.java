/*
 * Pairs an overlay content with a tag and a numeric type, so that a tab such as
 * CommonSettingContent can be handed optional rows; visible has no setter and only appears in
 * toString.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

public class ContentHolder {
    private OverlayContent<?, ?> content;
    private int type;
    private boolean visible = false;
    private String tag;

    public ContentHolder(String tag, int type, OverlayContent<?, ?> content) {
        this.content = content;
        this.tag = tag;
        this.type = type;
    }

    public OverlayContent<?, ?> getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ContentHolder{" +
                "tag='" + tag + '\'' +
                ", visible=" + visible +
                ", content=" + content +
                '}';
    }
}
