package com.norlelor.video.app.player.controller.error;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.app.player.ui.overlay.BaseOverlay;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.IErrorHandler;
import com.norlelor.video.lib.share.sdk.player.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * The player page's event listener: an error of the play is shown on the error panel of the
 * player's overlay, in the page's player view, with the message its code has (ErrorMessages); the
 * end of a VIP preview shows the VIP panel.
 */
public class ErrorPanelEventListener implements PlayerEventListener {
    private static final String TAG = "Player/ErrorPanelEventListener";
    private final ViewGroup root;

    public ErrorPanelEventListener(ViewGroup root) {
        this.root = root;
    }

    @Override
    public boolean onError(IVideo video, ISdkError error) {
        BaseOverlay overlay = findOverlay(root);
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onError " + error + ", overlay=" + overlay);
        }
        if (overlay == null || error == null) {
            return false;
        }
        // Module 10000 code 1000: the preview of a VIP video is over (PreviewCompleteEvent).
        if (error.getModule() == 10000 && error.getCode() == 1000) {
            overlay.showError(IErrorHandler.ErrorType.VIP, null);
        } else {
            overlay.showError(IErrorHandler.ErrorType.COMMON, ErrorMessages.getErrorMessage(root.getContext(), error));
        }
        return true;
    }

    private static BaseOverlay findOverlay(View view) {
        if (view instanceof GalaPlayerView) {
            return ((GalaPlayerView) view).getPlayerOverlay();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BaseOverlay overlay = findOverlay(((ViewGroup) view).getChildAt(i));
                if (overlay != null) {
                    return overlay;
                }
            }
        }
        return null;
    }
}
