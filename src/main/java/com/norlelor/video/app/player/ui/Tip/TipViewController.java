/*
 * Tip panel that also renders a tip from its template type and parts.
 */
package com.norlelor.video.app.player.ui.Tip;

public interface TipViewController extends TipPanel {

    void showTip(int templateType, int iconID, CharSequence txt, TipTemplate button, TipGuide guide);
}
