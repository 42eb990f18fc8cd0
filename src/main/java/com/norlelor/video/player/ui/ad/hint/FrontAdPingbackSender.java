/*
 * Builds analytics pingbacks for ad hints, jump images, the VIP purchase tip and a questionnaire,
 * and posts each through the PingBack singleton. Most send methods read the current event id from
 * UniPlayerSdk, fill a PingBackParams chain and post its built result. None keeps any state, so an
 * instance can be shared and its methods called in any order. The AdItem-based methods map the
 * ad's type, deliver type and click-through type onto page and block strings. Show events carry
 * t=21 with qtcurl, and click events carry t=20 with rpage and rseat.
 */
package com.norlelor.video.player.ui.ad.hint;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;

public class FrontAdPingbackSender
{
    /**
     * Sends a fixed show event whose qtcurl, block and qpid are all the literal "ad_test"; only
     * the event id differs between calls.
     */
    public void sendQuestionnaireShow()
    {
        String epgId = UniPlayerSdk.getInstance().getCurrentEventId();
        PingBackParams params = new PingBackParams();
        params.add("t", "21").add("bstp", "1").add("qtcurl", "ad_test").add("e", epgId).add("block", "ad_test").add("qpid", "ad_test");

        PingBack.getInstance().postPingBackToLongYuan(params.build());

        if(LogUtils.mIsDebug)
        LogUtils.d("Player/UI/FrontAdPingbackSender", "sendQuestionnaireShow()");
    }

    /**
     * Error event with t=0 and fixed "ad_test" error codes; unlike the other senders it attaches
     * no event id.
     */
    public void sendQuestionnaireError()
    {
        PingBackParams params = new PingBackParams();
        params.add("t", "0").add("ec", "ad_test").add("pfec", "ad_test");

        PingBack.getInstance().postPingBackToLongYuan(params.build());

        if(LogUtils.mIsDebug)
        LogUtils.d("Player/UI/FrontAdPingbackSender", "sendQuestionnaireError()");
    }

    /**
     * Reports that a jump image was shown. eventName and block start empty and are filled only by
     * a matching branch, so an unmatched combination still posts, with empty strings. Example:
     * type 2, deliver type 4, click type 1 gives qtcurl and block both "ad_origin_jump_h5_suc".
     */
    public void sendJumpImgShow(AdItem adItem)
    {
        String epgId = UniPlayerSdk.getInstance().getCurrentEventId();
        String eventName = "";
        String block = "";

        // A null item, one that needs a QR code, or one with secondary type 1 sends nothing; the
        // checks run left to right, so no getter is called on null.
        if ((adItem != null) && (!adItem.isNeedQR()) && (adItem.getSecondaryType() != 1))
        {
            int clickType = adItem.getClickThroughType();

            // Type 1 fixes eventName whatever the click type; block stays empty for click types
            // other than 6, 1 or 2.
            if (adItem.getType() == 1)
            {
                eventName = "ad_before_jump";
                if (clickType == 6)
                {
                    block = "ad_before_jump";
                }
                else if ((clickType == 1) || (clickType == 2))
                {
                    block = "ad_before_h5";
                }
            }
            else if (adItem.getType() == 2)
            {
                // Deliver type 4 sets eventName together with block, so an unmatched click type
                // here leaves both empty, unlike the other branches.
                if (adItem.getAdDeliverType() == 4)
                {
                    if (clickType == 6)
                    {
                        eventName = "ad_origin_jump_pic_suc";
                        block = "ad_origin_jump_pic_suc";
                    }
                    else if ((clickType == 1) || (clickType == 2))
                    {
                        eventName = "ad_origin_jump_h5_suc";
                        block = "ad_origin_jump_h5_suc";
                    }
                }
                else
                {
                    eventName = "ad_mid_jump";
                    if (clickType == 6)
                    {
                        block = "ad_mid_jump";
                    }
                    else if ((clickType == 1) || (clickType == 2))
                    {
                        block = "ad_mid_h5";
                    }
                }
            }

            PingBackParams params = new PingBackParams();
            params.add("t", "21").add("bstp", "1").add("qtcurl", eventName).add("e", epgId).add("block", block);

            PingBack.getInstance().postPingBackToLongYuan(params.build());

            if(LogUtils.mIsDebug)
            LogUtils.d("Player/UI/FrontAdPingbackSender", "sendJumpImgShowPingback()");
        }
    }

