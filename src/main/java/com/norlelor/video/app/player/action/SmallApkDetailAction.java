/*
 * Checks detail-page broadcast requests from the small-apk client. It stops at the first failing
 * field in the order customer, history, videoId, and logs the whole request JSON when history or
 * videoId fails. This class does not override prepareBuilder, so the base builder preparation
 * applies unchanged.
 */
package com.norlelor.video.app.player.action;

import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import org.json.JSONObject;

/**
 * Same checks as the message detail action, except that customer must start with
 * "com.norlelor.smallapk" instead of the shared prefix.
 */
public class SmallApkDetailAction extends BroadcastAction {
    private final String ACTION_NAME_DETAIL = "openplay/broadcast/OpenDetailActionForSmallApk";

    @Override
    public boolean checkParams(JSONObject jsonObject) {
        String customer = jsonObject.optString("customer");
        LogUtils.d(ACTION_NAME_DETAIL, "customer = " + customer);
        if (!isCustomerValid(customer)) {
            return false;
        }
        //historyfield mandatory and must be -1
        String historyStr = jsonObject.optString("history");
        LogUtils.i(ACTION_NAME_DETAIL, "===history====" + "history:" + historyStr);
        // An empty string from a missing key fails before parsing. "-1" passes, and so does
        // "-001", while "0" or "1" is rejected.
        if (TextUtils.isEmpty(historyStr) || !isMinusOne(historyStr)) {
            LogUtils.e(ACTION_NAME_DETAIL, "[INVALID-PARAMTER]" + " [action:ACTION_DETAIL]" + "[reason:invalid field--history]"
                    + "[the history value should be -1: ]" + "[playInfo:" + jsonObject.toString() + "]");
            return false;
        }
        // Any non-empty string is accepted as videoId, and its format is not checked.
        String videoId = jsonObject.optString("videoId");
        if (TextUtils.isEmpty(videoId)) {
            LogUtils.e(ACTION_NAME_DETAIL, "[INVALID-PARAMTER]" + " [action:ACTION_DETAIL]" + "[reason:missing field--videoId]"
                    + "[playInfo:" + jsonObject.toString() + "]");
            return false;
        }
        LogUtils.i(ACTION_NAME_DETAIL, "===checkParamsValidity===" + "videoId ==" + videoId);
        return true;
    }

    /**
     * Parsing to a long means a value out of long range is rejected through the
     * NumberFormatException path rather than by overflowing.
     */
    private static boolean isMinusOne(String value) {
        try {
            return Long.parseLong(value) == -1L;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private boolean isCustomerValid(String customer) {
        // One combined condition covers both empty and wrong-prefix values. startsWith is
        // case-sensitive, so "com.norlelor.smallapk.tv" passes but "com.norlelor.smallApk" fails.
        if (TextUtils.isEmpty(customer) || !customer.startsWith("com.norlelor.smallapk")) {
            LogUtils.e(ACTION_NAME_DETAIL, "[INVALID-PARAMTER]" + " [action:ACTION_DETAIL]"
                    + "[reason:invalid field--customer]" + "[the customer value should start with : "
                    + "com.norlelor.smallapk" + " ]"
                    + "[ customer :" + customer + "]");
            return false;
        }
        return true;
    }
}
