/*
 * Builds the query-string fragments and platform code for player requests from PlayerConfig2. Push
 * mode decides which profile source properties are used.
 */
package com.norlelor.video.player.lib.app.common;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;

public class PushParamsConfig {
    private PlayerConfig2 playerSettings;
    private Context context;

    public PushParamsConfig(PlayerConfig2 setting, Context context) {
        this.playerSettings = setting;
        this.context = context;
    }

    /**
     * Each part starts with "&" so it can be appended to an existing query. Push gives
     * "&vt=2&dfp=…&src=<push src>&k_src=<remote src>&vt_prot=<protocol>". Non-push gives
     * "&vt=0&dfp=…&src=<local src>".
     */
    public String buildFullParams() {
        boolean isPush = this.playerSettings.isPush();
        StringBuilder sb = new StringBuilder();
        sb.append("&vt=").append(isPush ? "2" : "0");
        sb.append("&dfp=").append(this.playerSettings.getDfp());
        if (isPush) {
            sb.append("&src=").append((String) this.playerSettings.getProperty("s_profile_push_src"));
            sb.append("&k_src=").append((String) this.playerSettings.getProperty("s_profile_remote_src"));
            sb.append("&vt_prot=").append(this.playerSettings.getPushProtocol());
        } else {
            sb.append("&src=").append((String) this.playerSettings.getProperty("s_profile_local_src"));
        }
        return sb.toString();
    }

    /**
     * Same as buildFullParams but never adds vt_prot; the two must stay in step for the other
     * keys.
     */
    public String buildParamsWithoutProtocol() {
        boolean isPush = this.playerSettings.isPush();
        StringBuilder sb = new StringBuilder();
        sb.append("&vt=").append(isPush ? "2" : "0");
        sb.append("&dfp=").append(this.playerSettings.getDfp());
        if (isPush) {
            sb.append("&src=").append((String) this.playerSettings.getProperty("s_profile_push_src"));
            sb.append("&k_src=").append((String) this.playerSettings.getProperty("s_profile_remote_src"));
        } else {
            sb.append("&src=").append((String) this.playerSettings.getProperty("s_profile_local_src"));
        }
        return sb.toString();
    }

    /**
     * Reads the same property as the src parameter above, so it matches the src sent for the
     * current mode.
     */
    public String getPlatformCode() {
        String platformCode;
        if (this.playerSettings.isPush()) {
            platformCode = (String) this.playerSettings.getProperty("s_profile_push_src");
        } else {
            platformCode = (String) this.playerSettings.getProperty("s_profile_local_src");
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/app/PushParamsConfig", "getPlatformCode: return " + platformCode);
        }
        return platformCode;
    }

    /** The vrs query of a dash (on-demand) request: the full params, push protocol included. */
    public String getVrsParamDash() {
        return buildFullParams();
    }

    /** The vrs query of a live request, which takes no push protocol. */
    public String getVrsParamLive() {
        return buildParamsWithoutProtocol();
    }
}
