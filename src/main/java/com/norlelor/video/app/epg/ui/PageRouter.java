/*
 * Launches pages on request. Plain intents start with or without a result. Named pages become
 * WebIntentParams for the web entry, play builders for the player page router, or a toast. Ad
 * clicks are dispatched by click type and fall back to the error toast when the model is
 * incomplete or the type is unknown. No method keeps state, so one instance serves every caller.
 */
package com.norlelor.video.app.epg.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.search.SearchLauncher;
import com.norlelor.video.app.epg.web.utils.WebUtils;
import com.norlelor.video.app.player.feature.KillSystemActivity;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.LivePlayParamBuilder;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.IPageRouter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model.CupidAdModel;
import com.norlelor.video.lib.share.pingback.HomeAdPingbackModel;

import java.util.ArrayList;

/**
 * Starts the pages that shared code asks for by name (ServiceManager.getPageRouter() and the
 * starters that stand for it): every ActivityUtils start ends in startActivity here; web pages go
 * to the web entry, plays to the player's page router.
 */
public class PageRouter extends IPageRouter.Wrapper {
    private static final String TAG = "EPG/ui/PageRouter";

    @Override
    public void startActivity(Context context, Intent intent, int requestCode) {
        LogUtils.d(TAG, "startActivity " + intent + ", requestCode=" + requestCode);
        // A result can only be asked for from an activity. A negative requestCode such as -1 means
        // a plain start.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        // Android requires NEW_TASK when an activity is started from a non-activity context such
        // as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void startSearchPage(Context context) {
        SearchLauncher.startSearch(context);
    }

    @Override
    public void startActivationPage(Context context, String from, int enterType) {
        // Null ids are passed, so no album is attached.
        startActivationPageForAlbum(context, from, enterType, null, null);
    }

    @Override
    public void startActivationPageForAlbum(Context context, String from, int enterType, String albumId, String playId) {
        WebIntentParams params = new WebIntentParams();
        params.from = from;
        params.enterType = enterType;
        // An album is attached when either id is present, e.g. albumId "" with playId "5" still
        // gives an album with an empty qpId and tvQid "5".
        if (!StringUtils.isEmpty(albumId) || !StringUtils.isEmpty(playId)) {
            Album album = new Album();
            album.qpId = albumId;
            album.tvQid = playId;
            params.albumInfo = album;
        }
        ServiceManager.getWebEntry().startWebPage(context, params);
    }

    @Override
    public void openAgreementPage(Context context) {
        WebIntentParams params = new WebIntentParams();
        // The page address is agreement.html resolved through WebUtils.getFullUrl.
        params.pageUrl = WebUtils.getFullUrl("agreement.html");
        params.from = "agreement";
        ServiceManager.getWebEntry().startWebPage(context, params);
    }

    /** An ad that may not be opened (a QR code is shown instead) only tells so. */
    @Override
    public void handleAdClick(Context context) {
        ToastUtils.show(context, R.string.screen_saver_click_error_hint, 3000);
    }

    @Override
    public void handleAdClick(Context context, CupidAdModel adModel, HomeAdPingbackModel pingbackModel) {
        // A null model, a null click type or an empty click-through target all drop to the plain
        // error toast.
        if (adModel == null || adModel.getAdClickType() == null || StringUtils.isEmpty(adModel.getClickThroughInfo())) {
            handleAdClick(context);
            return;
        }
        // A null pingback model is replaced by a fresh one, so the getters below always have an
        // object.
        HomeAdPingbackModel pingback = pingbackModel != null ? pingbackModel : new HomeAdPingbackModel();
        String target = adModel.getClickThroughInfo();
        LogUtils.d(TAG, "handleAdClick " + adModel.getAdClickType() + " -> " + target);
        switch (adModel.getAdClickType()) {
            case H5:
                WebIntentParams params = new WebIntentParams();
                params.pageUrl = target;
                params.from = pingback.getH5From();
                params.enterType = pingback.getH5EnterType();
                ServiceManager.getWebEntry().startWebPage(context, params);
                break;
            case PLAY_LIST:
                // The target is used as the play list id, with an empty name.
                startSubjectPage(context, target, "", pingback.getPlFrom(), pingback.getPlTabSrc());
                break;
            case VIDEO:
                // The target is taken as the video's tvQid.
                startPlayByTvQid(context, target, pingback.getVideoFrom(), pingback.getVideoTabSource());
                break;
            case IMAGE:
                // The image page is started by action name, and -1 means no result is asked for.
                Intent intent = new Intent("com.norlelor.video.lib.share.ifimpl.ads.AdImageShowActivity");
                intent.putExtra("adimageUrl", target);
                startActivity(context, intent, -1);
                break;
            // Any other click type shows the error toast.
            default:
                handleAdClick(context);
                break;
        }
    }

