/*
 * Defines the item data types that pick a navigation target, each paired with a string value, and
 * maps an EPG resource type onto them. ActionParser calls getTypeByTv and then switches on the
 * resulting constant to choose a path.
 */
package com.norlelor.video.lib.share.uikit2.tclp;

import android.text.TextUtils;

import com.norlelor.tvapi.tv3.result.model.EPGData;

public class TCLP {
    public enum ItemDataType {
        NONE("none"),
        CHANNEL("channel"),
        SEARCH("search"),
        RECORD("record"),
        DAILY("dailyInformation"),
        CAROUSEL("carousel"),
        TV_TAG_ALL("tvtag_all"),
        LIVE("live"),
        PLAY_LIST("play_list"),
        PERSON("person"),
        ALBUM("album"),
        VIDEO("video"),
        LIVE_CHANNEL("live_channel"),
        RESOURCE_GROUP("RESOURCEGROUP"),
        VIP_BUY("vip_buy"),
        VIP_VIDEO("vip_video"),
        SUBSCRIBE("subscribe"),
        COLLECTION("collection"),
        JUMP_TO_H5("jump_to_h5"),
        RECOMMEND_APP("thirdpartyapp"),
        MSGCENTER("message"),
        ENTER_ALL("enterall"),
        UCENTER_RECORD_ALL("ucenter_record_all"),
        ADVERTISEMENT("advertisement"),
        SETTING_NET("netsetting"),
        SETTING_DISPLAY("displaysetting"),
        SETTING_COMMON("commsetting"),
        SETTING_DESK("desksetting"),
        SETTING_UPDATE("checkupdate"),
        SETTING_HELP("helpcenter"),
        SETTING_FEEDBACK("feedback"),
        SETTING_WECHAT("wechat"),
        SETTING_DEVICEINFO("deviceinfo"),
        SETTING_ACCOUNT("accountsetting"),
        SETTING_LOGOUT("exitlogin"),
        SETTING_MY("myaccount"),
        SETTING_LOGIN("login"),
        RECORD_V2("record_v2"),
        MULTI_SCREEN("multiscreen"),
        MY_VIP("my_vip"),
        TENNIS_VIP("tennis_vip"),
        APP_SERVER("app_server"),
        MORE_SOURCE("moresource"),
        RECORD_SOURCE("recordsource"),
        VIP_INFO("vipinfo");

        /**
         * ActionParser sends this string as the item_type query value for the setting, VIP,
         * advertisement and enter-all types.
         */
        public String value;

        ItemDataType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * epgData must be non-null, and a null getType() makes the switch throw; only seven
         * resource types map to something other than NONE.
         */
        public static ItemDataType getTypeByTv(EPGData epgData) {
            EPGData.ResourceType type = epgData.getType();
            switch (type) {
                case VIDEO:
                    return VIDEO;
                case ALBUM:
                    return ALBUM;
                case PERSON:
                    return PERSON;
                case LIVE:
                    return LIVE;
                case LIVE_CHANNEL:
                    return LIVE_CHANNEL;
                case COLLECTION:
                    // A COLLECTION resource becomes PLAY_LIST, so ActionParser routes it to
                    // web_subject/play_list rather than record_favourite/collection.
                    return PLAY_LIST;
                case DIY:
                    // DIY becomes JUMP_TO_H5 only when kvPairs exists and pageUrl is non-empty;
                    // otherwise NONE makes parseAction return null.
                    return epgData.kvPairs == null ||
                            TextUtils.isEmpty(epgData.kvPairs.pageUrl) ? NONE : JUMP_TO_H5;
                case DEFAULT:
                    return NONE;
                default:
                    return NONE;
            }
        }
    }
}
