/*
 * Builds Action routes of the form that ActionLauncher.launch accepts, and the fastjson JSONObject
 * payloads that go with them. Each create method fills a new Action with a scheme, a host and a
 * path string; nearly all of them use "detail" and "gala". The get methods instead build one
 * Action on first call, keep it in a static field and return that same instance afterwards. The
 * build methods convert a data bean with JSON.toJSON or put keys by hand. Several methods return
 * null for a null argument, while createAppStoreAction throws on an app type it does not map.
 */
package com.norlelor.video.lib.share.uikit2.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel.CarouselHistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.DailyLabelModel;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.uikit2.action.data.AppJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.CarouselHistoryJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.DailyNewsJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.HistoryJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.LoginJumpData;
import com.norlelor.video.lib.share.uikit2.data.data.Model.SettingModel;
import com.norlelor.video.lib.share.uikit2.loader.data.AppStore;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

import java.io.File;
import java.util.List;

public class ActionFactory {

    public static Action createSettingAction(SettingModel model) {
        if (model == null) {
            return null;
        }

        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";

        StringBuilder sb = new StringBuilder();
        // Each matched type writes one path, so type 223 gives "setting_main?item_type=netsetting"
        // and 230 gives "concern_we_chat". A type with no case leaves the builder empty, so the
        // path becomes "" rather than null.
        switch (model.type) {
            case 232:
                sb.append("setting_main").append("?")
                    .append("item_type").append("=").append("accountsetting");
                break;

            case 223:
                sb.append("setting_main").append("?")
                    .append("item_type").append("=").append("netsetting");
                break;

            case 224:
                sb.append("setting_main").append("?")
                    .append("item_type").append("=").append("displaysetting");
                break;

            case 225:
                sb.append("setting_main").append("?")
                    .append("item_type").append("=").append("commsetting");
                break;

            case 231:
                sb.append("setting_main").append("?")
                    .append("item_type").append("=").append("deviceinfo");
                break;

            case 228:
                sb.append("setting_main").append("?")
                    .append("item_type").append("=").append("helpcenter");
                break;

            case 229:
                sb.append("setting_main").append("?")
                    .append("item_type").append("=").append("feedback");
                break;

            case 230:
                sb.append("concern_we_chat");
                break;

            case 226:
                sb.append("tab_manager");
                break;
        }
        action.path = sb.toString();

        return action;
    }

    public static Action createAppStoreAction(AppStore appData) {
        if (appData == null) {
            return null;
        }

        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";

        StringBuilder sb = new StringBuilder();
        // Only four app types are mapped. For example, 2001 yields "app_launcher?data_type=local".
        // Any other type is logged and then thrown as a RuntimeException, so callers must handle
        // that exception instead of a null result.
        if (appData.app_type == 2003) {
            sb.append("outer_call");
        } else if (appData.app_type == 2001) {
            sb.append("app_launcher");
        } else if (appData.app_type == 2002) {
            sb.append("app_list");
        } else if (appData.app_type == 242) {
            sb.append("apptore_detail");
        } else {
            LogUtils.i("ActionFactory", "createAppAction Unsupport app type, type = ", appData.app_type);
            throw new RuntimeException("Unsupport app type, type = " + appData.app_type);
        }
        // Every mapped type gets the same "?data_type=local" query appended after its route name.
        sb.append("?").append("data_type").append("=").append("local");

        action.path = sb.toString();

        return action;
    }

    public static JSONObject buildAppJumpJson(AppStore appData) {
        if (appData == null) {
            return null;
        }
        AppJumpData appJumpData = new AppJumpData();
        appJumpData.setDownloadUrl(appData.app_download_url);
        appJumpData.setPackageName(appData.app_package_name);
        appJumpData.setAppId(appData.app_id);
        // JSON.toJSON turns the bean into a JSONObject keyed by its properties, which is why the
        // cast holds.
        return (JSONObject) JSON.toJSON(appJumpData);
    }

