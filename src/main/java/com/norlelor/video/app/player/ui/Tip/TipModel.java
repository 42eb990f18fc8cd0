/*
 * Adapts one OverlayParams into the ITipModel view of a tip, reading each answer from the held
 * wrapper at call time rather than caching it. Each method returns a fallback (null, -1, 0, false
 * or an empty string) while no wrapper is set, so the model can be queried before setTip or after
 * clearTip. getTemplateType picks a layout from the fields the other getters expose, and the
 * tip-type code from getTipInfo().getValue() decides click, persistence and ad support.
 */
package com.norlelor.video.app.player.ui.Tip;

import android.widget.RelativeLayout;

import com.norlelor.video.app.player.ui.overlay.OverlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.ui.ErrorListener;
import com.norlelor.video.lib.share.ifimpl.dynamic.JsonUtils;

public class TipModel implements ITipModel {
    private static final String TAG = "Player/Ui/TipModel";

    /**
     * Current tip source; null until setTip and again after clearTip.
     */
    private OverlayParams mTip = null;

    @Override
    public void setTip(OverlayParams wrapper) {
        mTip = wrapper;
    }

    @Override
    public void clearTip() {
        mTip = null;
    }

    @Override
    public int getTemplateType() {
        // The guide template wins first, but only for tip type 308 that also carries a guide
        // object. The remaining checks go from most fields to fewest: text, style 5 and a button
        // with icon 3 and text yields TEMPLATE_WITH_BUTTON even though the icon test below would
        // also pass.
        if (null != mTip && mTip.getTipInfo().getValue() == 308 && mTip.getTipCallback() != null)
            return TEMPLATE_GUIDE;

        if (getTxt() != null && getButton() != null && getButton().getIconId() > 0 && getButton().getText() != null)
            return TEMPLATE_WITH_BUTTON;
        if (getTxt() != null && getIconID() > 0)
            return TEMPLATE_WITH_ICON;
        if (getTxt() != null)
            return TEMPLATE_COMMON;

        // No text means no template; TipView.showTip ignores 0.
        return 0;
    }

    @Override
    public boolean isSupportClick() {
        // Clicking needs both an error listener and a tip listener, and even then only the listed
        // tip-type codes report true.
        if (null != mTip && mTip.getErrorListener() != null && mTip.getTipListener() != null) {
            int type = mTip.getTipInfo().getValue();
            switch (type) {
                case 301:
                case 317:
                case 302:
                case 323:
                case 328:
                case 329:
                case 325:
                case 336:
                case 337:
                case 343:
                    return true;
                default:
                    break;
            }
        }

        return false;
    }

    @Override
    public TipTemplate getButton() {
        // The button template is the wrapper's tip listener field.
        return null != mTip ? mTip.getTipListener() : null;
    }

    @Override
    public CharSequence getTxt() {
        return null != mTip ? mTip.getText() : null;
    }

    @Override
    public int getIconID() {
        // The wrapper's style value serves as the icon resource id; -1 makes TipTextView.show hide
        // the icon.
        return null != mTip ? mTip.getStyle() : -1;
    }

    @Override
    public int getAdId() {
        // The wrapper's mode value serves as the ad id.
        return null != mTip ? mTip.getMode() : -1;
    }

    @Override
    public boolean isSupportAd() {
        // Needs both a container to host the ad and tip type 312.
        return null != mTip && mTip.getContainer() != null && mTip.getTipInfo().getValue() == 312;
    }

    @Override
    public RelativeLayout getAdView() {
        return null != mTip ? mTip.getContainer() : null;
    }

    @Override
    public int getConcreteTipType() {
        return null != mTip ? mTip.getTipInfo().getValue() : -1;
    }

    @Override
    public IVideo getVideo() {
        return null != mTip ? mTip.getVideo() : null;
    }
    
    @Override
    public ErrorListener getClickListener() {
        return null != mTip ? mTip.getErrorListener() : null;
    }
    
    @Override
    public boolean isNeedPersistence() {
        // Persistent types are a subset of the clickable ones: 317, 301, 323, 329 and 336.
        if (null != mTip) {
            int type = mTip.getTipInfo().getValue();
            return type == 317
                    || type == 301
                    || type == 323
                    || type == 329
                    || type == 336;
        }

        return false;
    }
    
    @Override
    public TipGuide getGuide() {
        return null != mTip ? mTip.getTipCallback() : null;
    }

    @Override
    public boolean needConsumeKey() {
        // True when the video is a non-local trial (benefit type 2 on the current bit stream, or a
        // preview) or a live source whose current item shows the VIP trailer; the live check runs
        // even when the trial check already passed.
        if (null != mTip && mTip.getVideo() != null) {
            IVideo video = mTip.getVideo();
            boolean isTrial = false;
            if ((video.getCurrentBitStream() != null && video.getCurrentBitStream().getBenefitType() == 2)
                    || video.isPreview()) {
                isTrial = true;

                // Local sources never count as trial, even while previewing.
                if (JsonUtils.isLocalSource(video.getSourceType())) {
                    isTrial = false;
                }
            }
            
            boolean isLiveTrailer = false;
            if (video.getProvider().getSourceType() == SourceType.LIVE
                    && video.getProvider().getCurrent().isLiveVipShowTrailer()) {
                isLiveTrailer = true;
            }
            
            return isTrial || isLiveTrailer;
        }

        return false;
    }
    
    @Override
    public boolean isEnableSendPingback() {
        // Pingbacks are enabled only for a tip tied to a non-local video.
        return null != mTip && mTip.getVideo() != null 
                && !JsonUtils.isLocalSource(mTip.getVideo().getSourceType());
    }
    
    @Override
    public String getClickUrl() {
        if (null != mTip && mTip.getClickInfo() != null) {
            return mTip.getClickInfo().getUrl();
        }
        // An empty string, not null, when no click info exists.
        return "";
    }
}
