/*
 * Loads and shows the ad in the app's exit dialog and turns clicks on it into a jump or a default
 * click action. A sticky AD_REQUEST event starts requestAd, which loads the online or the local ad
 * through ExitAppAdPresenter, and that loader reports back through the Callback methods. An ad
 * that arrives with its image is stored and pushed to the view, while a failure, an empty result
 * or a missing image makes the exit presenter request operation data instead. Clicks from the view
 * come back through onAdClick, which reads the stored ad.
 */
package com.norlelor.video.app.epg.home.exit.ad;

import android.content.Context;
import android.graphics.Bitmap;

import com.norlelor.video.app.epg.home.ads.AdsController;
import com.norlelor.video.app.epg.home.ads.model.ExitAppAdModel;
import com.norlelor.video.app.epg.home.ads.presenter.ExitAppAdPresenter;
import com.norlelor.video.app.epg.home.exit.ExitAppEvent;
import com.norlelor.video.app.epg.home.exit.ExitContract;
import com.norlelor.video.app.epg.home.exit.ExitPingbackModel;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.AdsConstants;
import com.norlelor.video.lib.share.pingback.HomeAdPingbackModel;
import com.norlelor.video.lib.share.pingback.PingBackGlobals;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExitAdPresenter implements ExitAppAdPresenter.Callback, AdContract.Presenter
{
    private Context context;
    private AdContract.View2 view = null;
    private ExitContract.ExitPresenter exitListener = null;
    private ExitAppAdPresenter adPresenter;
    /**
     * Set only by onAdLoaded with a non-null model and bitmap; while null, clicks do nothing and
     * isJumpEnabled returns false.
     */
    private ExitAppAdModel adModel = null;

    public ExitAdPresenter(Context context, AdContract.View2 view, ExitContract.ExitPresenter listener)
    {
        this.context = context;
        this.view = view;
        // Attaching first lets the view forward clicks to this presenter from the moment it is
        // shown.
        this.view.attach(this);
        exitListener = listener;

        adPresenter = new ExitAppAdPresenter();
        adPresenter.setCallback(this);
        // Registration comes last because the event is sticky: an AD_REQUEST posted earlier is
        // delivered at once, so the loader and its callback must already be set.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onExitAppEvent(ExitAppEvent event)
    {
        if (ExitAppEvent.AD_REQUEST == event) {
            requestAd();
        }
    }

    @Override
    public void release()
    {
        // Must be called when the dialog goes away, or the default bus keeps holding this
        // presenter and its context.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The online loader runs only when online ads are enabled and not yet loaded; in every other
     * case, including an online ad already loaded, the local ad is loaded.
     */
    public void requestAd()
    {
        // 如果在线广告需要加载
        if(AdsController.getInstance().isOnlineAdEnabled() && !AdsController.getInstance().isOnlineAdLoaded()) {
            adPresenter.getOnlineAdLoader().load();
        } else {// 如果在线广告当前无需加载，则加载本地
            adPresenter.loadLocalAd();
        }
    }

    @Override
    public void onAdClick()
    {
        if (adModel != null) {
            // With jumping off, or a QR code taking priority, the generic click handler runs and
            // the dialog stays open.
            if (!isJumpEnabled()) {
                ServiceManager.getAdClickHandler().handleAdClick(context);
            } else {
                // Every from field is set to ad_jump and every tab source to tab_ plus the current
                // tab name; this model goes to the click handler with the ad.
                HomeAdPingbackModel pingbackModel = new HomeAdPingbackModel();
                pingbackModel.setH5EnterType(16);
                pingbackModel.setH5From("ad_jump");
                pingbackModel.setH5TabSrc("tab_" + PingBackUtils.getTabName());
                pingbackModel.setPlFrom("ad_jump");
                pingbackModel.setPlTabSrc("tab_" + PingBackUtils.getTabName());
                pingbackModel.setVideoFrom("ad_jump");
                pingbackModel.setVideoTabSource("tab_" + PingBackUtils.getTabName());
                pingbackModel.setVideoBuySource("");
                pingbackModel.setCarouselFrom("ad_jump");
                pingbackModel.setCarouselTabSource("tab_" + PingBackUtils.getTabName());
                AdsClientUtils.getAdsClient().onAdClicked(adModel.getAdId());
                ServiceManager.getAdClickHandler().handleAdClick(context, adModel, pingbackModel);
                PingBackGlobals.setSourceType("others");
                // The exit dialog is dismissed only on the jump path, after the click is handed
                // off.
                exitListener.dismissView();
            }
            // The ok click pingback is sent on both paths whenever an ad is loaded.
            exitListener.sendClickPingback("ok");
        }
    }

    /**
     * Maps the click type to a pingback block name, e.g. VIDEO with jumping on gives ad_jump_play;
     * jumping off, the illegal types and any other type keep "ad". isJumpEnabled reads the stored
     * adModel, not this parameter, so the field must already hold this ad.
     */
    private String getBlockForAd(ExitAppAdModel ad)
    {
        String block = "ad";
        if (ad != null) {
            AdsConstants.AdClickType adClickType = ad.getAdClickType();
            switch (adClickType) {
                case DEFAULT:
                    block = isJumpEnabled() ? "ad_jump_defalt" : "ad";
                    break;
                case CAROUSEL:
                    block = isJumpEnabled() ? "ad_jump_carousel" : "ad";
                    break;
                case IMAGE:
                    block = isJumpEnabled() ? "ad_jump_pic" : "ad";
                    break;
                case H5:
                    block = isJumpEnabled() ? "ad_jump_h5" : "ad";
                    break;
                case PLAY_LIST:
                    block = isJumpEnabled() ? "ad_jump_plid" : "ad";
                    break;
                case VIDEO:
                    block = isJumpEnabled() ? "ad_jump_play" : "ad";
                    break;
                case CAROUSEL_ILLEGAL :
                    LogUtils.d("ExitAdPresenter", "getBlockForAd, ad click type :" + AdsConstants.AdClickType.CAROUSEL_ILLEGAL);
                    break;
                case VIDEO_ILLEGAL:
                    LogUtils.d("ExitAdPresenter", "getBlockForAd, ad click type :" + AdsConstants.AdClickType.VIDEO_ILLEGAL);
                    break;
                default:
                    LogUtils.d("ExitAdPresenter", "getBlockForAd, ad data :" + ad);
                    break;
            }
        }
        return block;
    }

    //是否支持跳转
    private boolean isJumpEnabled() {
        //二维码优先级高于跳转
        return (adModel != null && adModel.isEnableJumping())
                && !adModel.shouldShowQr();
    }

    @Override
    public void onAdLoaded(ExitAppAdModel model, Bitmap bitmap)
    {
        //检查广告数据和广告图片
        if(model == null || bitmap == null){
            exitListener.requestOperateData();
            return;
        }
        // Stored before getBlockForAd and isJumpEnabled run below, since both read this field.
        adModel = model;
        view.showAdImage(bitmap);
        ExitPingbackModel pingbackModel = new ExitPingbackModel();
        pingbackModel.setQtcurl("exit");
        pingbackModel.setBlock(getBlockForAd(adModel));

        // Reports the ad as started to the ads client once its image is shown.
        AdsClientUtils.getAdsClient().onAdStarted(model.getAdId());

        boolean showQrCode = model.shouldShowQr();
        Bitmap qrBitmap = model.getQrBitmap();
        // 在二维码信息和二维码图片均有效时才展示二维码
        showQrCode = showQrCode && qrBitmap != null;
        // The QR block appears only when the ad asks for it and also has a QR bitmap; its title
        // and description come from the model.
        if (showQrCode) {
            view.showQrCode(model.getmQrTitle(), model.getmQrDesc(), qrBitmap);
        }
        // Click tips, focus and the exit presenter's ad flag all follow isJumpEnabled, so an ad
        // showing a QR code gets neither tips nor focus even with jumping on; the ad label is
        // shown in every case.
        view.showClickTips(isJumpEnabled());
        view.setAdFocusable(isJumpEnabled());
        view.showAdLabel(true);
        exitListener.setAdShowing(isJumpEnabled());
        exitListener.onAdShow(pingbackModel);
    }

    @Override
    public void onAdRequestFailed()
    {
        // Like onAdEmpty and onAdImageFailed, a failed request falls back to requestOperateData.
        exitListener.requestOperateData();
    }

    @Override
    public void onAdEmpty()
    {
        exitListener.requestOperateData();
    }

    @Override
    public void onAdImageFailed()
    {
        exitListener.requestOperateData();
    }
}