    /**
     * The channel argument is only checked for null. The path is the same fixed
     * "player/live_channel?data_type=local" for every channel, because File.separator is "/" on
     * Android. The channel's fields reach the target only through buildCarouselHistoryJson.
     */
    public static Action createLiveChannelAction(CarouselHistoryInfo channelInfo) {
        if (channelInfo == null) {
            return null;
        }

        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";

        StringBuilder sb = new StringBuilder();
        sb.append("player").append(File.separator)
            .append("live_channel").append("?")
            .append("data_type").append("=").append("local");

        action.path = sb.toString();

        return action;
    }

    /**
     * Unlike the other routes, this one uses the "global" scheme and carries its data in the
     * query. For in="123" and fc="1" the path is "subscribe?subscribe_qpid=123&subscribe_type=1".
     * The arguments are appended as they are, so a null argument becomes the text "null".
     */
    public static Action createSubscribeAction(String in, String fc) {
        Action action = new Action();
        action.scheme = "global";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("subscribe").append("?")
            .append("subscribe_qpid").append("=").append(in).append("&")
            .append("subscribe_type").append("=").append(fc);

        action.path = sb.toString();

        return action;
    }

    public static JSONObject buildCarouselHistoryJson(CarouselHistoryInfo channelInfo) {
        if (channelInfo == null) {
            return null;
        }
        CarouselHistoryJumpData carouselHistoryJumpData = new CarouselHistoryJumpData();
        carouselHistoryJumpData.setId(channelInfo.getCarouselChannelId());
        carouselHistoryJumpData.setName(channelInfo.getCarouselChannelName());
        carouselHistoryJumpData.setTableNo(channelInfo.getCarouselChannelNo());
        return (JSONObject) JSONObject.toJSON(carouselHistoryJumpData);
    }

    public static Action createTagTvAction() {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";

        StringBuilder sb = new StringBuilder();
        sb.append("album").append(File.separator).append("tag_tv");

        action.path = sb.toString();
        return action;
    }

    public static Action createRecordFavouriteAction() {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";

        StringBuilder sb = new StringBuilder();
        sb.append("record_favourite").append(File.separator).append("record");

        action.path = sb.toString();
        return action;
    }

    public static Action createHistoryAction(Album album) {
        Action historyAction = null;
        // The album info helper decides the kind. HISTORY_PLAY routes to the player record and
        // HISTORY_DETAILS to the album detail record. Any other kind leaves the result null, so
        // callers must check for it.
        IAlbumInfoHelper.HistoryJumpKind kind = ServiceManager.getAlbumInfoHelper().getHistoryJumpKind(album);
        switch (kind) {
            case HISTORY_PLAY:
                historyAction = ActionFactory.createPlayerRecordAction();
                break;
            case HISTORY_DETAILS:
                historyAction = ActionFactory.createAlbumRecordAction();
                break;
            default:
                break;
        }
        return historyAction;
    }

    public static Action createAlbumRecordAction() {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";

        StringBuilder sb = new StringBuilder();
        sb.append("album_detail").append(File.separator).append("record").append("?").append("data_type").append("=").append("local");

        action.path = sb.toString();
        return action;
    }

    public static Action createPlayerRecordAction() {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";

        StringBuilder sb = new StringBuilder();
        sb.append("player").append(File.separator).append("record").append("?").append("data_type").append("=").append("local");

        action.path = sb.toString();
        return action;
    }

    public static JSONObject buildHistoryJson(Album album) {
        if (album == null) {
            return null;
        }

        HistoryJumpData historyJumpData = new HistoryJumpData();
        // The payload always uses an empty buy source, from "8" and a new PlayParams with source
        // type COMMON; none of these depend on the album.
        historyJumpData.setBuySource("");
        historyJumpData.setFrom("8");
        PlayParams playParams = new PlayParams();
        playParams.sourceType = SourceType.COMMON;
        historyJumpData.setPlayParams(playParams);

        JSONObject json = (JSONObject) JSONObject.toJSON(historyJumpData);
        // The album is added after conversion, under the key "album", using the album's own
        // toJsonObject rather than the bean converter.
        json.put("album", album.toJsonObject());
        return json;
    }