    /** The caller has set the restart mark; the kill page reads it and ends the process, so the next start loads anew. */
    @Override
    public void restartApp(Activity activity) {
        // A null activity is ignored and nothing is started.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, KillSystemActivity.class);
        // NEW_TASK with CLEAR_TASK removes the task's other activities before the kill page
        // starts, and the calling activity is finished too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** The address, or the H5 page's JSON holding it under "url". */
    @Override
    public void startCommonWebPage(Context context, String url) {
        WebIntentParams params = new WebIntentParams();
        params.pageUrl = url;
        // Leading spaces are ignored when spotting JSON, e.g. " {\"url\":\"a\"}" is parsed and "a"
        // becomes the page address.
        if (url != null && url.trim().startsWith("{")) {
            // Text that starts with { but is not valid JSON makes parseObject throw, and the
            // exception is not caught here.
            JSONObject json = JSON.parseObject(url);
            // A missing key leaves pageUrl or from as null.
            params.pageUrl = json.getString("url");
            params.from = json.getString("from");
        }
        ServiceManager.getWebEntry().startWebPage(context, params);
    }

    @Override
    public void startLivePlay(Context context, Album album, ArrayList<Album> flowerList, String from) {
        LivePlayParamBuilder builder = new LivePlayParamBuilder();
        // The live album, flower list and source go into one builder for the player page router.
        builder.setLiveAlbum(album).setFlowerList(flowerList).setFrom(from);
        ServiceManager.getPlayerPageRouter().startLivePlayerPage(context, builder);
    }

    @Override
    public void startMemberPackagePage(Context context, WebIntentParams params) {
        // Member packages open the VIP buy page. Member rights open a plain web page with the same
        // params.
        ServiceManager.getWebEntry().startVipBuyPage(context, params);
    }

    @Override
    public void startMemberRightsPage(Context context, WebIntentParams params) {
        ServiceManager.getWebEntry().startWebPage(context, params);
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void startPlayByTvQid(Context context, String tvQid, String from, String tabSource) {
        // Only tvQid is set on the album, and the play is started from that id alone.
        Album album = new Album();
        album.tvQid = tvQid;
        BasePlayParamBuilder builder = new BasePlayParamBuilder();
        builder.setAlbumInfo(album).setFrom(from).setTabSource(tabSource);
        ServiceManager.getPlayerPageRouter().startPlay(context, builder);
    }

    /** A subject is a play list, shown by the web subject page that plays it. */
    @Override
    public void startSubjectPage(Context context, String listId, String listName, String from, String tabSource) {
        WebIntentParams params = new WebIntentParams();
        params.id = listId;
        params.name = listName;
        params.from = from;
        // The list id and name go into the params, and the web entry opens its play list page.
        ServiceManager.getWebEntry().openPlayList(context, params);
    }

    @Override
    public void showCouponDialog(Context context, String couponKey, String couponSign, String from, String s2, String s3, int enterType, boolean fromOutside) {
        WebIntentParams params = new WebIntentParams();
        params.couponActivityCode = couponKey;
        params.couponSignKey = couponSign;
        params.from = from;
        params.buySource = s2;
        params.incomesrc = s3;
        params.enterType = enterType;
        params.isFromOutside = fromOutside;
        ServiceManager.getWebEntry().startCouponPage(context, params);
    }
}
