/*
 * Presents a debug settings screen for player adaptation options. A checkbox turns debug mode on,
 * another sets a floating window flag, and a set of spinners each link to one preference key
 * through spinnerKeyMap. On start, initData restores each spinner from saved preferences, or, when
 * no user-edit marker is stored, from defaults that fetchOnlineConfig derives from WhiteListHelper
 * online settings and whitelist checks. User selections go through onItemSelected into
 * DebugOptionsCache. Programmatic selections are filtered out by ignoreCheckedChange,
 * programmaticUpdate and the defaultConfigTimes counter. The reset and save buttons relaunch the
 * app's launch activity, show a toast from a worker thread, then kill the current process.
 */
package com.norlelor.video.app.player;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.norlelor.video.app.player.utils.WhiteListHelper;
import com.norlelor.video.app.player.utils.debug.DebugOptionsCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlayerAdapterSettingActivity extends QMultiScreenActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    private Spinner playerTypeSpinner;
    private Spinner dolbyVisionSpinner;
    private Spinner dolbyAudioSpinner;
    private Spinner support4kH211Spinner;
    private Spinner support4kH264Spinner;
    private Spinner hdr10Spinner;
    private Spinner uniPlayerDataAdSpinner;
    private Spinner doubleSpeedSpinner;
    private Spinner smoothSwitchSpinner;
    private Spinner surfaceFormatSpinner;
    private Spinner updateSurfaceViewSpinner;
    private Spinner localServerSpinner;
    private Spinner fixedSizeSpinner;
    private Spinner forceVideoSizeSpinner;
    private Spinner pauseBeforeSeekSpinner;
    private Spinner pauseBeforeSeekSecondSpinner;
    private Spinner filterDiscontinuitySpinner;
    private Spinner filterStopSpinner;
    private LinearLayout subviewLayout;
    private LinearLayout secSubviewLayout;
    /**
     * Pairs each spinner with the preference key its selected index is saved under; initData,
     * resetSpinnersToDefaults and onItemSelected all iterate it. As a HashMap, its iteration order
     * is not the order in which the spinners were added.
     */
    private Map<Spinner, String> spinnerKeyMap;

    /**
     * While true, onItemSelected and onCheckedChanged return at once; resetSpinnersToDefaults
     * holds it true across its bulk setSelection calls so none of them is stored as a user choice.
     */
    private boolean ignoreCheckedChange = false;
    private Button systemInfoButton;
    private Button resetButton;
    private Button saveRestartButton;
    private CheckBox debugSwitch;

    private CheckBox floatingWindowSwitch;
    /**
     * Static, so it is shared by every instance of this activity. It is set around programmatic
     * setSelection and setChecked calls so that onItemSelected does not persist them.
     */
    private static boolean programmaticUpdate = false;
    /**
     * Static mirror of the floating window checkbox, updated in onCheckedChanged and cleared by
     * resetAll; isFloatingWindowEnabled reads the stored preference instead of this field.
     */
    public static boolean floatingWindowEnabled = false;
    private Spinner codecTypeSpinner;
    /**
     * Counts pending selection callbacks to swallow. initData and resetSpinnersToDefaults add one
     * per spinner they set, and onItemSelected consumes one per call while the count is above
     * zero. Being static, the count carries over between instances in the same process.
     */
    private static int defaultConfigTimes = 0;
    private int zeroIndex = 0;
    /**
     * Fallback spinner index for normal keys when reading stored or online values;
     * forceSizeDefaultIndex plays the same role for force_video_size_mode, which falls back to
     * index 2 instead.
     */
    private int defaultIndex = 1;
    private int forceSizeDefaultIndex = 2;

    /**
     * The window format, keep-screen-on flag and theme are set before super.onCreate and
     * setContentView, since a theme must be applied before the layout is inflated. initViews must
     * run before initData, because initData reads debugSwitch and spinnerKeyMap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppCapabilityManager instance = AppCapabilityManager.getInstance();
        if (instance.getBuildInfo().isHomeVersion()) {
            setTheme(R.style.AppTheme);
            if (LogUtils.mIsDebug) {
                LogUtils.d("PlayerAdapterSettingActivity", "onCreate: setTheme for home version");
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_adapter_setting);

        initViews();
        initData();
        // When initData leaves the debug switch unchecked, both option panels are disabled so
        // their spinners and buttons cannot be used until debug mode is turned on.
        if (!debugSwitch.isChecked()) {
            setViewGroupEnabled(subviewLayout, false);
            setViewGroupEnabled(secSubviewLayout, false);
        }
    }

    /**
     * Finds the spinner, registers this activity as its selection listener and fills it from the
     * given string array resource using the platform's simple item layouts, so a spinner position
     * is an index into that array. Because the listener is attached here, the selection callbacks
     * Spinner delivers after its adapter is set also reach onItemSelected.
     */
    private Spinner bindSpinner(int id, int array_res_id) {
        Spinner spinner = findViewById(id);
        spinner.setOnItemSelectedListener(this);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                array_res_id, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return spinner;
    }

    /**
     * Binds the buttons and checkboxes to this activity's listeners and registers every spinner
     * with its preference key. Each key must match the key fetchOnlineConfig puts into its map,
     * otherwise that spinner always falls back to a default index.
     */
    private void initViews() {
        subviewLayout = findViewById(R.id.ll_subview);
        secSubviewLayout = findViewById(R.id.ll_sec_subview);
        spinnerKeyMap = new HashMap<Spinner, String>();

        systemInfoButton = findViewById(R.id.btn_system_info);
        systemInfoButton.setOnClickListener(this);

        resetButton = findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);
        saveRestartButton = findViewById(R.id.save_restart);
        saveRestartButton.setOnClickListener(this);

        debugSwitch = findViewById(R.id.cb_debug_switch);
        debugSwitch.setOnCheckedChangeListener(this);
        floatingWindowSwitch = findViewById(R.id.cb_floatingwindow_switch);
        floatingWindowSwitch.setOnCheckedChangeListener(this);

        codecTypeSpinner = bindSpinner(R.id.sp_codec_type, R.array.dbg_spinner_array_codec_type);
        spinnerKeyMap.put(codecTypeSpinner, "codec_type");
        playerTypeSpinner = bindSpinner(R.id.sp_player_type, R.array.dbg_spinner_array_player_type);
        spinnerKeyMap.put(playerTypeSpinner, "player_type");

        support4kH211Spinner = bindSpinner(R.id.sp_support_4KH211, R.array.dbg_spinner_array_switch);
        spinnerKeyMap.put(support4kH211Spinner, "enable_4kh211");
        support4kH264Spinner = bindSpinner(R.id.sp_support_4KH264, R.array.dbg_spinner_array_switch);
        spinnerKeyMap.put(support4kH264Spinner, "enable_4kh264");

        hdr10Spinner = bindSpinner(R.id.sp_support_hdr10, R.array.dbg_spinner_array_switch);
        spinnerKeyMap.put(hdr10Spinner, "enable_hdr10");
        dolbyVisionSpinner = bindSpinner(R.id.sp_support_dolby_vision, R.array.dbg_spinner_array_switch);
        spinnerKeyMap.put(dolbyVisionSpinner, "enable_dolby_version");
        dolbyAudioSpinner = bindSpinner(R.id.sp_support_dolby_audio, R.array.dbg_spinner_array_switch);
        spinnerKeyMap.put(dolbyAudioSpinner, "enable_dolby_audio");

        doubleSpeedSpinner = bindSpinner(R.id.sp_support_double_speed_playback, R.array.dbg_spinner_array_double_speed);
        spinnerKeyMap.put(doubleSpeedSpinner, "enable_player_rate_maxdefinition");
        smoothSwitchSpinner = bindSpinner(R.id.sp_support_player_player, R.array.dbg_spinner_array_switch);
        spinnerKeyMap.put(smoothSwitchSpinner, "kKeySupportSmoothSwitchBitStream");
        uniPlayerDataAdSpinner = bindSpinner(R.id.sp_support_uniplayerdata_config_ad, R.array.dbg_spinner_array_switch);
        spinnerKeyMap.put(uniPlayerDataAdSpinner, "enable_uniplayerdata_config_ad");
        
        localServerSpinner = bindSpinner(R.id.sp_localserver_type, R.array.dbg_spinner_array_localserver);
        spinnerKeyMap.put(localServerSpinner, "localserver_type");
        
        surfaceFormatSpinner = bindSpinner(R.id.sp_support_surface_format, R.array.dbg_spinner_array_switch);
        spinnerKeyMap.put(surfaceFormatSpinner, "surface_fortmat");
        updateSurfaceViewSpinner = bindSpinner(R.id.sp_update_surfaceview_after_start, R.array.dbg_spinner_array_switch);
        spinnerKeyMap.put(updateSurfaceViewSpinner, "update_surfaceview_after_start");
        
        fixedSizeSpinner = bindSpinner(R.id.sp_set_fixed_size, R.array.dbg_spinner_array_switch);
        spinnerKeyMap.put(fixedSizeSpinner, "set_fixed_size");
        forceVideoSizeSpinner = bindSpinner(R.id.sp_force_video_size_mode, R.array.dbg_spinner_array_video_size_mode);
        spinnerKeyMap.put(forceVideoSizeSpinner, "force_video_size_mode");
        pauseBeforeSeekSpinner = bindSpinner(R.id.sp_pause_before_seek, R.array.dbg_spinner_array_switch);
        spinnerKeyMap.put(pauseBeforeSeekSpinner, "pause_before_seek");
        pauseBeforeSeekSecondSpinner = bindSpinner(R.id.sp_pause_before_seek2, R.array.dbg_spinner_array_switch);
        spinnerKeyMap.put(pauseBeforeSeekSecondSpinner, "pause_before_seek_second");
        filterDiscontinuitySpinner = bindSpinner(R.id.sp_support_filter_discontinuty, R.array.dbg_spinner_array_switch);
        spinnerKeyMap.put(filterDiscontinuitySpinner, "enable_need_filter_discontinuty");
        
        filterStopSpinner = bindSpinner(R.id.sp_support_filter_stop, R.array.dbg_spinner_array_switch);
        spinnerKeyMap.put(filterStopSpinner, "enable_need_filter_stop");
        
    }

    /**
     * Restores the checkboxes from stored state and then picks each spinner's index. The
     * onLine_or_User preference acts as a marker that the user has changed something. When it is
     * present, stored values win per key, with the online map as fallback. When it is absent,
     * resetSpinnersToDefaults clears preferences and applies the online defaults.
     */
    private void initData() {
        // The checkbox listener is already attached, so changing the box's state here runs
        // onCheckedChanged; for a checked box that stores the onLine_or_User marker before it is
        // read below.
        debugSwitch.setChecked(DebugOptionsCache.isDebugMode());

        SharedPreferences sharedPreferences = DebugOptionsCache.getSharedPreferences();
        // Stored as the string "0" or "1", and an absent value reads as "0", so the window is off
        // by default. For example, "1" parses to 1 and checks the box.
        boolean globalFloatingWindowEnabled = Integer.parseInt(sharedPreferences.getString("floating_window_config", "0")) == 1;
        // setChecked triggers onCheckedChanged only when the state actually changes; that writes
        // the same value back and updates floatingWindowEnabled.
        if (globalFloatingWindowEnabled){
            floatingWindowSwitch.setChecked(true);
        }else{
            floatingWindowSwitch.setChecked(false);
        }
        //whether shardpreference contain onLine_or_User config  or not
        String onLine_or_Userconfig = sharedPreferences.getString("onLine_or_User", null);
        if (onLine_or_Userconfig != null) {
            // Held for the whole loop so any synchronous selection callback is ignored; callbacks
            // that Spinner delivers later, during layout, are absorbed by the defaultConfigTimes
            // increments instead.
            programmaticUpdate = true;
            for (Map.Entry<Spinner, String> entry : spinnerKeyMap.entrySet()) {
                // One pending callback is expected for each spinner whose selection is set in this
                // loop.
                defaultConfigTimes++;
                if (sharedPreferences.contains(entry.getValue())) {
                    if(entry.getValue().equals("force_video_size_mode")){
                        if(sharedPreferences.contains("force_video_size_mode")){
                            // force_video_size_mode passes forceSizeDefaultIndex (2) as the
                            // default to getIntFromPref, where other keys pass defaultIndex (1).
                            entry.getKey().setSelection(DebugOptionsCache.getIntFromPref(entry.getValue(), forceSizeDefaultIndex));
                            LogUtils.d("PlayerAdapterSettingActivity", " force_video_size_mode contains in sharedpreference " + DebugOptionsCache.getIntFromPref(entry.getValue(), forceSizeDefaultIndex));
                            
                        }else{
                            LogUtils.d("PlayerAdapterSettingActivity", " DebugOptionsCache.PREFTAG_FORCE_VIDEO_SIZE_MODE  doesen't contain in sharedpreference");                            
                            entry.getKey().setSelection(forceSizeDefaultIndex);
                        }
                    } else {
                        LogUtils.d("PlayerAdapterSettingActivity", "shardpreference contain normal val");
                        // Normal keys read their stored int, which is the raw position saved by
                        // onItemSelected, with defaultIndex (1) as the fallback.
                        entry.getKey().setSelection(DebugOptionsCache.getIntFromPref(entry.getValue(), defaultIndex));
                    }
                } else {// sharedpreference has no such member, use the online value
                    LogUtils.d("PlayerAdapterSettingActivity", " sharedpreference has no this member,should read online");
                    Map<String, Integer> onlineConfigMap = new HashMap<String, Integer>();
                    // A fresh online map is built for each key missing from preferences;
                    // fetchOnlineConfig fills it and also writes the online_tag_ preferences each
                    // time.
                    fetchOnlineConfig(onlineConfigMap);
                    // Keys the online map lacks, such as player_type when the common string starts
                    // with neither 1 nor 2, fall back to index 2 for force_video_size_mode and to
                    // 1 for every other key.
                    if (onlineConfigMap.get(entry.getValue()) == null) {
                        LogUtils.d("PlayerAdapterSettingActivity", " " + onlineConfigMap.get(entry.getValue()));
                        if (entry.getValue().equals("force_video_size_mode")) {
                            LogUtils.d("PlayerAdapterSettingActivity", " DebugOptionsCache.PREFTAG_FORCE_VIDEO_SIZE_MODE force_video_size_mode");
                            entry.getKey().setSelection(2);
                        } else {
                            LogUtils.d("PlayerAdapterSettingActivity", "online doesn't contain normal val,set default value");
                            entry.getKey().setSelection(1);
                        }
                    } else {
                        LogUtils.d("PlayerAdapterSettingActivity", "online contain normal val");
                        entry.getKey().setSelection(onlineConfigMap.get(entry.getValue()));
                    }
                }
            }
            // Cleared once the loop ends; later callbacks from these setSelection calls are left
            // to the defaultConfigTimes counter.
            programmaticUpdate = false;
            LogUtils.d("PlayerAdapterSettingActivity", "onLine_or_Userconfig  != null over");
        } else {
            LogUtils.d("PlayerAdapterSettingActivity", "onLine_or_Userconfig  == null start");
            resetSpinnersToDefaults();
            LogUtils.d("PlayerAdapterSettingActivity", "onLine_or_Userconfig  == null over");
        }
        LogUtils.d("PlayerAdapterSettingActivity", "initData  over ");
    }

    /**
     * Reads the persisted flag rather than the static floatingWindowEnabled field, so it reflects
     * the stored choice even in a new process. It returns true only when the stored string parses
     * to 1; an absent value reads as "0" and gives false.
     */
    public static boolean  isFloatingWindowEnabled(){
        SharedPreferences prefs = DebugOptionsCache.getSharedPreferences();
        boolean config = Integer.parseInt(prefs.getString("floating_window_config", "0")) == 1;
        return config;
    }
    /**
     * Fills the caller's map with spinner indices derived from online settings and whitelist
     * checks, then returns that same map. Keys are added only for values it can derive, and
     * callers treat a missing key as a reason to use a default index. Parsing the
     * player_adaptation_profile JSON also writes its three raw strings to preferences under
     * online_tag_ keys.
     */
    public static Map<String, Integer> fetchOnlineConfig(Map<String, Integer> onlineConfigMap){
        // The setting is expected to be a JSON object whose common field's first character selects
        // the player type.
        String onlineConfig = WhiteListHelper.getOnLineSettingString("player_type_config");
        Log.i("onlineconfig", " key:String  player_type_config value:" + onlineConfig);
        try {
            JSONObject jsonObject = new JSONObject(onlineConfig);
            String common = jsonObject.getString("common");
            LogUtils.d("PlayerAdapterSettingActivity", common);
            // A common value starting with "1" stores player_type 1, and one starting with "2"
            // stores 0. Any other start, or a parse failure caught below, leaves player_type out
            // of the map.
            if (common.substring(0, 1).equals("1")) {
                onlineConfigMap.put("player_type", 1);
                LogUtils.d("spinnerconfig", " key: player_type" + "value：" + "1");
                LogUtils.d("PlayerAdapterSettingActivity", "{1,2}");

            } else if (common.substring(0, 1).equals("2")) {
                onlineConfigMap.put("player_type", 0);
                LogUtils.d("spinnerconfig", " key: player_type" + "value：" + "0");
                LogUtils.d("PlayerAdapterSettingActivity", "{2,1}");

            } else {
                LogUtils.d("PlayerAdapterSettingActivity", "getonlinemap mistake happened");

            }
        } catch (Exception e) {
            LogUtils.d("PlayerAdapterSettingActivity", "getonlinemap exception");
        }
        LogUtils.d("PlayerAdapterSettingActivity", "kKeySupport4K");
        WhiteListHelper.getOnLineSettingString("support_4k");//4k
        LogUtils.d("PlayerAdapterSettingActivity", "kKeySupport4kH264");
        WhiteListHelper.getOnLineSettingString("support_4k_h264");

        LogUtils.d("PlayerAdapterSettingActivity", "kKeySupport4KH211");
        WhiteListHelper.getOnLineSettingString("support_4k_h211");
        LogUtils.d("PlayerAdapterSettingActivity", "kKeySupportDolbyvision");
        WhiteListHelper.getOnLineSettingString("support_dolbyvision");
        LogUtils.d("PlayerAdapterSettingActivity", "kKeySupportHDR10");
        WhiteListHelper.getOnLineSettingString("support_hdr10"); // 支持hdr10
        LogUtils.d("PlayerAdapterSettingActivity", "kKeySupportDolby");
        WhiteListHelper.getOnLineSettingString("support_dolby");
        LogUtils.d("PlayerAdapterSettingActivity", "kKeyFilterDiscontinuty");
        WhiteListHelper.getOnLineSettingString("need_filter_discontinuty");
        LogUtils.d("PlayerAdapterSettingActivity", "kKeySupportSmallWindow");
        WhiteListHelper.getOnLineSettingString("smallWindow");
        LogUtils.d("PlayerAdapterSettingActivity", "kKeyDevelopMode");
        WhiteListHelper.getOnLineSettingString("develop_mode");
        LogUtils.d("PlayerAdapterSettingActivity", "kKeySurfaceFortmat");
        WhiteListHelper.getOnLineSettingString("surfaceFormat");
        LogUtils.d("PlayerAdapterSettingActivity", "kKeySetFixedSize");
        WhiteListHelper.getOnLineSettingString("update_surfaceview_after_start");
        LogUtils.d("PlayerAdapterSettingActivity", "kKeySupport4K");
        LogUtils.d("PlayerAdapterSettingActivity", " bool" + "  " + "kKeySupport4K");
        WhiteListHelper.isInWhiteList("support_4k");//4k

        LogUtils.d("PlayerAdapterSettingActivity", " bool" + "  " + "kKeySupportH211");
        Boolean inWhiteListH265 = WhiteListHelper.isInWhiteList("support_h265");

        LogUtils.d("PlayerAdapterSettingActivity", " bool" + "  " + "kKeySupport4kH264");
        Boolean inWhiteListH264 = WhiteListHelper.isInWhiteList("support_4k_h264");
        Boolean inWhiteListH211 = WhiteListHelper.isInWhiteList("support_4k_h211");

        LogUtils.d("onlineconfig", "key:support_h265 vlaue: " + inWhiteListH265);
        LogUtils.d("onlineconfig", "key:support_4k_h264 value: " + inWhiteListH264);
        LogUtils.d("onlineconfig", "key:support_4k_h211 value: " + inWhiteListH211);

        // codec_type stores the whitelist result directly: true gives index 1 and false gives 0,
        // the opposite polarity of booleanToIndex.
        if (inWhiteListH265) {
            onlineConfigMap.put("codec_type", 1);
            LogUtils.d("spinnerconfig", "key: codec_type value: 1" );
        } else {
            onlineConfigMap.put("codec_type", 0);
        }

        // In both branches the H211 entry, like the H264 entry below, ends up equal to
        // booleanToIndex of the result, because a false result stores 1, the same as
        // booleanToIndex(false).
        if (inWhiteListH211) {
            LogUtils.d("spinnerconfig", "key: enable_4kh211 value: " + booleanToIndex(inWhiteListH211));
            onlineConfigMap.put("enable_4kh211", booleanToIndex(inWhiteListH211));

        } else {
            LogUtils.d("spinnerconfig", "key: enable_4kh211" + "value: " + 1);
            onlineConfigMap.put("enable_4kh211", 1);
        }
        if (inWhiteListH264) {

            LogUtils.d("spinnerconfig", "key: enable_4kh264 value: " + booleanToIndex(inWhiteListH264));
            onlineConfigMap.put("enable_4kh264", booleanToIndex(inWhiteListH264));


        } else {
            LogUtils.d("spinnerconfig", "key: enable_4kh264" + "value: " + 1);
            onlineConfigMap.put("enable_4kh264", 1);

        }

        // Dolby vision, HDR10, Dolby audio, filter discontinuity, update-after-start and smooth
        // switch all follow booleanToIndex: whitelisted gives 0 and not whitelisted gives 1.
        Boolean inWhiteListDolbyvision = WhiteListHelper.isInWhiteList("support_dolbyvision");
        onlineConfigMap.put("enable_dolby_version", booleanToIndex(inWhiteListDolbyvision));
        LogUtils.d("onlineconfig", "key: support_dolbyvision value: " + inWhiteListDolbyvision);
        LogUtils.d("spinnerconfig", "key: enable_dolby_version value: " + booleanToIndex(inWhiteListDolbyvision));
        Boolean inWhiteListHdr10 = WhiteListHelper.isInWhiteList("support_hdr10");
        onlineConfigMap.put("enable_hdr10", booleanToIndex(inWhiteListHdr10));
        LogUtils.d("onlineconfig", "key: support_hdr10 value: " + inWhiteListHdr10);
        LogUtils.d("spinnerconfig", "key: enable_hdr10 value: " + booleanToIndex(inWhiteListHdr10));

        Boolean inWhiteListDolby = WhiteListHelper.isInWhiteList("support_dolby");//dolbyaudio
        onlineConfigMap.put("enable_dolby_audio", booleanToIndex(inWhiteListDolby));
        Boolean filterDiscontinuty = WhiteListHelper.isInWhiteList("need_filter_discontinuty");
        onlineConfigMap.put("enable_need_filter_discontinuty", booleanToIndex(filterDiscontinuty));
        LogUtils.d("onlineconfig", "key: need_filter_discontinuty value: " + filterDiscontinuty);
        LogUtils.d("spinnerconfig", "key: enable_need_filter_discontinuty value: " + booleanToIndex(filterDiscontinuty));
        WhiteListHelper.isInWhiteList("develop_mode");
        // enable_debug_mode is stored as 1 on every call; resetSpinnersToDefaults reads it to
        // decide the final state of the debug switch.
        onlineConfigMap.put("enable_debug_mode", 1);//debug mode
        String onlineStrSurfaceMode = WhiteListHelper.getOnLineSettingString("surfaceFormat");
        // surfaceFormat is parsed as an integer and inverted into an index: "0" gives 1 and "1"
        // gives 0.
        onlineConfigMap.put("surface_fortmat", 1 - Integer.parseInt(onlineStrSurfaceMode));
        LogUtils.d("onlineconfig", "key: surfaceFormat value: " + onlineStrSurfaceMode);
        LogUtils.d("spinnerconfig", "key: surface_fortmat value: " + (1 - Integer.parseInt(onlineStrSurfaceMode)));
        Boolean strupdatesurface = WhiteListHelper.isInWhiteList("update_surfaceview_after_start");
        onlineConfigMap.put("update_surfaceview_after_start", booleanToIndex(strupdatesurface));
        LogUtils.d("onlineconfig", "key: update_surfaceview_after_start value: " + strupdatesurface);
        LogUtils.d("spinnerconfig", "key: update_surfaceview_after_start value: " + booleanToIndex(strupdatesurface));
        
        String double_speed = WhiteListHelper.getOnLineSettingString("support_playrate_maxdefinition");
        // stringToSwitchIndex maps "0" to 0 and any other string to 1, so this spinner uses the
        // reverse polarity of the whitelist-based ones.
        onlineConfigMap.put("enable_player_rate_maxdefinition", stringToSwitchIndex(double_speed));
        //smoothswitch
        Boolean inWhiteListSmoothSwitch = WhiteListHelper.isInWhiteList("support_smooth_switch_bitstream");
        onlineConfigMap.put("kKeySupportSmoothSwitchBitStream", booleanToIndex(inWhiteListSmoothSwitch));
        LogUtils.d("onlineconfig", "key: support_smooth_switch_bitstream value: " + inWhiteListSmoothSwitch);
        LogUtils.d("spinnerconfig", "key: kKeySupportSmoothSwitchBitStream value: " + booleanToIndex(inWhiteListSmoothSwitch));
        //profile_json 
        String adaptationProfile = WhiteListHelper.getOnLineSettingString("player_adaptation_profile");
        LogUtils.d("onlineconfig", "key: player_adaptation_profile value: " + adaptationProfile);
        try{
            // All three fields are read before any of them is stored, and org.json getString
            // throws when a field is missing. In that case the catch skips every put and
            // preference write in this block.
            JSONObject profile_json = new JSONObject(adaptationProfile);
            LogUtils.d("PlayerAdapterSettingActivity", "obj form profile_json  " + profile_json);
            String do_pause_before_seek = profile_json.getString("do_pause_before_seek");
            String permit_seek_before_start = profile_json.getString("permit_seek_before_start");
            String reset_instead_of_stop = profile_json.getString("reset_instead_of_stop");
            // pause_before_seek uses stringTrueToIndex ("true" gives 0), while
            // pause_before_seek_second uses stringTrueToSwitch ("true" gives 1).
            // reset_instead_of_stop goes into the map but has no spinner in spinnerKeyMap.
            onlineConfigMap.put("pause_before_seek", stringTrueToIndex(do_pause_before_seek));
            LogUtils.d("PlayerAdapterSettingActivity", " pause_before_seek_second " + permit_seek_before_start + " " + stringTrueToSwitch(permit_seek_before_start));
            onlineConfigMap.put("pause_before_seek_second", stringTrueToSwitch(permit_seek_before_start));
            onlineConfigMap.put("reset_instead_of_stop", stringTrueToIndex(reset_instead_of_stop));

            LogUtils.d("spinnerconfig", "key: pause_before_seek value: " + stringTrueToIndex(do_pause_before_seek));
            LogUtils.d("spinnerconfig", "key: pause_before_seek_second value: " + stringTrueToSwitch(permit_seek_before_start));
            LogUtils.d("spinnerconfig", "key: reset_instead_of_stop value: " + stringTrueToIndex(reset_instead_of_stop));
            SharedPreferences sp_tag = DebugOptionsCache.getSharedPreferences();
            if (sp_tag == null) {
                LogUtils.d("PlayerAdapterSettingActivity", "getSharedPreferences failed");
            }
            SharedPreferences.Editor preferencesEditor = sp_tag.edit();
            // The raw profile strings are persisted under their own online_tag_ keys and written
            // synchronously with commit.
            preferencesEditor.putString("online_tag_pause_before_seek_first", do_pause_before_seek);
            preferencesEditor.putString("online_tag_permit_seek_before_start_second", permit_seek_before_start);
            preferencesEditor.putString("online_tag_reset_insteadof_stop", reset_instead_of_stop);
            preferencesEditor.commit();

            LogUtils.d("PlayerAdapterSettingActivity", " string  do_pause_before_seek " + do_pause_before_seek + " " + stringTrueToIndex(do_pause_before_seek));
            LogUtils.d("PlayerAdapterSettingActivity", " string  permit_seek_before_start " + permit_seek_before_start + " " + stringTrueToSwitch(permit_seek_before_start));
            LogUtils.d("PlayerAdapterSettingActivity", " string  reset_instead_of_stop " + reset_instead_of_stop + " " + stringTrueToIndex(reset_instead_of_stop));
        }catch(Exception e){
            LogUtils.d("PlayerAdapterSettingActivity", "Exception failed to  get JSON");
        }
        String onlinestrSetFixedSize = WhiteListHelper.getOnLineSettingString("setFixedSize");
        LogUtils.d("PlayerAdapterSettingActivity", "kKeyForceVideoSizeMode  " + onlinestrSetFixedSize);
        // setFixedSize is parsed as an integer and mapped by fixedSizeToIndex; for example, "100"
        // gives 1 and "0" gives 0.
        onlineConfigMap.put("set_fixed_size", fixedSizeToIndex(Integer.parseInt(onlinestrSetFixedSize)));

        LogUtils.d("onlineconfig", "key: setFixedSize value: " + onlinestrSetFixedSize);
        LogUtils.d("spinnerconfig", "key: set_fixed_size value: " + fixedSizeToIndex(Integer.parseInt(onlinestrSetFixedSize)));
        String onlinestrForceVideoSizeMode = WhiteListHelper.getOnLineSettingString("force_video_size_mode");
        LogUtils.d("PlayerAdapterSettingActivity", "kKeyForceVideoSizeMode  " + onlinestrForceVideoSizeMode); //string to int
        // force_video_size_mode maps through forceVideoSizeToIndex: "202" gives 0, "201" gives 1
        // and any other number gives 2.
        onlineConfigMap.put("force_video_size_mode", forceVideoSizeToIndex(Integer.parseInt(onlinestrForceVideoSizeMode)));
        LogUtils.d("PlayerAdapterSettingActivity", "kKeyForceVideoSizeMode  " + forceVideoSizeToIndex(Integer.parseInt(onlinestrForceVideoSizeMode)));

        LogUtils.d("onlineconfig", "key: force_video_size_mode value: " + onlinestrForceVideoSizeMode);
        LogUtils.d("spinnerconfig", "key: force_video_size_mode value: " + forceVideoSizeToIndex(Integer.parseInt(onlinestrForceVideoSizeMode)));
        //get all valuelist
        for (Map.Entry<String, Integer> entry : onlineConfigMap.entrySet()) {
            LogUtils.d("PlayerAdapterSettingActivity", "onlineconfig value: " + entry.getKey() + "  key: " + entry.getValue());
        }

        // The returned map is the argument itself, which is why initData and
        // resetSpinnersToDefaults can ignore the return value.
        return onlineConfigMap;
    }
    

    /**
     * Only the exact string "0" gives 0; any other value, for example "1" or "2", gives 1.
     */
    private static int stringToSwitchIndex(String value){
        if(value.equals("0")){
            return 0;
        }else{
            return 1;
        }
        
    }
    // fixed size 100 maps to index 1, anything else to 0
    private static int fixedSizeToIndex(int value) {
        return 100 == value ? 1 : 0;
    }
    // force video size mode 202 maps to index 0, 201 to 1
    private static int forceVideoSizeToIndex(int value) {
        int index;
        LogUtils.d("PlayerAdapterSettingActivity", "forceVideoSizetoSpinnerIndex:  " + value);
        if (202 == value) {
            index = 0;
            LogUtils.d("PlayerAdapterSettingActivity", "forceVideoSizetoSpinnerIndex: " + index);
        } else if (201 == value) {
            index = 1;
            LogUtils.d("PlayerAdapterSettingActivity", "forceVideoSizetoSpinnerIndex: " + index);
        } else {//any other value maps to 2
            index = 2;
            LogUtils.d("PlayerAdapterSettingActivity", "forceVideoSizetoSpinnerIndex: " + index);
        }
        return index;
    }

    //2) mapping from boolean to index
    public static int booleanToIndex(boolean value) {
        // true selects index 0, the first entry of the spinner's array, and false selects index 1.
        return value ? 0 : 1;
    }

    //2) mapping from string to index
    public static int stringTrueToIndex(String value) {
        // Case-sensitive: only "true" gives 0, so "True" or "false" both give 1.
        return value.equals("true") ? 0 : 1;
    }

    //2) mapping from string to switch
    public static int stringTrueToSwitch(String value) {
        // Reverse polarity of stringTrueToIndex: "true" gives 1 and anything else gives 0.
        return value.equals("true") ? 1 : 0;
    }

    /**
     * Dispatches on the clicked view's id. Reset and save both relaunch the package's launch
     * activity with FLAG_ACTIVITY_CLEAR_TOP, show a toast on a worker thread and then kill this
     * process. Save writes nothing itself because onItemSelected already persists each change.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_system_info) {
            Intent intent = new Intent(PlayerAdapterSettingActivity.this, SystemInfoTestActivity.class);
            startActivity(intent);

        } else if (id == R.id.btn_reset) {
            // Preferences are cleared and defaults applied before the relaunch, so the restarted
            // app reads the reset state.
            resetAll();
            LogUtils.d("PlayerAdapterSettingActivity", "reset");
            int pid = android.os.Process.myPid();
            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            // The toast runs on its own Looper thread. join waits at most 3000 ms, and because
            // Looper.loop keeps that thread running, the UI thread normally blocks for the full
            // timeout and then one more second before the kill.
            RestartToastTask runnale = new RestartToastTask();
            runnale.message = "重置成功!即将重启!";
            try {
                Thread t = new Thread(runnale);
                t.start();
                t.join(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            SystemClock.sleep(1 * 1000);
            // Killing the process also discards this class's static fields, such as
            // defaultConfigTimes and programmaticUpdate.
            android.os.Process.killProcess(pid);

        }else if (id == R.id.save_restart) {
            int pid = android.os.Process.myPid();
            LogUtils.d("PlayerAdapterSettingActivity", "reset");
            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            RestartToastTask runnale = new RestartToastTask();
            runnale.message = "保存成功!即将重启!";
            try {
                Thread t = new Thread(runnale);
                t.start();
                t.join(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            SystemClock.sleep(1 * 1000);
            android.os.Process.killProcess(pid);

        }
    }

    /**
     * Runnable that shows a long toast from a background thread; the caller sets message before
     * starting the thread.
     */
    public class RestartToastTask implements Runnable {
        public String message = "";

        @Override
        public void run() {
            // Toast needs a Looper on the calling thread, so one is prepared first and then run.
            // Looper.loop blocks until that looper quits, and only after that is the process
            // killed.
            Looper.prepare();
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            Looper.loop();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    /**
     * Applies the online defaults through resetSpinnersToDefaults, then unchecks the floating
     * window box and clears its static flag. Setting defaultConfigTimes to 0 afterwards drops the
     * callback count resetSpinnersToDefaults just added, so later selection callbacks are no
     * longer skipped by that counter.
     */
    public void resetAll() {
        resetSpinnersToDefaults();
        CheckBox floatingWindowSwitch = findViewById(R.id.cb_floatingwindow_switch);
        // ignoreCheckedChange is false again by now, so unchecking the box runs onCheckedChanged,
        // which stores floating_window_config as "0".
        floatingWindowSwitch.setChecked(false);
        floatingWindowEnabled = false;
        defaultConfigTimes = 0;
        LogUtils.d("PlayerAdapterSettingActivity", "in resetAll() default_config_times " + defaultConfigTimes);

    }



    /**
     * Clears the saved options and sets every spinner to its online default.
     */
    private void resetSpinnersToDefaults() {
        // Order matters. Preferences are cleared before the online map is built, so
        // fetchOnlineConfig's online_tag_ writes come after the clear. ignoreCheckedChange stays
        // true for the whole spinner loop so none of those selections is saved. Each spinner adds
        // one to defaultConfigTimes to absorb the selection callback Spinner delivers later.
        LogUtils.d("PlayerAdapterSettingActivity", "default_config_times " + defaultConfigTimes);
        LogUtils.d("PlayerAdapterSettingActivity", "resetAll start ");
        ignoreCheckedChange = true;

        programmaticUpdate = true;
        DebugOptionsCache.clearPrefs();
        LogUtils.d("PlayerAdapterSettingActivity", "resetAll clearall ");
        Map<String, Integer> onlineConfigMap = new HashMap<String, Integer>();
        LogUtils.d("PlayerAdapterSettingActivity", "resetAll  before getonline map ");
        fetchOnlineConfig(onlineConfigMap);
        LogUtils.d("PlayerAdapterSettingActivity", "resetAll over getonline map ");

        for (Map.Entry<Spinner, String> entry : spinnerKeyMap.entrySet()) {
            LogUtils.d("PlayerAdapterSettingActivity", entry.getValue() + "  " + onlineConfigMap.get(entry.getValue()));
        }

        for (Map.Entry<Spinner, String> entry : spinnerKeyMap.entrySet()) {
            defaultConfigTimes++;
            // Missing keys get the same fallbacks as in initData: index 2 for
            // force_video_size_mode and 1 for every other key.
            if (onlineConfigMap.get(entry.getValue()) == null) {
                LogUtils.d("PlayerAdapterSettingActivity", " " + onlineConfigMap.get(entry.getValue()));
                programmaticUpdate = true;
                if (entry.getValue().equals("force_video_size_mode")) {
                    LogUtils.d("PlayerAdapterSettingActivity", "DebugOptionsCache.PREFTAG_FORCE_VIDEO_SIZE_MODE  force_video_size_mode set default 2");
                    entry.getKey().setSelection(forceSizeDefaultIndex);
                } else {
                    entry.getKey().setSelection(1);
                }
                programmaticUpdate = false;
            }else{
                if(entry.getValue().equals("force_video_size_mode")){
                    LogUtils.d("PlayerAdapterSettingActivity", "DebugOptionsCache.PREFTAG_FORCE_VIDEO_SIZE_MODE   set force_video_size_mode " + onlineConfigMap.get(entry.getValue()));
                }
                programmaticUpdate = true;
                entry.getKey().setSelection(onlineConfigMap.get(entry.getValue()));
                programmaticUpdate = false;
            }
        }

        // Cleared before the debug switch is adjusted, so the onCheckedChanged calls below are not
        // skipped.
        ignoreCheckedChange = false;
        LogUtils.d("PlayerAdapterSettingActivity", "ignoreCheckedChange = false;");
        // fetchOnlineConfig stores 1 for enable_debug_mode on every path that returns, so the else
        // branch runs and a reset leaves debug mode off with both panels disabled.
        int enableDebugMode = onlineConfigMap.get("enable_debug_mode");
        if (enableDebugMode == 0) {
            LogUtils.d("PlayerAdapterSettingActivity", "mistake \nThis sentence should not appear ");
            if (!debugSwitch.isChecked()) {
                onCheckedChanged(debugSwitch, true);
                LogUtils.d("PlayerAdapterSettingActivity", "mCbDebugModeSwitch.isChecked()   == false");
            }
        } else {
            LogUtils.d("PlayerAdapterSettingActivity", "if in   mOnlineConfigMap.get(\"enable_debug_mode\")" + onlineConfigMap.get("enable_debug_mode"));
            if (debugSwitch.isChecked()) {
                LogUtils.d("PlayerAdapterSettingActivity", "onCheckedChanged(mCbDebugModeSwitch,false);");
                LogUtils.d("PlayerAdapterSettingActivity", " if(mCbDebugModeSwitch.isChecked()) default_config_times  " + defaultConfigTimes);
                // Unchecking the box runs onCheckedChanged through the listener, and the method is
                // then also called directly; each call stores debug mode off and disables the
                // panels.
                debugSwitch.setChecked(false);
                onCheckedChanged(debugSwitch, false);
                LogUtils.d("PlayerAdapterSettingActivity", "if in  isChecked");
            } else {
                LogUtils.d("PlayerAdapterSettingActivity", "if did not Checked");
            }
        }
        // Cleared again because onCheckedChanged sets and clears this flag itself.
        programmaticUpdate = false;
        LogUtils.d("PlayerAdapterSettingActivity", "over reset default_config_times  " + defaultConfigTimes);
    }

    /**
     * Stores a spinner's new position only for user-driven selections. Three guards skip
     * programmatic ones: ignoreCheckedChange during a reset, a positive defaultConfigTimes for
     * callbacks queued by earlier setSelection calls, and programmaticUpdate. For example, after
     * initData sets all 19 spinners the counter is 19, so the next 19 callbacks are dropped and
     * the 20th is saved.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d("PlayerAdapterSettingActivity", "onItemSelected");
        if (ignoreCheckedChange) {
            return;
        }
        LogUtils.d("PlayerAdapterSettingActivity", "after first if");
        LogUtils.d("PlayerAdapterSettingActivity", "onItemSelected default_config_times  " + defaultConfigTimes);
        if (defaultConfigTimes > 0) {
            defaultConfigTimes--;
            return;
        }
        LogUtils.d("PlayerAdapterSettingActivity", "after second if");
        if (programmaticUpdate) {
            return;
        }
        LogUtils.d("PlayerAdapterSettingActivity", "after third if");
        SharedPreferences sp_tag = DebugOptionsCache.getSharedPreferences();
        if (sp_tag == null) {
            LogUtils.d("PlayerAdapterSettingActivity", "getSharedPreferences failed");
        }

        SharedPreferences.Editor preferencesEditor = sp_tag.edit();
        // Marks that the user has made a choice, so later initData calls restore stored values
        // instead of resetting to the online defaults.
        preferencesEditor.putString("onLine_or_User", "onItemSelected");
        preferencesEditor.commit();

        int spinner_parent_id = parent.getId();
        int IDDMDid = view.getId();
        // The spinner is found by matching its view id against the parent's id, and the position
        // is saved as the raw array index under that spinner's key.
        for (Map.Entry<Spinner, String> entry : spinnerKeyMap.entrySet()) {
            LogUtils.d("PlayerAdapterSettingActivity", " " + entry.getKey().getId() + "  " + spinner_parent_id + "  entry.getKey().getId() == viewId  " + (entry.getKey().getId() == spinner_parent_id));
            if (entry.getKey().getId() == spinner_parent_id) {
                LogUtils.d("PlayerAdapterSettingActivity", "onItemSelected spinner pos: " + position + "  value:  " + entry.getValue());
                LogUtils.d("PlayerAdapterSettingActivity", "  shouldbeone = 0  IDDMDid =" + IDDMDid);
                LogUtils.d("PlayerAdapterSettingActivity", " onItemSelected(" + position + ") " + entry.getValue());
                DebugOptionsCache.saveIntToPref(entry.getValue(), position);
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Handles both checkboxes unless a reset is in progress. The debug box saves its state with
     * DebugOptionsCache.setEnableDebugMode and enables or disables both option panels; turning it
     * on also writes the onLine_or_User marker. The floating window box writes "1" or "0" to
     * floating_window_config and mirrors that in floatingWindowEnabled.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtils.d("PlayerAdapterSettingActivity", "onCheckedChanged start");
        if (ignoreCheckedChange) {
            LogUtils.d("PlayerAdapterSettingActivity", "onCheckedChanged returned");
            return;
        }
        int viewId = buttonView.getId();
        if (viewId == R.id.cb_debug_switch) {
            LogUtils.d("PlayerAdapterSettingActivity", "boolean isChecked " + isChecked + "mCbDebugModeSwitch.isChecked() " + debugSwitch.isChecked());
            DebugOptionsCache.setEnableDebugMode(isChecked);
            programmaticUpdate = true;
            // The panels follow debugSwitch.isChecked(), while the stored mode follows the
            // isChecked argument; the two agree when the call comes from the listener.
            if (debugSwitch.isChecked()) {
                LogUtils.d("PlayerAdapterSettingActivity", "mCbDebugModeSwitch.isChecked() true");
                CheckBox floatingWindowSwitch = findViewById(R.id.cb_floatingwindow_switch);
                setViewGroupEnabled(subviewLayout, true);
                setViewGroupEnabled(secSubviewLayout, true);
                SharedPreferences sp_tag = DebugOptionsCache.getSharedPreferences();
                if (sp_tag == null) {
                    LogUtils.d("PlayerAdapterSettingActivity", "getSharedPreferences failed");
                }
                SharedPreferences.Editor preferencesEditor = sp_tag.edit();
                preferencesEditor.putString("onLine_or_User", "onItemSelected");
                preferencesEditor.commit();


            } else if (!debugSwitch.isChecked()) {
                LogUtils.d("PlayerAdapterSettingActivity", "mCbDebugModeSwitch.isChecked() false");
                CheckBox floatingWindowSwitch = findViewById(R.id.cb_floatingwindow_switch);
                setViewGroupEnabled(subviewLayout, false);
                setViewGroupEnabled(secSubviewLayout, false);

            }
            programmaticUpdate = false;
            LogUtils.d("PlayerAdapterSettingActivity", "setting finished");

        }else if (viewId == R.id.cb_floatingwindow_switch){
            CheckBox floatingWindowSwitch = findViewById(R.id.cb_floatingwindow_switch);
            if(floatingWindowSwitch.isChecked()){
                SharedPreferences sp_tag = DebugOptionsCache.getSharedPreferences();
                if (sp_tag == null) {
                    LogUtils.d("PlayerAdapterSettingActivity", "getSharedPreferences failed");
                }
                SharedPreferences.Editor preferencesEditor = sp_tag.edit();
                // Stored as a string, because initData and isFloatingWindowEnabled read it with
                // getString and parse it as an integer.
                preferencesEditor.putString("floating_window_config", "1");
                preferencesEditor.commit();
                floatingWindowEnabled = true;
            }else{
                SharedPreferences sp_tag = DebugOptionsCache.getSharedPreferences();
                if (sp_tag == null) {
                    LogUtils.d("PlayerAdapterSettingActivity", "getSharedPreferences failed");
                }
                SharedPreferences.Editor preferencesEditor = sp_tag.edit();
                preferencesEditor.putString("floating_window_config", "0");
                preferencesEditor.commit();
                floatingWindowEnabled = false;
            }
        }

    }

    /**
     * Walks the view tree recursively and toggles the enabled state of spinners, list views, edit
     * texts and buttons. Spinner and ListView are view groups, so they are tested inside the
     * ViewGroup branch and their own children are not visited. CheckBox is a Button subclass, so
     * checkboxes inside the given layouts are toggled too, while plain text views are left
     * unchanged.
     */
    public static void setViewGroupEnabled(ViewGroup root, boolean enabled) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                if (child instanceof Spinner) {
                    Spinner child_spin = (Spinner) child;
                    child_spin.setClickable(enabled);
                    child_spin.setEnabled(enabled);
                } else if (child instanceof ListView) {
                    ((ListView) child).setClickable(enabled);
                    ((ListView) child).setEnabled(enabled);
                } else {
                    setViewGroupEnabled((ViewGroup) child, enabled);
                }
            } else if (child instanceof EditText) {
                ((EditText) child).setEnabled(enabled);
                ((EditText) child).setClickable(enabled);
            } else if (child instanceof Button) {
                ((Button) child).setEnabled(enabled);
            }
        }
    }


}
