/*
 * Receives tip strip visibility; TipView sends false after clearing.
 */
package com.norlelor.video.app.player.ui.Tip;

public interface TipVisibilityListener {
    void onTipVisibility(boolean visible);
}
