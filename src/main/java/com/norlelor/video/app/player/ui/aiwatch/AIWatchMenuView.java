/*
 * Full-screen RelativeLayout that hosts one AIWatchMenuContent pinned to its bottom edge at a
 * fixed height from a dimension resource. It forwards key events, the tag-selection listener and
 * show/hide requests to that content, and toggles its own visibility alongside it so the host and
 * the content are shown or hidden together.
 */
package com.norlelor.video.app.player.ui.aiwatch;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.ui.overlay.OnMenuTagSelectedListener;
import com.norlelor.video.app.player.ui.overlay.contents.AIWatchMenuContent;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class AIWatchMenuView extends RelativeLayout {
    private Context context;
    private String tag = "Player/Ui/AIWatchMenuView";
    private AIWatchMenuContent menuContent;

    /**
     * Passed unchanged to AIWatchMenuContent.show as the menu's initial state.
     */
    public enum MenuTabSelectedType {
        PLAY,
        PAUSE,
        JUMPDETAIL,
        DISLIKE
    }

    /**
     * The content is created and added during construction, so menuContent is non-null for the
     * lifetime of the view.
     */
    public AIWatchMenuView(Context context) {
        super(context);
        this.context = context;
        initMenuContent();
        postInit();
    }

    private void initMenuContent() {
        this.menuContent = new AIWatchMenuContent(this.context);
        // Width -1 is MATCH_PARENT; the height is a fixed dimension resource rather than filling
        // the parent.
        LayoutParams layoutParams = new LayoutParams(-1, ResourceUtils.getDimension2(R.dimen.dimen_559dp));
        // Rule 12 is ALIGN_PARENT_BOTTOM and -1 is TRUE, so the content sits at the bottom of this
        // view.
        layoutParams.addRule(12, -1);
        // The content starts hidden independently of this view's own visibility.
        this.menuContent.setVisibility(View.GONE);
        addView(this.menuContent, layoutParams);
    }

    private void postInit() {
    }

    /**
     * Since menuContent is set in the constructor, every key event goes to the content and its
     * result is returned as is; the super call is reached only if that field were null.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d(this.tag, "dispatchKeyEvent--event:" + event);
        if (this.menuContent != null) {
            return this.menuContent.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The listener is held by the content, not by this view, so it must be set again if the
     * content is replaced.
     */
    public void setMenuTagClickListener(OnMenuTagSelectedListener listener) {
        if (this.menuContent != null) {
            this.menuContent.setMenuTagSelectListener(listener);
        }
    }

    /**
     * Makes this host visible first, then lets the content show itself with the given initial
     * state and video.
     */
    public void showMenuContent(MenuTabSelectedType initType, IVideo video) {
        LogUtils.d(this.tag, "showMenuContent()");
        setVisibility(View.VISIBLE);
        this.menuContent.show(initType, video);
    }

    /**
     * Hides this host and then tells the content to hide, mirroring the order in showMenuContent.
     */
    public void hideMenuContent() {
        LogUtils.d(this.tag, "hideMenuContent()");
        setVisibility(View.GONE);
        this.menuContent.hide();
    }
}
