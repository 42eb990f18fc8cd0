/*
 * Keeps gift flags as booleans in the "gift_config" preference store of the application context.
 * The flags record whether the system player is used, whether the first-day gift was taken,
 * whether a gift is waiting tomorrow, and a drawn flag for each lottery id. Every getter returns
 * false for a key that has never been written.
 */
package com.norlelor.video.app.epg.home.newuser.gift.prefs;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

import java.util.List;

/**
* gift sharepreferences control
*/
public class GiftPrefs {
    //系统播放器
    private static final String KEY_SYSTEM_PLAYER = "key_system_player";

    //是否领取了第一天的礼包
    private static final String KEY_FIRST_DAY_GIFT_RECEIVED = "key_receive_first_day_gift";

    //第二天是否还有礼包可以领取
    private static final String KEY_TOMORROW_HAS_GIFT = "key_tomorrow_has_gift";

    /**
     * lottery
     */
    private static final String KEY_IS_LOTTERY_DRAW = "key_is_lottery_draw_";


    //获取是否使用系统播放器
    public static boolean isSystemPlayer(){

        return PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(),"gift_config")
                .getBoolean(KEY_SYSTEM_PLAYER,false);
    }

    //根据机型列表设置是否使用系统播放器
    public static void setSystemPlayerModels(String playerModels){
        try {
            // Expects a JSON array of model strings such as ["A","B"]. The flag becomes true only
            // when DeviceUtils.getPlatModel() is in that list.
            List<String> models = JSON.parseArray(playerModels,String.class);
            PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(),"gift_config")
                    .putBoolean(KEY_SYSTEM_PLAYER,models.contains(DeviceUtils.getPlatModel()));
        }catch (Exception e){
            // Any failure while parsing or storing is printed and leaves the earlier stored value
            // unchanged.
            e.printStackTrace();
        }
    }

    //第一天奖励是否被领取
    public static boolean isFirstDayGiftReceived(){
        return PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(),"gift_config")
                .getBoolean(KEY_FIRST_DAY_GIFT_RECEIVED,false);
    }

    //设置第一天奖励是否被领取
    public static void setFirstDayGiftReceived(boolean received){
        PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(),"gift_config")
                .putBoolean(KEY_FIRST_DAY_GIFT_RECEIVED,received);
    }

    //第二天是否有奖励
    public static boolean isTomorrowHasGift(){
        return PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(),"gift_config")
                .getBoolean(KEY_TOMORROW_HAS_GIFT,false);
    }

    //设置第二天是否有奖励
    public static void setTomorrowHasGift(boolean hasGift){
        PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(),"gift_config")
                .putBoolean(KEY_TOMORROW_HAS_GIFT,hasGift);
    }

    /**
     * Uses one key per id, so id 7 writes key_is_lottery_draw_7. This method only ever sets the
     * flag to true and never clears it.
     */
    public static void setLotteryDrawn(int id){
        PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(),"gift_config")
                .putBoolean(KEY_IS_LOTTERY_DRAW+id, true);
    }

    public static boolean isLotteryDrawn(int id){
        // Returns false for any id that setLotteryDrawn has not marked.
        return PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(),"gift_config")
                .getBoolean(KEY_IS_LOTTERY_DRAW+id, false);
    }
}
