/*
 * Builds the player's debug configuration as a string map read from DebugOptionsCache.
 * getDebugConfigs always records develop_mode. Only in debug mode does it add an entry for each
 * option that has been set, turning booleans into strings and building small JSON strings for
 * Dolby audio and the player type. When the uniplayer ad option or the local server type is set,
 * applyUniPlayerConfig starts from a built-in uniplayer JSON document, edits its is_open and
 * modules fields to match those options, and adds the rewritten document only if something
 * changed.
 */
package com.norlelor.video.app.player.utils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.app.player.utils.debug.DebugOptionsCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.dynamic.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class PlayerConfigHelper
{
    private static void applyUniPlayerConfig(Map<String, String> configs)
    {
        // set_ok records a change to modules and bSetOk a change to is_open; each field is written
        // back on its own, and either flag causes the whole document to be added.
        boolean set_ok = false;
        boolean bSetOk = false;
        // Built-in baseline; the options below only add or remove module tags and switch is_open
        // within it.
        String uniPlayerDataConfig = "{\"uniplayerdata_config\":{\"is_open\":\"1\",\"modules\":\"#default#rawmp4#rawhls#rawts#chinadrm#remuxaudiotrackhls#remuxaudiotrackts#hcdnproxy\",\"down_timeout\":\"30\",\"down_http_code\":\"#400#401#403#404#405#500#502#504\",\"enable_ad_cache\":true,\"enable_ad_convert_to_ts\":false}}";
        JSONObject jsonObjRoot = JsonUtils.parseJsonObject(uniPlayerDataConfig);
        // A parse failure, or a missing uniplayerdata_config object, returns without adding any
        // entry to configs.
        if(null == jsonObjRoot)
        {
            LogUtils.e("PlayerConfigHelper", "parse json failed: " + uniPlayerDataConfig);
            return;
        }
        
        JSONObject uniPlayerDataConfigJsonObj = jsonObjRoot.getJSONObject("uniplayerdata_config");
        if(null == uniPlayerDataConfigJsonObj)
        {
            LogUtils.e("PlayerConfigHelper", "get \"uniplayerdata_config\" json object failed: " + uniPlayerDataConfig);
            return;
        }
        LogUtils.d("PlayerConfigHelper", "uniplayerdata_config: " + uniPlayerDataConfigJsonObj.toString());
        
        String modules = uniPlayerDataConfigJsonObj.getString("modules");
        
        String is_open = uniPlayerDataConfigJsonObj.getString("is_open");
        LogUtils.d("PlayerConfigHelper", "is_open is " + is_open);

        LogUtils.d("PlayerConfigHelper", "modules is " + modules);
        // Missing fields become empty strings so the indexOf, equals and concatenation calls below
        // never meet null.
        if(null == modules){
            modules = "";
        }
        if(null == is_open){
            is_open  = "";
        }
        if(DebugOptionsCache.hasUniplayerDataConfigAd())
        {
            boolean useFlvAd = DebugOptionsCache.isUniplayerDataConfigAd();
            if(useFlvAd)
            {
                // A module tag is appended only when absent, so repeated application never
                // duplicates it; e.g. the baseline gains "#f4v2hls" at its end.
                if(modules.indexOf("#f4v2hls") == -1)
                {
                    modules += "#f4v2hls";
                    set_ok = true;
                }
            }
            else
            {
                if(modules.indexOf("#f4v2hls") != -1)
                {
                    // replaceAll removes every occurrence of the tag; the pattern contains no
                    // regex metacharacters, so it matches literally.
                    modules = modules.replaceAll("#f4v2hls", "");
                    set_ok = true;
                }
            }
        }
        
        if(DebugOptionsCache.hasLocalServerType())
        {
            if(DebugOptionsCache.isLocalServerType0())
            {
                // Type 0 forces is_open to "1" and makes sure #hcdnproxy is listed, type 1 forces
                // "1" but drops #hcdnproxy, and type 2 forces "0" and drops it. Against the
                // baseline, type 0 changes nothing and type 1 only removes the tag.
                if(is_open.equals("0") || is_open.isEmpty())
                {
                    bSetOk = true;
                    is_open = "1";
                }
                if(modules.indexOf("#hcdnproxy") == -1)
                {
                    set_ok = true;
                    modules += "#hcdnproxy";
                }
            }
            else if(DebugOptionsCache.isLocalServerType1())
            {
                if(is_open.equals("0") || is_open.isEmpty())
                {
                    bSetOk = true;
                    is_open = "1";
                }
                if(modules.indexOf("#hcdnproxy") != -1)
                {
                    set_ok = true;
                    modules = modules.replaceAll("#hcdnproxy", "");
                }
            }
            else if(DebugOptionsCache.isLocalServerType2())
            {
                if(is_open.equals("1") || is_open.isEmpty())
                {
                    bSetOk = true;
                    is_open = "0";
                }
                if(modules.indexOf("#hcdnproxy") != -1)
                {
                    set_ok = true;
                    modules = modules.replaceAll("#hcdnproxy", "");
                }
            }

            if(bSetOk)
            {
                // remove followed by put rewrites the key; is_open is written back only here
                // because only the local-server branch changes it.
                uniPlayerDataConfigJsonObj.remove("is_open");
                uniPlayerDataConfigJsonObj.put("is_open", is_open);
            }
        }
    
        if(set_ok)
        {
            uniPlayerDataConfigJsonObj.remove("modules");
            uniPlayerDataConfigJsonObj.put("modules", modules);
        }
        
        if(set_ok || bSetOk)
        {
            // The edited object is nested inside jsonObjRoot, so serializing the root yields the
            // complete document with the changes.
            uniPlayerDataConfig = jsonObjRoot.toString();
            LogUtils.d("PlayerConfigHelper", "new uniplayer_data_config_json: " + uniPlayerDataConfig);
            configs.put("uniplayer_data_config_json", uniPlayerDataConfig);
        }
    }

    public static Map<String, String> getDebugConfigs()
    {
        Map<String, String> configs = new HashMap<String, String>();
        // develop_mode is present even outside debug mode, as "true" or "false".
        configs.put("develop_mode", String.valueOf(DebugOptionsCache.isDebugMode()));
        
        if(DebugOptionsCache.isDebugMode())
        {
            // Each has* check keeps options that were never set from adding a key, so the map
            // holds only options that were chosen.
            if(DebugOptionsCache.hasCodecType())
            {
                configs.put("support_h265", String.valueOf(DebugOptionsCache.isCodecTypeOne()));
            }

            if(DebugOptionsCache.hasEnable4kh211())
            {
                configs.put("support_4k_h211", String.valueOf(DebugOptionsCache.isEnable4kh211()));
            }
            
            if(DebugOptionsCache.hasEnable4kh264())
            {
                configs.put("support_4k_h264", String.valueOf(DebugOptionsCache.isEnable4kh264()));
            }

            if(DebugOptionsCache.hasDolbyVersion())
            {
                configs.put("support_dolbyvision", String.valueOf(DebugOptionsCache.isDolbyVersionEnabled()));
            }

            if(DebugOptionsCache.hasDolbyAudio())
            {
                // The one Dolby audio flag sets two keys: a JSON media_profile and a plain
                // support_dolby boolean.
                configs.put("media_profile", buildDolbyAudioJson(DebugOptionsCache.isDolbyAudioEnabled()));
                configs.put("support_dolby", String.valueOf(DebugOptionsCache.isDolbyAudioEnabled()));
            }

            if(DebugOptionsCache.hasEnableHdr10())
            {
                configs.put("support_hdr10", String.valueOf(DebugOptionsCache.isEnableHdr10()));
            }

            if(DebugOptionsCache.hasLocalJsConfig() && DebugOptionsCache.isEnableJsConfig())
            {
            
            }

            if(DebugOptionsCache.hasPlayerType())
            {
                // Player type 0 maps to "2" for both common and carousel, and any other set type
                // maps to "1".
                if(DebugOptionsCache.isPlayerType0())
                {
                    configs.put("player_type_config", "{\"common\":\"2\",\"carousel\":\"2\"}");
                }
                else{
                    configs.put("player_type_config", "{\"common\":\"1\",\"carousel\":\"1\"}");
                }
            }

            //uniplayer debug
            if(DebugOptionsCache.hasUniplayerDataConfigAd() || DebugOptionsCache.hasLocalServerType())
            {
                // Runs after the earlier keys are in place and may add uniplayer_data_config_json
                // to the same map.
                applyUniPlayerConfig(configs);
            }

            if (DebugOptionsCache.hasNeedFilterDiscontinuty()) {
                configs.put("need_filter_discontinuty", String.valueOf(DebugOptionsCache.isNeedFilterDiscontinuty()));
            }

            if (DebugOptionsCache.hasSurfaceFormat()) {
                configs.put("surfaceFormat", String.valueOf(DebugOptionsCache.getSurfaceFormat()));
            }

            if (DebugOptionsCache.hasFixedSize()) {
                LogUtils.d("PlayerConfigHelper","2DebugOptionsCache.isSetgetFixedSize()  if this is the first time ,executing this word shows failure " + DebugOptionsCache.hasFixedSize());
                // A fixed size of 0 or less adds no key; the forced video size mode below follows
                // the same rule.
                if (DebugOptionsCache.getFixedSize() > 0) {
                    configs.put("setFixedSize", String.valueOf(DebugOptionsCache.getFixedSize()));
                }
            }

            if (DebugOptionsCache.hasForceVideoSizeMode()) {
                LogUtils.d("PlayerConfigHelper"," DebugOptionsCache.isgetForceVideoSizeMode() if this is the first time ,executing this word shows failure " + DebugOptionsCache.hasFixedSize());
                if (DebugOptionsCache.getForceVideoSizeMode() > 0) {
                    configs.put("force_video_size_mode", String.valueOf(DebugOptionsCache.getForceVideoSizeMode()));
                }
            }

            if (DebugOptionsCache.hasUpdateSurfaceViewAfterStart()) {
                configs.put("update_surfaceview_after_start", String.valueOf(DebugOptionsCache.isUpdateSurfaceViewAfterStart()));
            }

            if (DebugOptionsCache.hasPlayerRateMaxDefinition()) {
                configs.put("support_playrate_maxdefinition", DebugOptionsCache.getPlayerRateMaxDefinition());
            }

            // Any one of the three adaptation options yields a single player_adaptation_profile
            // value taken from the cache.
            if (DebugOptionsCache.hasPauseBeforeSeekSecond()
                || DebugOptionsCache.hasPauseBeforeSeek()
                || DebugOptionsCache.hasResetInsteadOfStop()) {
                LogUtils.d("PlayerConfigHelper"," buildForceDebugConfigsMap call getplayerAdaptationProfile()");
                configs.put("player_adaptation_profile", DebugOptionsCache.getPlayerAdaptationProfile());
            }

            if (DebugOptionsCache.hasSmoothSwitchBitStream()) {
                configs.put("support_smooth_switch_bitstream", DebugOptionsCache.getSupportSmoothSwitchBitStream());
            }
        }
        
        return configs;
    }

    /**
     * Each call returns a new mutable map, so entries one caller adds never appear in another's
     * map.
     */
    public static Map<String, String> createEmptyConfigs() {
        return new HashMap<String, String>();
    }
    
    /**
     * Yields {"dolby":"7"} when enabled and {"dolby":"0"} otherwise; if put throws, the object
     * built so far is serialized, which may be "{}".
     */
    private static String buildDolbyAudioJson(boolean isOpen) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (isOpen) {
                jsonObject.put("dolby", "7");
            } else {
                jsonObject.put("dolby", "0");
            }
        } catch (Exception e) {
            LogUtils.d("PlayerConfigHelper", "setdolby_audiotojsonstr exception happened");
        }
        return jsonObject.toString();
    }
}
