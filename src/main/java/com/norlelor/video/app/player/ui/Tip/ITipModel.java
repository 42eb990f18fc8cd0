/*
 * Describes one tip to be rendered: a template code from the constants below, its text, icon,
 * button, guide, ad container, video and click data, plus flags for click, ad, persistence, key
 * use and pingbacks. setTip loads the source params and clearTip drops them.
 */
package com.norlelor.video.app.player.ui.Tip;

import android.widget.RelativeLayout;

import com.norlelor.video.app.player.ui.overlay.OverlayParams;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.ui.ErrorListener;

public interface ITipModel {
    /**
     * Template codes; TipView.showTip switches on these values.
     */
    static final int TEMPLATE_COMMON = 1;
    static final int TEMPLATE_WITH_ICON = 2;
    static final int TEMPLATE_WITH_BUTTON = 3;
    static final int TEMPLATE_GUIDE = 4;

    int getTemplateType();

    boolean isSupportClick();

    TipTemplate getButton();

    CharSequence getTxt();

    int getIconID();

    int getAdId();

    RelativeLayout getAdView();

    boolean isSupportAd();

    int getConcreteTipType();

    IVideo getVideo();
    
    ErrorListener getClickListener(); 
    
    boolean isNeedPersistence();
    
    TipGuide getGuide();
    
    boolean needConsumeKey();

    void setTip(OverlayParams wrapper);
    
    void clearTip();

    boolean isEnableSendPingback();
    
    String getClickUrl();
}
