/*
 * Exposes the parts of a cloud-view layout by fixed id strings. Image parts come through
 * getCuteImage and text parts through getCuteText. The getters keep no references of their own;
 * each call asks the base view again.
 */
package com.norlelor.video.app.epg.home.component.item.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.norlelor.cloudui.CloudViewGala;
import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;

/**
 * A home item drawn by the cloud view engine, with the corner parts the corner binders fill: the
 * top-right mark, the score, the playing animation and the bottom-right text.
 */
public class ComplexItemCloudView extends CloudViewGala {

    public ComplexItemCloudView(Context context) {
        super(context);
    }

    public ComplexItemCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Image and text parts use different lookups, so each id must be fetched with the getter of
     * its kind: ID_TITLE, ID_SCORE and ID_DESC_R_B are text, the rest are images.
     */
    public CuteImage getCoreImageView() {
        return getCuteImage("ID_IMAGE");
    }

    public CuteText getTitleView() {
        return getCuteText("ID_TITLE");
    }

    public CuteImage getTitleBgView() {
        return getCuteImage("ID_TITLE_BG");
    }

    public CuteImage getBottomBgView() {
        return getCuteImage("ID_BOTTOM_BG");
    }

    public CuteImage getPlayingBtnView() {
        return getCuteImage("ID_PLAYING_BTN");
    }

    /** Room left under the background, e.g. for a title drawn below the picture. */
    public void setBgPaddingBottom(int padding) {
        // Without a background the call does nothing, so a layout lacking one skips the padding
        // rather than failing.
        if (getCuteBg() != null) {
            getCuteBg().setPaddingBottom(padding);
        }
    }

    public CuteImage getCornerRTView() {
        return getCuteImage("ID_CORNER_R_T");
    }

    public CuteText getScoreView() {
        return getCuteText("ID_SCORE");
    }

    public CuteImage getPlayingGif() {
        return getCuteImage("ID_PLAYING_GIF");
    }

    public CuteText getRBDescView() {
        return getCuteText("ID_DESC_R_B");
    }
}
