/*
 * Holds two feature flags, score and play record, both true by default and overridden by keys in a
 * JSON config string.
 */
package com.norlelor.video.player.lib.app.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

public class PlayerSupportConfig {
    private boolean supportScore;
    private boolean supportPlayRecord;

    public PlayerSupportConfig(String supportFunctionConfig) {
        this.supportScore=true;
        this.supportPlayRecord=true;
        parseConfig(supportFunctionConfig);
    }

    public boolean isSupportScore() {
        return this.supportScore;
    }

    public boolean isSupportPlayRecord() {
        return this.supportPlayRecord;
    }

    /**
     * Only the two known keys change a flag; other keys are ignored. Example:
     * {"support_score":false} sets score to false and leaves play record true. A null parse result
     * keeps both defaults.
     */
    private void parseConfig(String config) {
        JSONObject supportFunctionConfig = (JSONObject) JSON.parse(config);
        if (supportFunctionConfig != null) {
            Iterator it = supportFunctionConfig.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (key.equals("support_score")) {
                    this.supportScore = supportFunctionConfig.getBoolean("support_score");
                } else if (key.equals("support_playrecord")) {
                    this.supportPlayRecord = supportFunctionConfig.getBoolean("support_playrecord");
                }
            }
        }
    }
}
