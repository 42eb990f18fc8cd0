/*
 * Builds an error panel in code: a black, centered vertical layout with a large white message and
 * a smaller tinted action line under it. The panel starts hidden. show fills the texts, makes the
 * panel visible and moves focus onto it, while hide only makes it gone again. While the panel has
 * focus, OK or a click calls the listener's retry, and a released back key calls its finish. With
 * no listener set, both do nothing.
 */
package com.norlelor.video.app.player.ui.overlay.panels;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.sdk.player.RetryAndFinishListener;
import com.norlelor.video.lib.share.sdk.player.overlay.Overlay;

/**
 * The panel laid over the video when playback fails or needs VIP: a message and, for VIP, the
 * hint that opens the purchase. It is the player's exception overlay: OK on it retries, back ends
 * the play.
 */
public class PlayerErrorPanel implements Overlay {
    public enum PanelType {
        VIP, ERROR
    }

    /**
     * What the panel says: the message and the text of its action hint (none when empty).
     */
    public static class PlayerErrorPanelInfo {
        private final String message;
        private final String action;

        public PlayerErrorPanelInfo(String message, String action) {
            this.message = message;
            this.action = action;
        }

        public String getMessage() {
            return message;
        }

        public String getAction() {
            return action;
        }
    }

    private final LinearLayout view;
    private final TextView messageView;
    private final TextView actionView;
    private RetryAndFinishListener retryAndFinishListener;

    public PlayerErrorPanel(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.BLACK);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        messageView.setGravity(Gravity.CENTER);
        actionView = new TextView(context);
        actionView.setTextColor(Color.parseColor("#FFD38D"));
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        actionView.setGravity(Gravity.CENTER);
        view.addView(messageView);
        view.addView(actionView);
        // Starts gone, so the panel takes no space and no focus until show.
        view.setVisibility(View.GONE);
        // OK on a shown error retries the play; back ends it.
        view.setFocusable(true);
        // The OK key arrives here as a click only because the view is focusable; without a
        // listener the click does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryAndFinishListener != null) {
                    retryAndFinishListener.onRetryClicked();
                }
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of back ends the play, so the press passes unhandled and finish
                // fires once per press. Every other key, and back with no listener, returns false
                // so the key goes on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && retryAndFinishListener != null) {
                    retryAndFinishListener.onErrorFinished();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setRetryAndFinishListener(RetryAndFinishListener listener) {
        retryAndFinishListener = listener;
    }

    public View getView() {
        return view;
    }

    public void show(PanelType type, PlayerErrorPanelInfo info) {
        // A null info clears both texts and hides the action line.
        messageView.setText(info == null ? "" : info.getMessage());
        String action = info == null ? null : info.getAction();
        actionView.setText(action == null ? "" : action);
        // The action line is gone for null or empty text, so the message is left alone in the
        // center.
        actionView.setVisibility(action == null || action.length() == 0 ? View.GONE : View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        // Focus is requested only after the view is made visible, since a gone view can't take it;
        // with focus, OK and back reach the listeners above.
        view.requestFocus();
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
