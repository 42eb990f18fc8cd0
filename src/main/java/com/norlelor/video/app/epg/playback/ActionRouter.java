/*
 * Turns a UI Action into a concrete navigation step: opening a screen, starting a player, opening
 * a web page, launching or downloading an app, or changing a subscription. launch joins the
 * Action's scheme, host and path into a URL and parses it into a Uri. route passes that Uri to
 * routeScheme inside a catch-all, and routeScheme dispatches on the scheme: "detail" goes to
 * DetailRouter and "global" goes to GlobalRouter. Inside each router, the first path segment picks
 * the feature, the second segment (the path type) picks the variant, and the item_type query
 * parameter marks ad clicks. The JSON payload arrives as an Object that is treated as a fastjson
 * JSONObject, turned back into text and parsed into the model each handler needs. Ad branches
 * share the pingback-model builders at the end of the class, and the only shared state is the
 * DEBUG flag.
 */
package com.norlelor.video.app.epg.playback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.image.ImageProvider;
import com.norlelor.image.request.FileRequest;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.tvapi.vrs.model.ChannelCarousel;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.app.ResourceLauncher;
import com.norlelor.video.app.epg.home.data.cache.TabModelRepository;
import com.norlelor.video.app.epg.home.data.pingback.PingbackTagUtils;
import com.norlelor.video.app.epg.home.data.pingback.HomeDataPingbackHelper;
import com.norlelor.video.app.epg.home.pingback2.PromotionPingback;
import com.norlelor.video.app.epg.home.promotion.cache.PromotionCache;
import com.norlelor.video.app.epg.home.widget.menufloatlayer.MenuFloatLayerSettingActivity;
import com.norlelor.video.app.epg.ui.albumlist.AlbumPlayerLauncher;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumInfoFactory;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumItemLauncher;
import com.norlelor.video.app.epg.ui.allview.AllViewEnterUtils;
import com.norlelor.video.app.epg.ui.applist.AppListLauncher;
import com.norlelor.video.app.epg.ui.imsg.MsgCenterActivity;
import com.norlelor.video.app.epg.ui.search.SearchLauncher;
import com.norlelor.video.app.epg.ui.setting.ConcernWeChatActivity;
import com.norlelor.video.app.epg.ui.setting.utils.SettingUtils;
import com.norlelor.video.app.epg.ui.setting.utils.UpgradeUtils;
import com.norlelor.video.app.epg.ui.solotab.SoloTabLauncher;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.SysPropUtils;
import com.norlelor.video.lib.share.account.AccountHelper;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.common.model.TabDataItem;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.CarouselPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.LivePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.NewsDetailPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.NewsParams;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.ifmanager.ModuleServices;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionAppInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionMessage;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.DailyLabelModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.pingback.HomeAdPingbackModel;
import com.norlelor.video.lib.share.pingback.PingBackGlobals;
import com.norlelor.video.lib.share.pingback.PingbackUtils;
import com.norlelor.video.lib.share.pingback.ResGroupManager;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.uikit2.action.Action;
import com.norlelor.video.lib.share.uikit2.action.ActionLauncherBase;
import com.norlelor.video.lib.share.uikit2.action.data.AppJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.DailyNewsJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.HistoryJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.LoginJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.StarActionData;
import com.norlelor.video.lib.share.uikit2.action.server.data.ActionRouterDataAdapter;
import com.norlelor.video.lib.share.uikit2.action.server.data.CMSModel;
import com.norlelor.video.lib.share.uikit2.action.server.data.CarouselPlayFactory;
import com.norlelor.video.lib.share.uikit2.action.server.data.ChannelModel;
import com.norlelor.video.lib.share.uikit2.action.server.data.RouteDataInfo;
import com.norlelor.video.lib.share.uikit2.loader.data.BannerAd;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.utils.ActivityUtils;
import com.norlelor.video.lib.share.utils.SubjectLauncher;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Apart from DEBUG, the router keeps no state, and every handler below it is static, so one
 * instance can serve any number of launches.
 */
public class ActionRouter extends ActionLauncherBase {
    /**
     * The system property is read once, when the class loads. Only the value 1 turns on the extra
     * debug logs, and a change to the property is not picked up until the process restarts.
     */
    private static boolean DEBUG = SysPropUtils.getInt("log.action.router.debug", 0) == 1;
    public static final String TAG = ActionRouter.class.getSimpleName();

    @Override
    public void launch(Context context, Action action, Object jsonObject, Object holderJsonObject, Object... isLogin) {
        String fullPath = buildUrl(action);
        Uri uri = Uri.parse(fullPath);
        route(context, uri, jsonObject, holderJsonObject, isLogin);
    }

