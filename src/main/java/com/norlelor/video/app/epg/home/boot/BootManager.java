/*
 * Keeps the boot-time settings in the "boot" preference store and decides whether a device model
 * is blocked. Two flags, shield_boot and user_boot, are read by the boot receiver, and auto-start
 * goes ahead only when shield_boot is false and user_boot is true. A comma-separated model list is
 * stored under shield_list, with a built-in list as the fallback, and isShieldedModel tests a
 * model against a list such as the one getShieldList returns. Every method is static and keeps no
 * state of its own; each call obtains the store by name.
 */
package com.norlelor.video.app.epg.home.boot;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

import java.util.regex.Pattern;

/**
 * 开机管理
 */
public class BootManager {

    /**
     * 是否黑名单中的机型
     */
    public static boolean isShieldedModel(String shieldList, String model) {
        // Each non-empty entry is a regular expression that must match the whole model string, and
        // the first match ends the loop. Example: with list "A1,,B2" and model "B2", the empty
        // middle entry is skipped and "B2" matches, so the result is true; model "B2X" gives
        // false.
        boolean shielded = false;

        // A null or empty list blocks no model.
        if (!TextUtils.isEmpty(shieldList)) {
            String[] packageNames = shieldList.split(",");
            for (String pack : packageNames) {
                if (!TextUtils.isEmpty(pack) && Pattern.matches(pack, model)) {
                    shielded = true;
                    break;
                }
            }
        }

        return shielded;
    }

    /**
     * 保存机型黑名单
     */
    public static void saveShieldList(Context context, String shieldList) {
        PreferenceHelper helper = PreferenceHelper.obtain(context, "boot");
        helper.putString("shield_list", shieldList);
    }

    /**
     * 获取机型黑名单
     */
    public static String getShieldList(Context context) {
        PreferenceHelper helper = PreferenceHelper.obtain(context, "boot");
        // The built-in list is passed as the fallback for when nothing has been saved. Its entries
        // contain no regex metacharacters, so each one acts as an exact, case-sensitive match.
        return helper.getString("shield_list", "MiTV4A,MiBOX3,MiBOX3_PRO,MiBOX2,MiTV4,MiBOX_mini,CHD3700i_512M,"
                                          + "MiTV3S,Hi3798MV200,MiTV3S-48,C3000i,PULIER_RK28_XX,MiTV3,VAM_3128,"
                                          + "MiTV2-49,WASU_AND_TERM_512M_PB818,CHD3000iD,we30pro,MiTV2-40,we30c,"
                                          + "BSL_R10,VSOON_3128,MiTV3S-43,CH_MST648_73_1G,VAM_3368Y,MiTV2S-48,"
                                          + "VAM_3368,GREAT_ALLE4K3,VAM_3229LY,MiTV2-55,C5000i,ider_bba41,PPTV-50C2S4K,"
                                          + "32E8_LJ6F,PULIER_H2,MIBOX3,MiBOX4,TL43U1TRE,TL50U1TRE,TL55U1TRE,TL65U1TRE,MiBOX3S,TL75U1TRE");
    }

    /**
     * 是否被关闭开机功能。
     *
     * @return if it has been shielded, return true.
     */
    public static boolean isShieldBoot(Context context) {
        PreferenceHelper helper = PreferenceHelper.obtain(context, "boot");
        boolean shield = helper.getBoolean("shield_boot", false);

        LogUtils.d("BootManager", "Shield:" + shield);

        return shield;
    }

    public static void setShieldBoot(Context context, boolean shield) {
        LogUtils.d("BootManager", "saveShield:" + shield);
        PreferenceHelper helper = PreferenceHelper.obtain(context, "boot");
        helper.putBoolean("shield_boot", shield);
    }

    /**
     * 是否由用户开启
     */
    public static boolean isUserBoot(Context context) {
        PreferenceHelper helper = PreferenceHelper.obtain(context, "boot");
        return helper.getBoolean("user_boot", false);
    }

    public static void setUserBoot(Context context, boolean boot) {
        PreferenceHelper helper = PreferenceHelper.obtain(context, "boot");
        helper.putBoolean("user_boot", boot);
    }

}
