package com.norlelor.video.app.player.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.app.player.ui.config.view.ViewLayoutConfig;
import com.norlelor.video.app.player.ui.config.view.style.VipViewConfig;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

/**
 * The player options the user's own use changes, kept in the "player_settings" preferences:
 * single movie loop, and whether the new-feature icons of loop, speed and just-look still show.
 */
public class PlayerSettings {
    private static final String PREFS = "player_settings";
    private static PlayerSettings instance;
    private ViewLayoutConfig viewLayoutConfig;

    public static synchronized PlayerSettings getInstance() {
        if (instance == null) {
            instance = new PlayerSettings();
        }
        return instance;
    }

    /**
     * Layout of the setting panel's seek bar views.
     */
    public synchronized ViewLayoutConfig getViewLayoutConfig() {
        if (viewLayoutConfig == null) {
            viewLayoutConfig = new VipViewConfig();
        }
        return viewLayoutConfig;
    }

    private static SharedPreferences prefs() {
        return AppRuntimeEnv.get().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean isSingleMovieLoop() {
        return prefs().getBoolean("single_movie_loop", false);
    }

    public static void setSingleMovieLoop(boolean loop) {
        put("single_movie_loop", loop);
    }

    /**
     * The loop option's "new" icon shows until the user has used the option once.
     */
    public static boolean isLoopIconShown() {
        return prefs().getBoolean("loop_dirty", true);
    }

    public static void setLoopDirty(boolean dirty) {
        put("loop_dirty", dirty);
    }

    public static boolean isSpeedIconHidden() {
        return prefs().getBoolean("speed_selected", false);
    }

    public static void setSpeedSelected(boolean selected) {
        put("speed_selected", selected);
    }

    public static boolean shouldHideJustLookIcon() {
        return prefs().getBoolean("just_look_guide", false);
    }

    public static void setJustLookGuide(boolean shown) {
        put("just_look_guide", shown);
    }

    /**
     * Guide tips show unless turned off in the preferences.
     */
    public static boolean isGuideTipDisabled() {
        return prefs().getBoolean("guide_tip_disabled", false);
    }
}
