/*
 * Shows an image guide at the bottom-left of a given container, five seconds after show() queues
 * the request under the home activity tag, unless the AI watch page is up by then. While the guide
 * is visible, a MENU key press or a five-second timer on a main-looper handler hides it. hide()
 * plays an exit animation and clears its state when that animation ends, while hideImmediately()
 * clears everything at once. Both report the tag's action done. show() does nothing while the
 * showing flag is set.
 */
package com.norlelor.video.app.epg.home.menuguide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.aiwatch.AIWatchManager;
import com.norlelor.video.app.epg.home.action.ActionManager;
import com.norlelor.video.app.epg.home.keyevent.KeyEventDispatcher;
import com.norlelor.video.app.epg.home.keyevent.KeyEventHandler;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.EventBus;
import com.norlelor.video.lib.share.common.widget.actionbar.helper.ActionBarHelper;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class MenuGuidePresenter {
    private Context context = null;
    private FrameLayout container = null;
    private ImageView guideView = null;
    /**
     * Runs hideTask on the main thread, since the task touches views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            MenuGuidePresenter.this.hide();
        }
    };
    private KeyEventHandler keyListener = new KeyEventHandler() {
        @Override
        public boolean handleKeyEvent(KeyEvent event) {
            // Acts only on the key-down half of a MENU press (action 0 is ACTION_DOWN), so the
            // matching key-up does nothing.
            if (KeyEvent.KEYCODE_MENU == event.getKeyCode() && event.getAction() == 0) {
                MenuGuidePresenter.this.hide();
            }
            // Returns false on every key, so the press is never reported as consumed here.
            return false;
        }
    };
    private boolean showing = false;

    public MenuGuidePresenter(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
    }

    public void show() {
        if (!this.showing) {
            // The runnable runs 5000 ms later under the home activity tag, and hide() and
            // hideImmediately() later report actionDone on that same tag.
            ActionManager.getInstance().postUiActionDelayed("tag_home_activity", new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("MenuGuidePresenter", "isAIWatchPage -> " + AIWatchManager.getInstance().isAIWatchPage());
                    // The AI watch page is checked when the delay ends, not when show() is called.
                    // If that page is up, the guide and the tips event are both skipped.
                    if (AIWatchManager.getInstance().isAIWatchPage()) {
                        return;
                    }
                    MenuGuidePresenter.this.showGuideView();
                    EventBus.getInstance().postEvent("show_aiwatch_tab_tips_event");
                }
            }, 5000L);
        }
    }

    private void showGuideView() {
        // Reuses a view kept from an earlier display. Both hide paths null this field, so the
        // image is reloaded after a hide.
        if (this.guideView == null) {
            this.guideView = new ImageView(this.context);
            this.guideView.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.epg_menu_guide));
        }
        int width = ResourceUtils.getDimension2(R.dimen.dimen_674dp);
        int height = ResourceUtils.getDimension2(R.dimen.dimen_281dp);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Gravity.BOTTOM | Gravity.LEFT
        params.gravity = 83;
        this.container.addView(this.guideView, params);
        Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.epg_menu_guide_enter_anim);
        this.guideView.startAnimation(anim);
        addKeyListener();
        this.showing = true;
        setActionBarVisible();
        // the guide hides itself after 5 seconds
        this.handler.removeCallbacks(this.hideTask);
        this.handler.postDelayed(this.hideTask, 5000L);
    }

    public void hide() {
        if (this.guideView != null) {
            removeKeyListener();
            this.handler.removeCallbacks(this.hideTask);
            Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.epg_menu_guide_exit_anim);
            this.guideView.startAnimation(anim);
            // The view leaves the container right after its exit animation starts. The field and
            // the showing flag are only cleared in onAnimationEnd below.
            this.container.removeView(this.guideView);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (MenuGuidePresenter.this.guideView != null) {
                        MenuGuidePresenter.this.guideView.setImageDrawable(null);
                        MenuGuidePresenter.this.guideView = null;
                    }
                    MenuGuidePresenter.this.showing = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Reports the action done at once, without waiting for the exit animation to finish.
            ActionManager.getInstance().actionDone("tag_home_activity");
        }
    }

    public void hideImmediately() {
        if (this.guideView != null) {
            removeKeyListener();
            this.handler.removeCallbacks(this.hideTask);
            this.container.removeView(this.guideView);
            // Drops any running animation, so no end listener later touches the nulled field.
            this.guideView.clearAnimation();
            this.guideView.setImageDrawable(null);
            this.guideView = null;
            this.showing = false;
            ActionManager.getInstance().actionDone("tag_home_activity");
        }
    }

    private void setActionBarVisible(){
        // Always passes false, so showing the guide hides the action bar.
        boolean show = false;
        ActionBarHelper.setVisible(show);
    }

    private void addKeyListener() {
        KeyEventDispatcher.getInstance().addHandler(this.keyListener);
    }

    private void removeKeyListener() {
        KeyEventDispatcher.getInstance().removeHandler(this.keyListener);
    }

    /** AI watch covers the home: the guide goes away at once. */
    public void onAIWatchPageEnter() {
        hideImmediately();
    }

    /** AI watch is up; the guide stays hidden until show() is called again. */
    public void onAIWatchPageEntered() {
        // Clears only this presenter's handler, which here holds just hideTask. The delayed show
        // queued through ActionManager is not affected.
        handler.removeCallbacksAndMessages(null);
    }
}