    public static Action createNewsDetailAction() {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        action.path = "news_detail";
        return action;
    }

    public static DailyNewsJumpData createDailyNewsJumpData(int position, List<DailyLabelModel> dailyLabelModels) {
        DailyNewsJumpData jumpData = new DailyNewsJumpData();
        jumpData.setNewsPosition(position);
        jumpData.setDailyLabelModelList(dailyLabelModels);
        return jumpData;
    }

    public static Action createLoginAction() {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";

        StringBuilder sb = new StringBuilder();
        sb.append("login");

        action.path = sb.toString();
        return action;
    }

    public static JSONObject buildLoginJson(String s1, int loginSuccessTo) {
        LoginJumpData data = new LoginJumpData();
        data.setS1(s1);
        data.setLoginSucessTo(loginSuccessTo);
        return (JSONObject)JSON.toJSON(data);
    }

    public static Action createSubscribeRecordAction() {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";

        StringBuilder sb = new StringBuilder();
        sb.append("record_favourite").append(File.separator).append("subscribe");

        action.path = sb.toString();
        return action;
    }

    public static Action createCollectionAction() {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";

        StringBuilder sb = new StringBuilder();
        sb.append("record_favourite").append(File.separator).append("collection");

        action.path = sb.toString();
        return action;
    }

    private static Action moreSourceAction = null;
    private static Action moreNonstandSourceAction = null;
    /**
     * The route is lazily built on the first call, and every later call returns the same instance.
     * Because Action's fields are public, a caller that changes the returned object changes it for
     * all later callers. Use clone() before altering it.
     */
    public static Action getMoreSourceAction() {
        if (moreSourceAction == null) {
            Action action = new Action();

            action.scheme = "detail";
            action.host = "gala";

            StringBuilder sb = new StringBuilder();
            sb.append("allview").append(File.separator).append("more_source");

            action.path = sb.toString();
            moreSourceAction = action;
        }
        return moreSourceAction;

    }

    /**
     * Uses the same lazy single-instance pattern as getMoreSourceAction, but with the path
     * "allview/more_nonstand_source".
     */
    public static Action getMoreNonstandSourceAction() {
        if (moreNonstandSourceAction == null) {
            Action action = new Action();

            action.scheme = "detail";
            action.host = "gala";

            StringBuilder sb = new StringBuilder();
            sb.append("allview").append(File.separator).append("more_nonstand_source");

            action.path = sb.toString();
            moreNonstandSourceAction = action;
        }
        return moreNonstandSourceAction;
    }

    public static JSONObject buildCardInfoJson(CardInfoModel cardInfoModel) {
        return (JSONObject) JSONObject.toJSON(cardInfoModel);
    }

    public static JSONObject buildSourceCardJson(int sourceId, int cardId) {
        JSONObject json = new JSONObject();
        // Both ids are stored as strings, so sourceId 5 and cardId 12 give
        // {"sourceId":"5","cardId":"12"}.
        json.put("sourceId", String.valueOf(sourceId));
        json.put("cardId", String.valueOf(cardId));
        return json;
    }

    private static Action payloadAction = null;

    /**
     * The shared action of items that carry their own payload (ActionItemContract.Item).
     */
    public static Action getPayloadAction() {
        if (payloadAction == null) {
            Action action = new Action();
            action.scheme = "detail";
            action.host = "gala";
            action.path = "payload";
            payloadAction = action;
        }
        return payloadAction;
    }

    public static JSONObject createPayloadData(int type, String payload) {
        JSONObject json = new JSONObject();
        // The type is stored as a number here, unlike the string ids in buildSourceCardJson.
        json.put("type", type);
        json.put("payload", payload);
        return json;
    }
}
