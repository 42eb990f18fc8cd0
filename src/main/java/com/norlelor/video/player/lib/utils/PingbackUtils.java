/*
 * Reduces an "&"-separated key=value pingback string to the keys listed in COMMON_PINGBACK_FIELDS
 * and returns the result without its leading "&".
 */
package com.norlelor.video.player.lib.utils;

import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class PingbackUtils {
    /**
     * Whitelist of keys; key matching is exact and case-sensitive through equalsNullSafe.
     */
    public static final String[] COMMON_PINGBACK_FIELDS = {"pf", "p", "p1", "u", "deviceid", "firmver", "hwver", "nu", "v", "dt", "chip", "mod", "memory", "re", "os", "core", "mac", "launchmode", "hostv", "highperformance"};

    // Removes every "&key=value" pair whose key is not one of the common pingback fields
    public static String getFinalCommonPingbackFields(String fields) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/PingbackUtils", ">>getFinalCommonPingbackFields " + fields);
        }
        String result;
        // Null or empty input returns null.
        if (StringParser.allEmpty(fields)) {
            result = null;
        } else {
            if (fields.startsWith("&")) {
                result = fields.replaceFirst("&", "");
            } else {
                result = fields;
            }
            // Splits the original string, so a leading "&" yields an empty first element that is
            // skipped below.
            String[] pairs = fields.split("&");
            if (pairs != null && pairs.length >= 1) {
                for (String pair : pairs) {
                    if (!StringParser.allEmpty(pair)) {
                        // The key is the text before the first "="; a pair without "=" uses the
                        // whole pair as its key.
                        String[] keyValue = pair.split("=");
                        boolean isCommonField = false;
                        if (keyValue != null && keyValue.length >= 1) {
                            String key = keyValue[0];
                            for (String commonField : COMMON_PINGBACK_FIELDS) {
                                if (StringParser.equalsNullSafe(key, commonField)) {
                                    isCommonField = true;
                                    break;
                                }
                            }
                        }
                        if (!isCommonField) {
                            // Removes every occurrence of "&" plus the pair. Example: "&pf=1&zz=2"
                            // becomes "pf=1".
                            result = result.replace("&" + pair, "");
                        }
                    }
                }
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/PingbackUtils", "<<getFinalCommonPingbackFields ret=" + result);
                }
            } else {
                // Reached when the split yields no elements, as for input "&", which returns null.
                result = null;
            }
        }
        return result;
    }
}
