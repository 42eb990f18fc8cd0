/*
 * Turns an EPG item and its JSON into an Action that describes where a click should navigate.
 * parseAction gets an ItemDataType from the EPGData through TCLP, and buildJumpObject maps that
 * type and a few JSON fields to a scheme, host and path object. That object is serialized and
 * parsed again with fastjson into Action. A null input, a NONE type or any exception gives null.
 */
package com.norlelor.video.lib.share.uikit2.tclp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.share.uikit2.action.Action;

import java.util.HashMap;
import java.util.Map;

public class ActionParser {
    public static Action parseAction(EPGData epgData, JSONObject jsonObject) {
        if (epgData == null) {
            return null;
        }
        if (jsonObject == null) {
            return null;
        }
        try {
            TCLP.ItemDataType type = TCLP.ItemDataType.getTypeByTv(epgData);
            JSONObject jumpJson = buildJumpObject(type, jsonObject);
            if (jumpJson == null) {
                return null;
            }
            // The JSON string round-trip lets fastjson bind the scheme, host and path keys onto
            // Action; an exception in type lookup or binding, including a null resource type in
            // the switch, is printed and becomes null.
            String actionJson = jumpJson.toJSONString();
            return JSON.parseObject(actionJson, Action.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every type other than NONE gives an object whose path comes from UrlUtils.buildUrl, built
     * from the case's path and the query map; APP_SERVER, MORE_SOURCE, RECORD_SOURCE and VIP_INFO
     * have no case and keep the defaults.
     */
    public static JSONObject buildJumpObject(TCLP.ItemDataType type, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject result;
        result = new JSONObject();
        // The path stays empty unless a case sets it; ADVERTISEMENT and ENTER_ALL only add
        // item_type and keep it empty.
        String path = "";
        String scheme = "detail";
        // Query parameters for buildUrl; item_type carries the enum's string value so one shared
        // path can tell entries apart, e.g. SETTING_NET gives setting_main with
        // item_type=netsetting.
        Map<String, String> map = new HashMap<>();
        switch (type) {
            case NONE:
                // The null goes back to parseAction, which then returns a null Action.
                return null;
            case CHANNEL:
                // fastjson's getIntValue reads a missing id as 0, so that item takes the
                // album/chnlist branch.
                int channelId = jsonObject.getIntValue("id");
                if (channelId == 1000005) {
                    path = "player/live_channel";
                    map.put("item_type", "list_live_channel");
                } else {
                    path = "album/chnlist";
                }
                break;
            case LIVE:
                // A non-empty tv_livecollection under kvPairs selects the subject page; when the
                // lookup gives its empty default, the plain live player is used.
                if (!TextUtils.isEmpty(UrlUtils.getStringOrDefault(jsonObject.getJSONObject("kvPairs"), "tv_livecollection", ""))) {
                    path = "web_subject/live";
                } else {
                    path = "player/live";
                }
                break;
            case VIDEO:
                path = "player/common";
                break;
            case PLAY_LIST:
                path = "web_subject/play_list";
                break;
            case ALBUM:
                path = "album_detail";
                break;
            case SEARCH:
                path = "qsearch";
                break;
            case RECORD:
            case RECORD_V2:
                path = "record_favourite/record";
                break;
            case PERSON:
                path = "star";
                break;
            case TV_TAG_ALL:
                // jump is read with default -1; 1 and 3 both give album/tag_tv, 2 gives
                // solo_tab/tag_tv, and any other value, including -1, leaves the path empty.
                int itemType = UrlUtils.getIntOrDefault(jsonObject, "jump", -1);
                if (itemType == 2) {
                    path = "solo_tab/tag_tv";
                } else if (itemType == 1) {
                    path = "album/tag_tv";
                } else if (itemType == 3) {
                    path = "album/tag_tv";
                }
                break;
            case DAILY:
                path = "news_detail";
                break;
            case RESOURCE_GROUP:
                path = "multi_subject";
                break;
            case SUBSCRIBE:
                path = "record_favourite/subscribe";
                break;
            case COLLECTION:
                path = "record_favourite/collection";
                break;
            case MULTI_SCREEN:
                path = "web_common/multi_screen";
                break;
            case JUMP_TO_H5:
                path = "web_common/jump_to_h5";
                break;
            case CAROUSEL:
            case LIVE_CHANNEL:
                path = "player/live_channel";

                break;
            case ADVERTISEMENT:
            case ENTER_ALL:
                map.put("item_type", type.getValue());
                break;

            case UCENTER_RECORD_ALL:
                path = "record_favourite/ucenter_record";
                break;
            case SETTING_WECHAT:
                path = "concern_we_chat";
                break;
            case SETTING_DEVICEINFO:
                path = "about";
                break;
            case SETTING_NET:
            case SETTING_DISPLAY:
            case SETTING_COMMON:
            case SETTING_FEEDBACK:
            case SETTING_LOGIN:
                path = "setting_main";
                map.put("item_type", type.getValue());
                break;
            case SETTING_HELP:
                path = "web_common/jump_to_h5";
                map.put("item_type", type.getValue());
                break;
            case SETTING_DESK:
                path = "tab_manager";
                break;
            case SETTING_MY:
                path = "ucenter";
                break;
            case SETTING_UPDATE:
                path = "upgrade";
                // Only SETTING_UPDATE, SETTING_ACCOUNT, SETTING_LOGOUT and RECOMMEND_APP switch
                // the scheme to global; every other case keeps detail.
                scheme = "global";
                break;
            case SETTING_ACCOUNT:
                path = "security";
                scheme = "global";
                break;
            case SETTING_LOGOUT:
                path = "logout_account";
                scheme = "global";
                break;
            case VIP_BUY:
            case TENNIS_VIP:
            case MY_VIP:
                path = "web_common/vip_buy";
                map.put("item_type", type.getValue());
                break;
            case VIP_VIDEO:
                path = "solo_tab/vip_video";
                map.put("item_type", type.getValue());
                break;
            case RECOMMEND_APP:
                path = "thirdpartyapp";
                scheme = "global";
                break;
            case MSGCENTER:
                path = "msg_center";
                break;
        }
        // Example: VIDEO yields scheme detail, host gala and the path buildUrl returns for
        // player/common with an empty map.
        result.put("scheme", scheme);
        result.put("host", "gala");
        result.put("path", UrlUtils.buildUrl(path, map));
        return result;
    }
}
