/*
 * Checks an incoming broadcast request in JSON form that asks to open a detail page, and adjusts
 * the play-parameter builder for that request. checkParams makes three checks in a fixed order:
 * the customer prefix, then history equal to -1, then a non-empty videoId. It logs and returns
 * false at the first check that fails, so later fields are never read. prepareBuilder sets the
 * source fields and then hands the builder on to the BroadcastAction base implementation.
 */
package com.norlelor.video.app.player.action;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.constants.BroadcastConstants;

import org.json.JSONObject;

public class DetailMessageAction extends BroadcastAction {
    /**
     * This tag is used for every log line in this class.
     */
    private final String ACTION_NAME_DETAIL = "openplay/broadcast/OpenDetailActionForMessage";

    @Override
    public boolean checkParams(JSONObject jsonObject) {
        // optString returns an empty string for a missing key, so an absent customer is rejected
        // by the empty check in isCustomerValid.
        String customer = jsonObject.optString("customer");
        LogUtils.d(ACTION_NAME_DETAIL, "customer = " + customer);
        if (!isCustomerValid(customer)) {
            return false;
        }
        //historyfield mandatory and must be -1
        String historyStr = jsonObject.optString("history");
        LogUtils.i(ACTION_NAME_DETAIL, "===history====" + "history:" + historyStr);
        // isEmpty short-circuits before any parsing. For example, "-1" and "-01" both pass because
        // both parse to -1, while "1", "abc" and a missing key fail.
        if (TextUtils.isEmpty(historyStr) || !isHistoryMinusOne(historyStr)) {
            LogUtils.e(ACTION_NAME_DETAIL, "[INVALID-PARAMTER]" + " [action:ACTION_DETAIL]" + "[reason:invalid field--history]"
                    + "[the history value should be -1: ]" + "[playInfo:" + jsonObject.toString() + "]");
            return false;
        }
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
     * The value is compared numerically, not as text. A value that does not parse, including one
     * too large for a long, throws NumberFormatException and is treated as not -1.
     */
    private static boolean isHistoryMinusOne(String historyStr) {
        try {
            return Long.parseLong(historyStr) == -1L;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Empty and wrong-prefix values are checked one after the other but log the same message, so
     * the log line does not show which of the two failed.
     */
    private boolean isCustomerValid(String customer) {
        if (TextUtils.isEmpty(customer)) {
            LogUtils.e(ACTION_NAME_DETAIL, "[INVALID-PARAMTER]" + " [action:ACTION_DETAIL]"
                    + "[reason:invalid field--customer]" + "[the customer value should start with : "
                    + BroadcastConstants.CUSTOMER_PREFIX + " ]"
                    + "[ customer :" + customer + "]");
            return false;
        }
        if (!customer.startsWith(BroadcastConstants.CUSTOMER_PREFIX)) {
            LogUtils.e(ACTION_NAME_DETAIL, "[INVALID-PARAMTER]" + " [action:ACTION_DETAIL]"
                    + "[reason:invalid field--customer]" + "[the customer value should start with : "
                    + BroadcastConstants.CUSTOMER_PREFIX + " ]"
                    + "[ customer :" + customer + "]");
            return false;
        }
        return true;
    }

    @Override
    protected void prepareBuilder(Context context, AlbumDetailPlayParamBuilder builder) {
        // Both fields are set before the base call, so the base implementation runs with them
        // already in place.
        builder.setFrom("openAPI");
        builder.setBuySource("");
        super.prepareBuilder(context, builder);
    }
}