    /**
     * Reports a hint click: block and rseat always carry the same string, and rpage names the ad
     * page (ad_before, ad_origin or ad_mid). Example: type 2, deliver type 3, click type 6 gives
     * rpage ad_mid and block and rseat ad_mid_jump.
     */
    public void sendHintClick(AdItem adItem)
    {
        String epgId = UniPlayerSdk.getInstance().getCurrentEventId();
        String block = "";
        String pingbackPage = "";
        String pingbackBlock = "";

        // Same guard as sendJumpImgShow: null, QR-only or secondary-type-1 items post nothing.
        if ((adItem != null) && (!adItem.isNeedQR()) && (adItem.getSecondaryType() != 1))
        {
            int clickType = adItem.getClickThroughType();

            if (adItem.getType() == 1)
            {
                pingbackPage = "ad_before";
                if (clickType == 6)
                {
                    block = "ad_before_jump";
                    pingbackBlock = "ad_before_jump";
                }
                else if ((clickType == 1) || (clickType == 2))
                {
                    block = "ad_before_h5";
                    pingbackBlock = "ad_before_h5";
                }
            }
            else if (adItem.getType() == 2)
            {
                if (adItem.getAdDeliverType() == 4)
                {
                    pingbackPage = "ad_origin";
                    if (clickType == 6)
                    {
                        block = "ad_origin_jump_pic";
                        pingbackBlock = "ad_origin_jump_pic";
                    }
                    else if ((clickType == 1) || (clickType == 2))
                    {
                        block = "ad_origin_jump_h5";
                        pingbackBlock = "ad_origin_jump_h5";
                    }
                }
                else
                {
                    pingbackPage = "ad_mid";
                    if (clickType == 6)
                    {
                        block = "ad_mid_jump";
                        pingbackBlock = "ad_mid_jump";
                    }
                    else if ((clickType == 1) || (clickType == 2))
                    {
                        block = "ad_mid_h5";
                        pingbackBlock = "ad_mid_h5";
                    }

                }

            }

            // An item whose type is neither 1 nor 2 reaches here with all three strings empty and
            // is still posted.
            PingBackParams params = new PingBackParams();
            params.add("t", "20")
                    .add("block", block)
                    .add("rt", "i")
                    .add("rseat", pingbackBlock)
                    .add("rpage", pingbackPage)
                    .add("e", epgId);

            PingBack.getInstance().postPingBackToLongYuan(params.build());

            if(LogUtils.mIsDebug)
            LogUtils.d("Player/UI/FrontAdPingbackSender", "sendHintClickPingback()");
        }
    }

    /**
     * Reports a hint being shown; qtcurl carries the page string rather than an event name, and
     * block follows the same mapping as sendHintClick.
     */
    public void sendHintShow(AdItem adItem)
    {
        String epgId = UniPlayerSdk.getInstance().getCurrentEventId();
        String pingbackPage = "";
        String block = "";

        if ((adItem != null) && (!adItem.isNeedQR()) && (adItem.getSecondaryType() != 1))
        {
            int clickType = adItem.getClickThroughType();

            if (adItem.getType() == 1)
            {
                pingbackPage = "ad_before";
                if (clickType == 6)
                {
                    block = "ad_before_jump";
                }
                else if ((clickType == 1) || (clickType == 2))
                {
                    block = "ad_before_h5";
                }
            }
            else if (adItem.getType() == 2)
            {
                if (adItem.getAdDeliverType() == 4)
                {
                    pingbackPage = "ad_origin";
                    if (clickType == 6)
                    {
                        block = "ad_origin_jump_pic";
                    }
                    else if ((clickType == 1) || (clickType == 2))
                    {
                        block = "ad_origin_jump_h5";
                    }
                }
                else
                {
                    pingbackPage = "ad_mid";
                    if (clickType == 6)
                    {
                        block = "ad_mid_jump";
                    }
                    else if ((clickType == 1) || (clickType == 2))
                    {
                        block = "ad_mid_h5";
                    }
                }
            }

            PingBackParams params = new PingBackParams();
            params.add("t", "21").add("bstp", "1").add("qtcurl", pingbackPage).add("e", epgId).add("block", block);

            PingBack.getInstance().postPingBackToLongYuan(params.build());

            if(LogUtils.mIsDebug)
            LogUtils.d("Player/UI/FrontAdPingbackSender", "sendHintShowPingback()");
        }
    }

    /**
     * Reports the VIP purchase tip. Only a null item is filtered out, so QR-only or secondary-type
     * items are still reported, and types other than 1 or 2 post with an empty qtcurl.
     */
    public void sendVipPurchaseTipShow(AdItem adItem)
    {
        String epgId = UniPlayerSdk.getInstance().getCurrentEventId();
        String eventName = "";

        if (adItem != null)
        {
            if (adItem.getType() == 1)
                eventName = "beforad";
            else if (adItem.getType() == 2)
                eventName = "midad";

            PingBackParams params = new PingBackParams();
            params.add("t", "21").add("bstp", "1").add("qtcurl", eventName).add("e", epgId).add("block", "vip_skipad_tip");

            PingBack.getInstance().postPingBackToLongYuan(params.build());

            if(LogUtils.mIsDebug)
            LogUtils.d("Player/UI/FrontAdPingbackSender", "sendVipPurchaseTipShowPingback()");
        }
    }

    /**
     * Click counterpart of sendVipPurchaseTipShow with the same null-only guard: block and rseat
     * are fixed to vip_skipad_tip, and rpage follows the type (1 gives beforad, 2 gives midad,
     * anything else empty).
     */
    public void sendVipPurchaseTipClick(AdItem adItem)
    {
        String epgId = UniPlayerSdk.getInstance().getCurrentEventId();
        String pingbackPage = "";

        if (adItem != null)
        {
            if (adItem.getType() == 1)
                pingbackPage = "beforad";
            else if (adItem.getType() == 2)
                pingbackPage = "midad";

            PingBackParams params = new PingBackParams();
            params.add("t", "20").add("block", "vip_skipad_tip").add("rt", "i").add("rseat", "vip_skipad_tip")
                    .add("rpage", pingbackPage).add("e", epgId);

            PingBack.getInstance().postPingBackToLongYuan(params.build());
            if(LogUtils.mIsDebug)
            LogUtils.d("Player/UI/FrontAdPingbackSender", "sendVipPurchaseTipClickPingback()");
        }
    }
}