    /**
     * Any exception thrown while routing is printed and swallowed. This covers a payload that is
     * not a JSONObject, a number that fails to parse, and a missing field dereferenced by a
     * handler. In those cases the click does nothing visible, unless a handler showed a toast
     * before failing.
     */
    public void route(Context context, Uri uri, Object jsonObject, Object holderJsonObject, Object... isLogin) {
        try {
            routeScheme(context, uri, jsonObject, holderJsonObject, isLogin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void routeScheme(Context context, Uri uri, Object jsonObject, Object holderJsonObject, Object... isLogin) {
        // The scheme is matched case-sensitively. A null or unknown scheme only logs an error and
        // opens nothing.
        String scheme = uri.getScheme();
        if (DEBUG) {
            Log.d(TAG, "Full path:" + uri.toString());
        }
        if ("detail".equals(scheme)) {
            DetailRouter.route(context, uri, jsonObject, holderJsonObject, isLogin);
        } else if ("global".equals(scheme)) {
            GlobalRouter.routeGlobal(context, uri, jsonObject, holderJsonObject, isLogin);
        } else {
            Log.e(TAG, "Please check your action struct");
        }
    }

    /**
     * Handles the "detail" scheme. The first path segment names the destination, getPathType
     * supplies the second segment as a variant, and several handlers also read the item_type or
     * data_type query parameters.
     */
    private static class DetailRouter {
        public static void route(Context context, Uri uri, Object jsonObject, Object holderJsonObject, Object... isLogin) {
            List<String> path = uri.getPathSegments();
            // A Uri with no path segments cannot name a destination, so it ends with the shared
            // error toast.
            if (ListUtils.getCount(path) < 1) {
                showScreenSaverError(context);
                return;
            }
            String pathFirst = path.get(0);
            String jsonData = null;
            if (jsonObject != null) {
                // The payload must be a fastjson JSONObject, because any other type fails this
                // cast. It is turned back into JSON text so that each handler can parse it into
                // its own model class.
                jsonData = ((JSONObject) jsonObject).toJSONString();
                Log.d(TAG, "data: " + jsonData);
            } else {
                Log.e(TAG, "Please check your json data!");
            }

            // Only the destinations in this list open without an account check. Every other
            // destination requires a logged-in account.
            boolean ignoreCheckUserLogin = false;
            if ("app_list".equals(pathFirst)
                    || "apptore_detail".equals(pathFirst)
                    || "outer_call".equals(pathFirst)
                    || "app_launcher".equals(pathFirst)
                    || "setting_main".equals(pathFirst)
                    || "tab_manager".equals(pathFirst)
                    || "about".equals(pathFirst)
                    || "concern_we_chat".equals(pathFirst)
                    || "menu_setting".equals(pathFirst)
                    || "login".equals(pathFirst)) {
                if (!"news_detail".equals(pathFirst)) {
                    ignoreCheckUserLogin = true;
                }
            }

            if (!ignoreCheckUserLogin) {
                // AccountHelper is initialised with the context before it is asked whether someone
                // is logged in. When no one is logged in, the route ends silently: no prompt is
                // shown and no login flow starts.
                AccountHelper.getInstance().init(context);
                if (!AccountHelper.getInstance().isLoggedIn()) {
                    return;
                }
            }

            // The first segment is matched against each branch in turn. A first segment that
            // matches no branch does nothing and shows no message.
            if ("album_detail".equals(pathFirst)) {
                openAlbumDetail(context, jsonData, getPathType(path), uri, isLogin);
            } else if ("player".equals(pathFirst)) {
                openPlayer(context, jsonData, getPathType(path), uri, isLogin);
            } else if ("web_subject".equals(pathFirst)) {
                openWebSubject(context, jsonData, getPathType(path), uri, isLogin);
            } else if ("multi_subject".equals(pathFirst)) {
                // A multi_subject route opens the subject page whose id ActionRouterDataAdapter
                // extracts from the JSON text. The from tag carries the "_rec" suffix.
                String from = PingbackUtils.buildFromTag(context, "_rec");
                SubjectLauncher.launch(context, ActionRouterDataAdapter.getPageIdString(jsonData), "tabrec", from);
            } else if ("web_common".equals(pathFirst)) {
                openWebCommon(context, jsonData, getPathType(path), uri);
            } else if ("news_detail".equals(pathFirst)) {
                // news_detail needs a DailyNewsJumpData as the first vararg. Without one, the
                // route ends without any feedback.
                if (isLogin != null && isLogin.length > 0 && isLogin[0] instanceof DailyNewsJumpData) {
                    openDailyNews(context, (DailyNewsJumpData) isLogin[0]);
                }
            } else if ("record_favourite".equals(pathFirst)) {
                openRecord(context, path);
            } else if ("ucenter".equals(pathFirst)) {
                openUcenter(context);
            } else if ("setting_main".equals(pathFirst)) {
                openSettingMain(context, uri);
            } else if ("menu_setting".equals(pathFirst)) {
                Intent intent = new Intent(context, MenuFloatLayerSettingActivity.class);
                ActivityUtils.startActivity(context, intent);
            } else if ("tab_manager".equals(pathFirst)) {
                SettingUtils.openTabManager(context);
            } else if ("about".equals(pathFirst)) {
                SettingUtils.openAboutPage(context);
            } else if ("concern_we_chat".equals(pathFirst)) {
                Intent intent = new Intent(context, ConcernWeChatActivity.class);
                ActivityUtils.startActivity(context, intent);
            } else if ("album".equals(pathFirst)) {
                openChannelOrTag(context, jsonData, path);
            } else if ("solo_tab".equals(pathFirst)) {
                openSoloTab(context, jsonData, path);
            } else if ("star".equals(pathFirst)) {
                // A star route prefers the entity id. If the id is empty, it falls back to the
                // qipu id as text, so an empty id with qipuId 123 launches "123".
                StarActionData starActionData = JSONObject.parseObject(jsonData, StarActionData.class);
                String from = PingbackUtils.buildFromTag(context, "_明星");
                String entityId = starActionData.getId();
                if (TextUtils.isEmpty(entityId)) {
                    entityId = starActionData.getQipuId() + "";
                }
                AlbumPlayerLauncher.launchWithDetails(context, starActionData.getName(), entityId, from);
            } else if ("app_list".equals(pathFirst)) {
                AppListLauncher.launch(context, "tab_appstore");
            } else if ("apptore_detail".equals(pathFirst)) {
                AppJumpData appJumpData = JSON.parseObject(jsonData, AppJumpData.class);
                ResourceLauncher.openApp(context, appJumpData.getPackageName(), appJumpData.getAppId());
            } else if ("outer_call".equals(pathFirst)) {
                AppJumpData appJumpData = JSON.parseObject(jsonData, AppJumpData.class);
                ResourceLauncher.downloadApp(context, appJumpData.getPackageName(), appJumpData.getDownloadUrl());
            } else if ("app_launcher".equals(pathFirst)) {
                AppJumpData appRegisterModel = JSON.parseObject(jsonData, AppJumpData.class);
                ResourceLauncher.launchApp(context, appRegisterModel.getPackageName());
            } else if ("qsearch".equals(pathFirst)) {
                SearchLauncher.startSearch(context);
            } else if ("msg_center".equals(pathFirst)) {
                ActivityUtils.startActivity(context, new Intent(context, MsgCenterActivity.class));
            } else if ("ad_image".equals(pathFirst)) {
                openAdImage(context, jsonData, getPathType(path), uri, isLogin);
            } else if (TextUtils.equals("login", pathFirst)) {
                // The login way (s1) and the follow-up operation code are passed to the login
                // service unchanged.
                LoginJumpData loginJumpData = JSON.parseObject(jsonData, LoginJumpData.class);
                String s1 = loginJumpData.getS1();//way of login
                int loginSucessTo = loginJumpData.getLoginSucessTo();//operation after login successfully
                ServiceManager.getLoginService().login(context, s1, loginSucessTo);
            } else if (TextUtils.equals("allview", pathFirst)) {
                // The allview route hands over the raw JSONObject rather than the text, because
                // routeAllView reads fields straight from it and also serialises the whole object.
                routeAllView(context, jsonObject, getPathType(path));
            } else if (TextUtils.equals("child_model", pathFirst)) {
                ModuleServices.getChildModeService().openChildMode(context);
            }
        }

        /**
         * A null payload only logs an error. The more_source variant opens an all-view page from a
         * tab and a card, and the more_nonstand_source variant opens one from a complete card
         * model; any other variant only logs.
         */
        private static void routeAllView(Context context, Object jsonObject, String pathType) {
            if (jsonObject == null) {
                LogUtils.e(TAG, "routerAllView jsonData = null");
                return;
            }
            if (TextUtils.equals(pathType, "more_source")) {
                String sourceId = ((JSONObject) jsonObject).getString("sourceId");
                String cardId = ((JSONObject) jsonObject).getString("cardId");
                // The tab model is looked up under the fixed id 1000002, which openSoloTab also
                // uses for its vip_video check. The tab source is "tab_" followed by the current
                // home tab id.
                AllViewEnterUtils.startFromTab(context,
                        TabModelRepository.getInstance().getTabModel(1000002),
                        sourceId,
                        cardId,
                        "tab_" + HomeDataPingbackHelper.getInstance().getCurrentTabId(),
                        "");
            } else if (TextUtils.equals(pathType, "more_nonstand_source")) {
                // The whole payload is serialised and parsed as a CardInfoModel. The length is
                // logged because the card can be large.
                String json = jsonObject.toString();
                LogUtils.i(TAG, "jsonString size = ", json.length());
                CardInfoModel cardInfoModel = JSON.parseObject(json, CardInfoModel.class);
                AllViewEnterUtils.startFromCard(context, cardInfoModel,
                        "tab_" + HomeDataPingbackHelper.getInstance().getCurrentTabId(),
                        "");
            } else {
                LogUtils.e(TAG, "routerAllView unsupported pageFeature, pageFeature = ", pathType);
            }

        }

        /**
         * Acts only when item_type is "ad". It needs a non-empty clickThroughInfo URL and a
         * non-empty local image path for that URL. When either is missing it shows the error toast
         * and returns; otherwise it opens the ad image screen.
         */
        private static void openAdImage(Context context, String jsonData, String pathType, Uri uri, Object... isLogin) {
            String itemType = uri.getQueryParameter("item_type");
            if ("ad".equals(itemType)) {
                BannerAd bannerAdItemData = JSON.parseObject(jsonData, BannerAd.class);
                HomeAdPingbackModel adModel = null;
                // Only a "mobile_focus" ad uses the focus builder. "tv_banner" and any other type
                // use the banner builder.
                if ("tv_banner".equals(bannerAdItemData.type)) {
                    adModel = buildBannerAdPingbackModel(bannerAdItemData);
                } else if ("mobile_focus".equals(bannerAdItemData.type)) {
                    adModel = buildFocusAdPingbackModel(bannerAdItemData);
                } else {
                    adModel = buildBannerAdPingbackModel(bannerAdItemData);
                }

                String imageUrl = bannerAdItemData.clickThroughInfo;
                if (StringUtils.isEmpty(imageUrl)) {
                    showScreenSaverError(context);
                    return;
                }
                FileRequest adImageRequest = new FileRequest(imageUrl);
                // ImageProvider resolves the URL to a local file path. An empty result stops the
                // route here, so the image screen opens only when a local copy is reported.
                String imagePath = ImageProvider.getListener().getLocalImagePath(adImageRequest);
                if (DEBUG) {
                    LogUtils.w(TAG, "onClickAd, local image path, " + imagePath);
                }
                if (StringUtils.isEmpty(imagePath)) {
                    showScreenSaverError(context);

                    return;
                }

                // The ad image screen is started through an implicit intent that names its action.
                // It receives the remote URL under "adimageUrl", not the local path.
                Intent intent = new Intent("com.norlelor.video.lib.share.ifimpl.ads.AdImageShowActivity");
                intent.putExtra("adimageUrl", imageUrl);
                ActivityUtils.startActivity(context, intent);
            }
        }

        /**
         * Collects the album, from tag, play parameters and buy source, then starts detail
         * playback. An empty path type reads them from a CarouselPlayFactory holder and "record"
         * reads them from HistoryJumpData. Any other path type logs an error and starts nothing.
         */
        private static void openAlbumDetail(Context context, String jsonData, String pathType, Uri uri, Object... isLogin) {
            Album album = null;
            String from = null;
            PlayParams playParams = null;
            String buySource = null;

            if (TextUtils.isEmpty(pathType)) {
                // The holder is built from the JSON text and the varargs, and prepare(context)
                // returns the holder that the getters below read from.
                CarouselPlayFactory.PlayDataHolder holder = new CarouselPlayFactory.PlayDataHolder(jsonData, isLogin).prepare(context);
                album = holder.getAlbum();
                from = holder.getFrom();
                playParams = holder.getPlayParams();
                buySource = holder.getTabSource();
            } else if ("record".equals(pathType)) {
                HistoryJumpData adjustmentData = JSON.parseObject(jsonData, HistoryJumpData.class);
                album = adjustmentData.getAlbum();
                from = adjustmentData.getFrom();
                playParams = adjustmentData.getPlayParams();
                buySource = adjustmentData.getBuySource();
            } else {
                Log.e(TAG, "Please check your path action");
                return;
            }

            PlaybackLauncher.startAlbumDetailPlay(context, album, from, playParams, buySource);
        }

        /**
         * Opens a channel list, a tag-filtered list or the VIP library, depending on the second
         * path segment. openSoloTab also calls this as a fallback, with a rebuilt path.
         */
        private static void openChannelOrTag(Context context, String data, List<String> path) {
            String type = getPathType(path);
            if ("chnlist".equals(type)) {
                ChannelModel channelModel = JSON.parseObject(data, ChannelModel.class);
                Channel channel = ActionRouterDataAdapter.toChannel(channelModel);
                // For a chnlist route, the pingback from tag is "_" followed by the channel name
                // taken from the parsed ChannelModel.
                String from = PingbackUtils.buildFromTag(context, "_" + channelModel.getName());
                LogUtils.d(TAG, "onItemClick, CHANNEL, current channel tab model is null");
                AlbumPlayerLauncher.launchChannel(context, channel, from);
            } else if ("tag_tv".equals(type)) {
                CMSModel cmsModel = JSON.parseObject(data, CMSModel.class);
                // chnId has to be numeric text. Anything else throws NumberFormatException, which
                // ends the route inside route's catch.
                int chnId = Integer.parseInt(cmsModel.getChnId());
                String tagId = cmsModel.getTagId();
                // Without a tag id, the list is filtered by the comma-separated threeCategory ids,
                // so "1,2" becomes {"1", "2"} and an empty value becomes null. The pingback label
                // is built from the channel's tags when AlbumInfoFactory knows the channel, and
                // from null tags when it does not.
                if (StringUtils.isEmpty(tagId)) {
                    Channel channel = AlbumInfoFactory.getChannelById(chnId);
                    List tags = null;
                    if (channel != null) {
                        tags = channel.tags;
                    }
                    String tagName = PingbackTagUtils.buildTagLabel(chnId, cmsModel.getThreeCategory(), tags, "_");
                    AlbumPlayerLauncher.launchWithIds(context
                            , TextUtils.isEmpty(cmsModel.getThreeCategory()) ? null : cmsModel.getThreeCategory().split(",")
                            , chnId
                            , PingbackUtils.buildFromTag(context, "_" + tagName)
                            , "");
                } else {
                    // With a tag id, the list is launched by type, and the literal text "null" is
                    // passed as the last argument.
                    AlbumPlayerLauncher.launchByType(context, tagId, chnId, "null");
                }
            } else if ("tag_tv_all".equals(type)) {
                CMSModel cmsModel = JSON.parseObject(data, CMSModel.class);
            } else if ("vip_video".equals(type)) {
                AlbumPlayerLauncher.launchWithSource(context, "viplibrary", "account_vipchannel");
            }
        }

        /**
         * Maps the second path segment to a launcher method. "record" and "ucenter_record" share
         * launchDefault, and any unlisted segment opens nothing.
         */
        private static void openRecord(Context context, List<String> path) {
            String type = getPathType(path);
            if ("record".equals(type)) {
                AlbumPlayerLauncher.launchDefault(context);
            } else if ("ucenter_record".equals(type)) {
                AlbumPlayerLauncher.launchDefault(context);
            } else if ("subscribe".equals(type)) {//appointment
                AlbumPlayerLauncher.launchAlternate(context);
            } else if ("collection".equals(type)) {//collect
                AlbumPlayerLauncher.launchSimple(context);
            } else if ("kids_record".equals(type)) {//KIDS record
                AlbumPlayerLauncher.launchFromStart(context);
            }
        }

        private static void openSoloTab(Context context, String data, List<String> path) {
            // The source type is worked out once and shared by every branch below, so current tab
            // id 5 gives "tab_5".
            String sourceType = "tab_" + HomeDataPingbackHelper.getInstance().getCurrentTabId();
            String type = getPathType(path);
            if ("vip_video".equals(type)) {
                // The VIP tab itself opens only when TabModelRepository reports a VIP tab and also
                // holds tab model 1000002. Otherwise the route falls back to the JSON flags.
                boolean hasVipTab = TabModelRepository.getInstance().hasVipTab();
                TabModel tabModel = TabModelRepository.getInstance().getTabModel(1000002);
                if (!hasVipTab || tabModel == null) {
                    JSONObject json = (JSONObject) JSONObject.parse(data);
                    Boolean isOpenApi = json.getBoolean("isOpenApi");
                    Integer flag = json.getInteger("flag");
                    LogUtils.w(TAG, "onItemClick, VIP_VIDEO, vip tabModel:" + tabModel + ", hasVipTab : " + hasVipTab);
                    // isOpenApi has to be present and true to open a page by flag, and a missing
                    // flag counts as 0. In every other case the VIP library list opens instead.
                    if (isOpenApi != null && isOpenApi) {
                        AlbumPlayerLauncher.openPage(context, flag != null ? flag : 0);
                    } else {
                        AlbumPlayerLauncher.launchWithSource(context, "viplibrary", "account_vipchannel");
                    }
                } else {
                    SoloTabLauncher.launch(context, tabModel, sourceType, "viplibrary");
                }
            } else {
                //solo tab
                CMSModel cmsModel = JSON.parseObject(data, CMSModel.class);

                // When the payload does not parse into a CMSModel, the route falls back to
                // openChannelOrTag. The path must have at least two segments, because both are
                // copied; for example ["solo_tab", "tag_tv"] becomes ["album", "tag_tv"].
                // openChannelOrTag reads only the second segment.
                if (cmsModel == null) {
                    List<String> paths = new ArrayList<String>(2);
                    paths.add(path.get(0));
                    paths.add(path.get(1));
                    paths.set(0, "album");
                    openChannelOrTag(context, data, paths);
                    return;
                }

                // A positive page id opens the solo tab by page id and show name. The from tag is
                // "_solo" followed by the name, with no separator between them.
                if (cmsModel.getPageId() > 0) {
                    String pageId = String.valueOf(cmsModel.getPageId());
                    String from = PingbackUtils.buildFromTag(context, "_solo" + cmsModel.getTvShowName());
                    SoloTabLauncher.launch(context, pageId, cmsModel.getTvShowName(), sourceType, from);
                } else {
                    // Without a page id, the channel id selects a cached tab model. A channel that
                    // has no tab model takes the same openChannelOrTag fallback as an unparsable
                    // payload.
                    int chnId = Integer.parseInt(cmsModel.getChnId());
                    TabModel tabModel = TabModelRepository.getInstance().getTabModel(chnId);
                    if (tabModel == null) {
                        List<String> paths = new ArrayList<String>(2);
                        paths.add(path.get(0));
                        paths.add(path.get(1));
                        paths.set(0, "album");
                        openChannelOrTag(context, data, paths);
                        return;
                    }

                    String from = PingbackUtils.buildFromTag(context, "_solo" + tabModel.getTitle());
                    SoloTabLauncher.launch(context, tabModel, sourceType, from);
                }
            }

        }

        /**
         * The item_type "ad" is checked before the path type, so an ad click opens its
         * clickThroughInfo page in the app whatever the second segment is. The other path types
         * select vip_buy, jump_to_h5 and multi_screen pages.
         */
        private static void openWebCommon(Context context, String jsonData, String pathType, Uri uri) {
            String itemType = uri.getQueryParameter("item_type");
            if ("ad".equals(itemType)) {
                BannerAd bannerAdItemData = JSON.parseObject(jsonData, BannerAd.class);
                HomeAdPingbackModel adModel = null;
                if ("tv_banner".equals(bannerAdItemData.type)) {
                    adModel = buildBannerAdPingbackModel(bannerAdItemData);
                } else if ("mobile_focus".equals(bannerAdItemData.type)) {
                    adModel = buildFocusAdPingbackModel(bannerAdItemData);
                } else {
                    adModel = buildBannerAdPingbackModel(bannerAdItemData);
                }

                if (StringUtils.isEmpty(bannerAdItemData.clickThroughInfo)) {
                    showScreenSaverError(context);
                    return;
                }

                WebIntentParams params = new WebIntentParams();
                params.pageUrl = bannerAdItemData.clickThroughInfo;
                // The enter type -1024 and the empty from tag are used only when no pingback model
                // was built. Both builders set the enter type to 16 and the from tag to "ad_jump".
                params.enterType = adModel != null ? adModel.getH5EnterType() : -1024;
                params.from = adModel != null ? adModel.getH5From() : "";
                ServiceManager.getWebService().openWebPageInApp(context, params);
            } else if ("common".equals(pathType)) {
                // common web pages are not opened from here
            } else if ("vip_buy".equals(pathType)) {
                WebIntentParams params = new WebIntentParams();
                // vip_buy always opens the external web page with enter type 3. Only the item_type
                // "tennis_vip" also sets vipType to 1.
                if ("tennis_vip".equals(itemType)) {
                    params.vipType = 1;//网球会员
                }
                params.enterType = 3;
                params.buyFrom = "become_vip";
                // The income source is read from PingBackGlobals at click time, so it reflects
                // whatever source type was current when the user clicked.
                params.incomesrc = PingBackGlobals.getSourceType();
                params.from = "我的" + "_rec";

                ServiceManager.getWebService().openWebPage(context, params);
            } else if ("jump_to_h5".equals(pathType)) {
                // With the item_type "helpcenter", the help center opens. Every other item_type
                // opens the CMS page URL with the same VIP purchase markers that vip_buy uses, but
                // with the from tag "viprights".
                if ("helpcenter".equals(itemType)) {
                    ServiceManager.getWebService().openHelpCenter(context);
                } else {
                    CMSModel cmsModel = JSON.parseObject(jsonData, CMSModel.class);
                    WebIntentParams params = new WebIntentParams();

                    params.pageUrl = cmsModel.getPageUrl();
                    params.enterType = 3;
                    params.buyFrom = "become_vip";
                    params.incomesrc = PingBackGlobals.getSourceType();
                    params.from = "viprights";
                    // When the isOttTaiwanVersion capability is set, the page opens through
                    // openWebPage. Otherwise it opens through openWebPageInApp.
                    if (AppCapabilityManager.getInstance().getCapabilities().isOttTaiwanVersion()) {
                        ServiceManager.getWebService().openWebPage(context, params);
                    } else {
                        ServiceManager.getWebService().openWebPageInApp(context, params);
                    }
                }

            } else if ("multi_screen".equals(pathType)) {
                ServiceManager.getWebService().openMultiScreen(context);
            }
        }

        /**
         * The item_type picks which settings screen opens; the setting helpers are passed null as
         * their second argument. The "myaccount" and "login" values, and any value that is not
         * listed, open nothing.
         */
        private static void openSettingMain(Context context, Uri uri) {
            String itemType = uri.getQueryParameter("item_type");
            if ("netsetting".equals(itemType)) {
                SettingUtils.openNetSetting(context, null);
            } else if ("displaysetting".equals(itemType)) {
                SettingUtils.openDisplaySetting(context, null);
            } else if ("commsetting".equals(itemType)) {
                SettingUtils.openCommSetting(context, null);
            } else if ("helpcenter".equals(itemType)) {
                ServiceManager.getWebService().openHelpCenter(context);
            } else if ("feedback".equals(itemType)) {
                SettingUtils.openFeedback(context, null);
            } else if ("deviceinfo".equals(itemType)) {
                SettingUtils.openAboutPage(context);
            } else if ("accountsetting".equals(itemType)) {
                ServiceManager.getLoginService().openAccountSettings(context);
            } else if ("myaccount".equals(itemType)) {

            } else if ("login".equals(itemType)) {

            }
        }

        private static void openUcenter(Context context) {
            // The user center screen is started through an implicit intent that names its action,
            // so the class itself is not referenced here.
            Intent intent = new Intent("com.norlelor.video.app.epg.ui.ucenter.UcenterActivity");
            ActivityUtils.startActivity(context, intent);
        }

        /**
         * Starts daily-news playback at the label chosen by newsPosition. The route goes ahead
         * only when the jump data exists, its label list is not empty, and ListUtils.isLegal
         * accepts the position for that list; otherwise a toast is shown.
         */
        private static void openDailyNews(Context context, DailyNewsJumpData dailyNewsJumpData) {
            List<DailyLabelModel> dailyLabelModels = null;
            if (dailyNewsJumpData != null && !ListUtils.isEmpty(dailyNewsJumpData.getDailyLabelModelList()) && ListUtils.isLegal(dailyNewsJumpData.getDailyLabelModelList(), dailyNewsJumpData.getNewsPosition())) {
                int mNewsPosition = dailyNewsJumpData.getNewsPosition();
                dailyLabelModels = dailyNewsJumpData.getDailyLabelModelList();
                List<TabDataItem> tabDataItems = new ArrayList<TabDataItem>();
                if (dailyLabelModels != null && dailyLabelModels.size() > 0) {
                    for (DailyLabelModel dailyLabelModel : dailyLabelModels) {
                        // Labels that convert to a null TabDataItem are dropped, and the indices
                        // that follow shift down. For example, with three labels whose middle one
                        // converts to null, newsPosition 2 fails the size check below and nothing
                        // plays, while newsPosition 1 now points at what was the third label.
                        TabDataItem tabDataItem = ModuleServices.getDailyNewsService().toTabDataItem(dailyLabelModel);
                        if (tabDataItem != null) {
                            tabDataItems.add(tabDataItem);
                        }
                    }
                }
                if (tabDataItems != null && tabDataItems.size() > mNewsPosition) {
                    // Without small-window playback, the albums of every label are flattened into
                    // one continuous playlist. Playback starts at the first album of the label at
                    // newsPosition, since the position counts labels rather than albums.
                    if (!AppCapabilityManager.getInstance().getCapabilities().isSupportSmallWindowPlay()) {
                        List<Album> albumList = new ArrayList<Album>();
                        albumList.clear();
                        int albumIndex = 0;
                        for (int i = 0; i < tabDataItems.size(); i++) {
                            // Worked example: labels holding 2, 3 and 1 albums with newsPosition
                            // 1. When i reaches 1 the list already holds 2 albums, so albumIndex
                            // is 2, and the finished list holds 6 albums.
                            if (i == mNewsPosition) {
                                albumIndex = albumList.size();
                            }
                            albumList.addAll(tabDataItems.get(i).getAlbumList());
                        }
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(TAG, "onCreate playList:" + albumList);
                        }
                        // Only the first album is checked for null. If the label at newsPosition
                        // has no albums and is the last one, the get below throws.
                        if (!ListUtils.isEmpty(albumList) && albumList.get(0) != null) {
                            PlayParams playParams = new PlayParams();
                            playParams.sourceType = SourceType.DAILY_NEWS;
                            // The flattened list becomes the continue-play list, so playback
                            // carries on into the albums of the labels that follow. The builder's
                            // album is the one at playIndex.
                            playParams.continuePlayList = albumList;
                            playParams.playIndex = albumIndex;
                            BasePlayParamBuilder builder = new BasePlayParamBuilder();
                            builder.mAlbumInfo = albumList.get(playParams.playIndex);
                            builder.mPlayParams = playParams;
                            builder.mFrom = "news";
                            builder.setTabSource(PingbackUtils.getTabSource(context));
                            ServiceManager.getPlayService().startPlay(context, builder);
                        } else {
                            if (LogUtils.mIsDebug) {
                                LogUtils.e(TAG, "onCreate, current tab has no albums,!!");
                            }
                        }
                    } else {
                        // With small-window play supported, the labels are not flattened.
                        // NewsParams receives the label list and the label position unchanged.
                        NewsParams dailyNewsParam = new NewsParams(tabDataItems, mNewsPosition);
                        NewsDetailPlayParamBuilder builder = new NewsDetailPlayParamBuilder();
                        builder.setFrom("news");
                        // The channel name comes from the daily service's configuration rather
                        // than from the jump data.
                        builder.setChannelName(ServiceManager.getDailyService().getDailyConfig().getDailyName());
                        builder.setNewParams(dailyNewsParam);
                        builder.setTabSource(PingbackUtils.getTabSource(context));
                        ServiceManager.getPlayService().startPlay(context, builder);
                    }
                }
            } else {
                ToastUtils.show(context, "正在搜寻精彩资讯，请稍等片刻~", 0);
            }
        }

        /**
         * For an ad, a playlist page is opened by plId. The other path types open a playlist page
         * or a live collection.
         */
        private static void openWebSubject(Context context, String jsonData, String pathType, Uri uri, Object... isLogin) {
            String itemType = uri.getQueryParameter("item_type");
            if ("ad".equals(itemType)) {
                BannerAd bannerAdItemData = JSON.parseObject(jsonData, BannerAd.class);
                HomeAdPingbackModel adModel = null;
                if ("tv_banner".equals(bannerAdItemData.type)) {
                    adModel = buildBannerAdPingbackModel(bannerAdItemData);
                } else if ("mobile_focus".equals(bannerAdItemData.type)) {
                    adModel = buildFocusAdPingbackModel(bannerAdItemData);
                } else {
                    adModel = buildBannerAdPingbackModel(bannerAdItemData);
                }
                if (StringUtils.isEmpty(bannerAdItemData.clickThroughInfo)) {
                    showScreenSaverError(context);
                }

                // Whether the ad plays depends only on plId. The pingback model supplies the "pl
                // from" tag, and the other three arguments are passed as empty strings.
                if (StringUtils.isEmpty(bannerAdItemData.plId)) {
                    showScreenSaverError(context);
                } else {
                    ServiceManager.getWebService().playAd(context, bannerAdItemData.plId, "", adModel != null ? adModel.getPlFrom() : "", "");
                }

            } else if ("play_list".equals(pathType)) {
                String from = PingbackUtils.buildFromTag(context, "_rec");
                // The route info supplies the playlist's qipu id and title. The resource group id
                // is attached only when the current pingback page is the multi-subject page.
                RouteDataInfo route = ActionRouterDataAdapter.parseActionRouteInfo(jsonData);
                WebIntentParams params = new WebIntentParams();
                params.id = route.qipuId;
                params.name = route.title;
                params.from = from;
                if (PingbackUtils.getPingbackPage(context) == PingbackPage.MultiSubject) {
                    params.resGroupId = ResGroupManager.getInstance().getResGroupId();
                }
                ServiceManager.getWebService().openPlayList(context, params);
            } else if ("live".equals(pathType)) {
                // A live event that has already ended shows the live-ended toast, with duration
                // argument 500, and stops before the album is read.
                CarouselPlayFactory.PlayDataHolder holder = new CarouselPlayFactory.PlayDataHolder(jsonData, isLogin).prepare(context);
                if (ActionRouterDataAdapter.isLiveEnded(holder.getEpgData())) {
                    ToastUtils.show(context, R.string.live_end, 500);
                    return;
                }
                Album album = holder.getAlbum();
                ArrayList<Album> followerList = ActionRouterDataAdapter.getFollowerAlbums(holder.getEpgData());
                if (album == null) {
                    LogUtils.e(TAG, "openDetailOrPlay ---ResourceType.LIVE--- album = null");
                    return;
                }
                // When the album has no live collection, or the isOttTaiwanVersion capability is
                // set, this branch ends without opening anything or showing a message.
                String pingbackSource = holder.getFrom();
                String buySource = holder.getTabSource();
                //目前台湾暂时不支持直播相关链接
                if (!StringUtils.isEmpty(album.tv_livecollection) && !AppCapabilityManager.getInstance().getCapabilities().isOttTaiwanVersion()) {
                    LogUtils.e(TAG, "openDetailOrPlay ---album.tv_livecollection:" + album.tv_livecollection);
                    ServiceManager.getWebService().openLivePlayer(context, album, followerList, pingbackSource, buySource);
                }
            }
        }

        /**
         * Ad clicks (item_type "ad") are handled first. Otherwise the path type chooses between
         * common playback, carousel channels, live and play history.
         */
        private static void openPlayer(Context context, String jsonData, String pathType, Uri uri, Object... isLogin) {
            String itemType = uri.getQueryParameter("item_type");
            String dataType = uri.getQueryParameter("data_type");
            if ("ad".equals(itemType)) {
                BannerAd bannerAdItemData = JSON.parseObject(jsonData, BannerAd.class);
                HomeAdPingbackModel adModel = null;
                if ("tv_banner".equals(bannerAdItemData.type)) {
                    adModel = buildBannerAdPingbackModel(bannerAdItemData);
                } else if ("mobile_focus".equals(bannerAdItemData.type)) {
                    adModel = buildFocusAdPingbackModel(bannerAdItemData);
                } else {
                    adModel = buildBannerAdPingbackModel(bannerAdItemData);
                }

                // An ad whose path type is live_channel plays a carousel channel. Any other path
                // type plays a single video built from the ad's album and tv ids.
                if ("live_channel".equals(pathType)) {
                    ChannelCarousel channelCarousel = new ChannelCarousel();
                    // carouselNo and carouselId have to be numeric text for Long.parseLong. A
                    // missing or non-numeric value throws, which ends the route in route's catch.
                    channelCarousel.tableNo = Long.parseLong(bannerAdItemData.carouselNo);
                    channelCarousel.id = Long.parseLong(bannerAdItemData.carouselId);
                    channelCarousel.name = bannerAdItemData.carouselName;
                    if (DEBUG) {
                        LogUtils.d(TAG, "onClickAdItem, channelCarousel: "
                                + "id = " + channelCarousel.id
                                + ", tableNo = " + channelCarousel.tableNo
                                + ", name = " + channelCarousel.name);
                    }
                    CarouselPlayParamBuilder builder = new CarouselPlayParamBuilder();
                    builder.setChannel(channelCarousel);
                    builder.setFrom(adModel != null ? adModel.getCarouselFrom() : "");
                    builder.setTabSource(adModel != null ? adModel.getCarouselTabSource() : "");

                    ServiceManager.getPlayService().startPlay(context, builder);
                } else {
                    // The album carries only the qp id and tv id from the ad. It is played as a
                    // home-ad OUTSIDE source with play order 0 and without clearing the task.
                    Album album = new Album();
                    album.qpId = bannerAdItemData.albumId;
                    album.tvQid = bannerAdItemData.tvId;
                    BasePlayParamBuilder builder = new BasePlayParamBuilder();
                    PlayParams playParams = new PlayParams();
                    playParams.isHomeAd = true;
                    playParams.sourceType = SourceType.OUTSIDE;
                    builder.setPlayParams(playParams);
                    builder.setAlbumInfo(album);
                    builder.setPlayOrder(0);
                    builder.setClearTaskFlag(false);
                    builder.setFrom(adModel != null ? adModel.getVideoFrom() : "");
                    builder.setBuySource(adModel != null ? adModel.getVideoBuySource() : "");
                    builder.setTabSource(adModel != null ? adModel.getVideoTabSource() : "");

                    ServiceManager.getPlayService().startPlay(context, builder);
                }
            } else if ("common".equals(pathType)) {
                // The holder supplies the album, from tag and play parameters. When multi-subject
                // info is present, it overrides the clicked album, the qp id, the tv id and the
                // channel id, with the channel id passed as text.
                CarouselPlayFactory.PlayDataHolder holder = new CarouselPlayFactory.PlayDataHolder(jsonData, isLogin).prepare(context);
                Album album = holder.getAlbum();
                String from = holder.getFrom();
                PlayParams playParams = holder.getPlayParams();

                IMultiSubjectInfoModel multiSubjectInfo = holder.getMultiSubjectInfo();
                if (multiSubjectInfo != null) {
                    playParams.clickedAlbum = multiSubjectInfo.getCacheAlbum();
                    playParams.tvqid = multiSubjectInfo.getTvqid();
                    playParams.qpid = multiSubjectInfo.getQpid();
                    playParams.chnid = String.valueOf(multiSubjectInfo.getChannelId());

                    LogUtils.d(TAG, "onClickAdItem, sourceType :" + multiSubjectInfo.getSourceType());
                    // Related-video and trailer clicks take the current pingback page id as their
                    // from value. Other source types keep the from value the holder supplied.
                    if (multiSubjectInfo.getSourceType() == SourceType.DETAIL_RELATED) {
                        playParams.isDetailRelated = true;
                        playParams.from = com.norlelor.video.lib.share.pingback.PingBackInfo.getInstance().getPageId();
                    } else if (multiSubjectInfo.getSourceType() == SourceType.DETAIL_TRAILERS) {
                        playParams.isDetailTrailer = true;
                        playParams.from = com.norlelor.video.lib.share.pingback.PingBackInfo.getInstance().getPageId();
                    }
                }

                // Recommendation parameters from PingBackInfo go along with the launch. The record
                // branch below passes null in their place.
                PlaybackLauncher.startPlayback(context, album, from, playParams, holder.getTabSource(), com.norlelor.video.lib.share.pingback.PingBackInfo.getInstance().getRecommendParams());
            } else if ("live_channel".equals(pathType)) {
                if ("list_live_channel".equals(itemType)) {
                    ChannelModel channelModel = JSON.parseObject(jsonData, ChannelModel.class);
                    Channel channel = ActionRouterDataAdapter.toChannel(channelModel);
                    CarouselPlayParamBuilder carouselPlayParamBuilder = new CarouselPlayParamBuilder();
                    // For a list channel the from tag is "_" followed by the channel name. The tab
                    // source comes from the current pingback context.
                    String pingbackFrom = PingbackUtils.buildFromTag(context, "_" + channel.name);
                    carouselPlayParamBuilder.setFrom(pingbackFrom);
                    carouselPlayParamBuilder.setTabSource(PingbackUtils.getTabSource(context));
                    ServiceManager.getPlayService().startPlay(context, carouselPlayParamBuilder);
                } else {
                    // In every other carousel case, CarouselPlayFactory builds the parameter
                    // builder from the JSON text and the data_type query parameter.
                    CarouselPlayParamBuilder builder = CarouselPlayFactory.buildPlayParamBuilder(context, jsonData, dataType);
                    ServiceManager.getPlayService().startPlay(context, builder);
                }
            } else if ("live".equals(pathType)) {
                // This branch makes the same ended-event and null-album checks as openWebSubject's
                // live branch, but it always starts the player. It takes its tab source from
                // PingBackUtils rather than from the holder.
                CarouselPlayFactory.PlayDataHolder holder = new CarouselPlayFactory.PlayDataHolder(jsonData, isLogin).prepare(context);
                if (ActionRouterDataAdapter.isLiveEnded(holder.getEpgData())) {
                    ToastUtils.show(context, R.string.live_end, 500);
                    return;
                }
                Album album = holder.getAlbum();
                ArrayList<Album> followerList = ActionRouterDataAdapter.getFollowerAlbums(holder.getEpgData());
                if (album == null) {
                    LogUtils.e(TAG, "openDetailOrPlay ---ResourceType.LIVE--- album = null");
                    return;
                }
                String pingbackSource = holder.getFrom();
                String buySource = holder.getTabSource();
                LivePlayParamBuilder builder = new LivePlayParamBuilder();
                builder.setLiveAlbum(album).setFlowerList(followerList)
                        .setFrom(pingbackSource)
                        .setBuySource(buySource)
                        .setTabSource(PingBackUtils.getTabSrc());
                ServiceManager.getPlayService().startPlay(context, builder);
            } else if ("record".equals(pathType)) {
                // History playback reads the album, the from tag, the play parameters and the buy
                // source from HistoryJumpData, and passes no recommendation parameters.
                HistoryJumpData adjustmentData = JSON.parseObject(jsonData, HistoryJumpData.class);
                PlaybackLauncher.startPlayback(context, adjustmentData.getAlbum(), adjustmentData.getFrom(), adjustmentData.getPlayParams(), adjustmentData.getBuySource(), null);
            }
        }

        /**
         * Returns the second path segment, or "" when there is none. For example, "player/common"
         * gives "common" and "album_detail" alone gives "", which sends openAlbumDetail down its
         * holder branch.
         */
        private static String getPathType(List<String> path) {
            if (ListUtils.getCount(path) > 1) {
                return path.get(1);
            } else {
                return "";
            }
        }
    }

    /**
     * Handles the "global" scheme. A path with no segments returns without a toast, and "security"
     * and "logout_account" are recognised but do nothing.
     */
    private static class GlobalRouter {
        public static void routeGlobal(Context context, Uri uri, Object jsonObject, Object holderJsonObject, Object... isLogin) {
            List<String> path = uri.getPathSegments();
            if (ListUtils.getCount(path) < 1) {
                return;
            }
            String pathFirst = path.get(0);
            if ("thirdpartyapp".equals(pathFirst)) {
                // A thirdpartyapp route needs a JSONObject payload, which is serialised here. The
                // varargs are forwarded so that a "forceDownload" marker can reach the next step.
                startOrDownloadThirdPartyApp(context, ((JSONObject) jsonObject).toJSONString(), isLogin);
            } else if ("subscribe".equals(pathFirst)) {
                handleSubscribe(context, uri);
            } else if ("upgrade".equals(pathFirst)) {
                UpgradeUtils.startUpgrade(context);
            } else if ("security".equals(pathFirst)) {

            } else if ("logout_account".equals(pathFirst)) {

            }
        }

        /**
         * The app is downloaded only when the first vararg is the string "forceDownload"; in every
         * other case it is started. Either call reports success as a boolean, and a false result
         * shows the failure toast with duration argument 3000.
         */
        private static void startOrDownloadThirdPartyApp(Context context, String jsonData, Object... arg) {
            PromotionAppInfo promotionAppInfo = getPromotionAppInfo(jsonData);
            Boolean shouldDownload = false;
            if (arg != null && arg.length > 0) {
                Object onlyDownload = arg[0];
                if (onlyDownload instanceof String && "forceDownload".equals(onlyDownload)) {
                    LogRecorder.record(TAG, "startOrDownloadThirdPartyApp: forceDownload app ");
                    shouldDownload = true;
                }
            }

            boolean resut = shouldDownload ? AlbumItemLauncher.downloadApp(context, promotionAppInfo) : AlbumItemLauncher.startApp(context, promotionAppInfo);
            if (!resut) {
                ToastUtils.show(context, ResourceUtils.getString(R.string.download_app_start_fail), 3000);
            }
        }

        /**
         * The appkey selects a cached promotion message. "chinapokerapp" sets app type 2 and
         * "childapp" sets app type 1. Any other key, or a missing cached message, returns null and
         * sends no click pingback.
         */
        private static PromotionAppInfo getPromotionAppInfo(String jsonData) {
            PromotionMessage promotionMessage = null;
            PromotionAppInfo promotionAppInfo = null;
            CMSModel cmsModel = JSON.parseObject(jsonData, CMSModel.class);
            String key = cmsModel.getAppkey();
            LogRecorder.record(TAG, "OnItemClick: key -> " + key);
            if (key.equals("chinapokerapp")) {
                promotionMessage = PromotionCache.getInstance().getChinaPokerMessage();
                if (promotionMessage != null) {
                    promotionAppInfo = promotionMessage.getDocument().getAppInfo();
                    promotionAppInfo.setAppType(2);
                }
            } else if (key.equals("childapp")) {
                promotionMessage = PromotionCache.getInstance().getChildAppMessage();
                if (promotionMessage != null) {
                    promotionAppInfo = promotionMessage.getDocument().getAppInfo();
                    promotionAppInfo.setAppType(1);
                }
            }

            if (promotionMessage != null) {
                LogRecorder.record(TAG, "getPromotionAppInfo: promotionMessage -> " + promotionMessage.toString());
                // The click pingback names the package of the promotion app that is being opened
                // or downloaded.
                PromotionPingback.getInstance().sendAppClick(promotionMessage.getDocument().getAppInfo().getAppPckName());
            }
            return promotionAppInfo;
        }

        /**
         * Reads subscribe_qpid and subscribe_type from the query. parseInt throws
         * NumberFormatException for a missing or non-numeric type, so the type stays 0, which
         * means "add a subscription".
         */
        private static void handleSubscribe(Context context, Uri uri) {
            String qpId = uri.getQueryParameter("subscribe_qpid");
            int subscribeType = 0;
            try {
                subscribeType = Integer.parseInt(uri.getQueryParameter("subscribe_type"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            addOrCancelSubscribe(context, qpId, subscribeType);
        }

        /**
         * Type 0 adds a subscription, types 1 and 2 cancel one, and -1 reports that subscribing is
         * not supported; any other value does nothing. The callbacks capture qpId and
         * subscribeType as finals, so they can log and toast after the asynchronous service call
         * returns.
         */
        private static void addOrCancelSubscribe(final Context context, final String qpId, final int subscribeType) {
            if (DEBUG) {
                LogUtils.d(TAG, TAG + "----initBtnClickListener,onClick== mQpId=" + qpId + ",subscribeType=" + subscribeType);
            }
            if (subscribeType == 0) {
                // The login check uses the application context rather than the caller's context. A
                // user who is not logged in sees a toast and is sent to login with way "order" and
                // follow-up code 2, and nothing is subscribed yet.
                if (!ServiceManager.getAccountService().isLoggedIn(ResourceUtils.getAppContext())) {
                    showToast(context, "登录后可预约影片，并在上线时通知您哦~", 2500);
                    ServiceManager.getLoginService().login(context, "order", 2);
                } else {
                    ServiceManager.getSubscribeService().addSubscribe(new IVrsCallback<ApiResult>() {
                        @Override
                        public void onSuccess(ApiResult apiResult) {
                            if (DEBUG) {
                                LogUtils.d(TAG, TAG + "-----addSubscribe,onSuccess== mQpId=" + qpId + ",subscribeType=" + subscribeType);
                            }
                            showToast(context, "预约成功，影片上线时会通知您哦~", 2500);
                        }

                        @Override
                        public void onException(ApiException e) {
                            if (DEBUG) {
                                LogUtils.d(TAG, TAG + "------addSubscribe,onException== mQpId=" + qpId + ",subscribeType=" + subscribeType);
                            }
                            showToast(context, "预约失败，请稍后再试~", 2500);
                        }
                    }, qpId);
                }

            } else if (subscribeType == 1 || subscribeType == 2) {
                ServiceManager.getSubscribeService().cancelSubscribe(new IVrsCallback<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult apiResult) {
                        if (DEBUG) {
                            LogUtils.d(TAG, TAG + "----cancelSubscribe,onSuccess== mQpId=" + qpId + ",subscribeType=" + subscribeType);
                        }
                        showToast(context, "已取消预约", 1000);
                    }

                    @Override
                    public void onException(ApiException e) {
                        if (DEBUG) {
                            LogUtils.d(TAG, TAG + "----cancelSubscribe,onException== mQpId=" + qpId + ",subscribeType=" + subscribeType);
                        }
                        showToast(context, "取消预约失败，请稍后再试~", 2500);
                    }
                }, qpId);
            } else if (subscribeType == -1) {
                if (DEBUG) {
                    LogUtils.d(TAG, TAG + "----不支持预约，mQpId=" + qpId + ",subscribeType=" + subscribeType);
                }
                showToast(context, "此节目暂不支持预约", 2500);
            }
        }

        /**
         * All subscription messages pass through this wrapper, each with its own duration
         * argument.
         */
        private static void showToast(Context context, String message, int duration) {
            ToastUtils.show(context, message, duration);
        }
    }

    private static String buildUrl(Action action) {
        // On Android, File.separator is "/", so host and path are joined into the Uri path. A path
        // that contains further slashes yields several path segments.
        StringBuilder fullPath = new StringBuilder(action.scheme).append("://");
        fullPath.append(action.host).append(File.separator).append(action.path);
        return fullPath.toString();
    }

    /**
     * Shared failure toast for ad and route data that cannot be used, shown with duration argument
     * 3000.
     */
    private static void showScreenSaverError(Context context) {
        ToastUtils.show(context, R.string.screen_saver_click_error_hint, 3000);
    }

    /**
     * Returns null for null ad data. Otherwise it fills a fixed model: H5 enter type 16, "ad_jump"
     * as every from tag, an empty video buy source, and "tab_" plus the current home tab id as
     * both tab sources.
     */
    private static HomeAdPingbackModel buildFocusAdPingbackModel(BannerAd bannerAdItemData) {
        HomeAdPingbackModel adModelValue = null;
        if (bannerAdItemData == null) {
            if (DEBUG) {
                LogUtils.d(TAG, "onClickForFocusImageAd, focus image ad item data is null");
            }
            return adModelValue;
        }
        adModelValue = new HomeAdPingbackModel();

        adModelValue.setH5EnterType(16);
        adModelValue.setH5From("ad_jump");

        adModelValue.setPlFrom("ad_jump");

        adModelValue.setVideoFrom("ad_jump");
        adModelValue.setVideoTabSource("tab_" + HomeDataPingbackHelper.getInstance().getCurrentTabId());
        adModelValue.setVideoBuySource("");

        adModelValue.setCarouselFrom("ad_jump");
        adModelValue.setCarouselTabSource("tab_" + HomeDataPingbackHelper.getInstance().getCurrentTabId());

        return adModelValue;
    }

    /**
     * Produces the same values as buildFocusAdPingbackModel, including null for null ad data, so
     * the banner and focus branches behave identically.
     */
    private static HomeAdPingbackModel buildBannerAdPingbackModel(BannerAd bannerAdItemData) {
        HomeAdPingbackModel adModelValue = null;
        if (bannerAdItemData == null) {
            if (DEBUG) {
                LogUtils.d(TAG, "onClickForBannerImageAd, Banner image ad item data is null");
            }
            return adModelValue;
        }
        adModelValue = new HomeAdPingbackModel();

        adModelValue.setH5EnterType(16);
        adModelValue.setH5From("ad_jump");

        adModelValue.setPlFrom("ad_jump");

        adModelValue.setVideoFrom("ad_jump");
        adModelValue.setVideoTabSource("tab_" + HomeDataPingbackHelper.getInstance().getCurrentTabId());
        adModelValue.setVideoBuySource("");

        adModelValue.setCarouselFrom("ad_jump");
        adModelValue.setCarouselTabSource("tab_" + HomeDataPingbackHelper.getInstance().getCurrentTabId());

        return adModelValue;
    }
}
