/*
 * Builds error-panel contents from app string resources, read through the application context. The
 * VIP case pairs a fixed message with the open-VIP button text. A preview limit pairs the caller's
 * text with that same button, and a plain error gets an empty button text. The two type getters
 * only name the matching panel type.
 */
package com.norlelor.video.app.player.utils;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.ui.overlay.panels.PlayerErrorPanel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

/**
 * What the error panel shows for a VIP-only video, a preview limit and any other error.
 */
public class ErrorPanelUtils {
    private static String getString(int id) {
        return AppRuntimeEnv.get().getApplicationContext().getString(id);
    }

    public static PlayerErrorPanel.PlayerErrorPanelInfo createVipInfo() {
        return new PlayerErrorPanel.PlayerErrorPanelInfo(getString(R.string.open_vip_or_buy), getString(R.string.bt_open_vip));
    }

    public static PlayerErrorPanel.PlayerErrorPanelInfo createPreviewLimitInfo(String text) {
        return new PlayerErrorPanel.PlayerErrorPanelInfo(text, getString(R.string.bt_open_vip));
    }

    public static PlayerErrorPanel.PlayerErrorPanelInfo createErrorInfo(String text) {
        return new PlayerErrorPanel.PlayerErrorPanelInfo(text, "");
    }

    public static PlayerErrorPanel.PanelType getVipPanelType() {
        return PlayerErrorPanel.PanelType.VIP;
    }

    public static PlayerErrorPanel.PanelType getErrorPanelType() {
        return PlayerErrorPanel.PanelType.ERROR;
    }
}
