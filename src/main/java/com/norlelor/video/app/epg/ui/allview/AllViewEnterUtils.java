/*
 * Builds an AllViewInfoModel and starts AllViewActivity with it under the "intent_model" extra,
 * which is the key the activity reads back. There are two entry shapes. A source id and card id
 * make the manager fetch the card over the network, while a ready CardInfoModel is shown locally.
 * Both add FLAG_ACTIVITY_CLEAR_TOP, so an all-view activity already in the task is reused and the
 * activities above it are closed.
 */
package com.norlelor.video.app.epg.ui.allview;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.utils.ActivityUtils;

public class AllViewEnterUtils {
    /**
     * start all view activity from tab
     * @param sourceId data source id
     */
    public static void startFromTab(final Context context, final TabModel tabModel, final String sourceId, final String cardId, String tabSrc, String from){
        LogUtils.i("AllViewEnterUtils", "start allview activity,context=" + context + ", tabModel=" + tabModel + ",tabSrc=" + tabSrc + ",from=" + from);
        LogUtils.i("AllViewEnterUtils", "start allview activity sourceId = ", sourceId, " cardId = ", cardId);

        // Returns silently on a null tab or context; the log lines above still run and print the
        // null values.
        if (tabModel == null ||context == null) {
            return;
        }

        startActivity(context, sourceId, cardId, tabModel.getTitle(), tabModel.isVipTab(), tabModel.isAdTab(), tabModel.getBackImg(), tabModel.getChannelId(), tabSrc, from);
    }

    /**
     * Callable without a TabModel. The manager loads over the network only when both sourceId and
     * cardId are non-empty; otherwise it just logs an error and loads nothing.
     */
    public static void startActivity(final Context context, final String sourceId, final String cardId, String tabName, boolean isVip, boolean isAdTab, String backImage, int channelId, String tabSrc, String from) {
        Log.e("AllViewEnterUtils", "start allview activity, sourceId=" + sourceId);
        Intent intent = new Intent(context, AllViewActivity.class);
        AllViewInfoModel model = new AllViewInfoModel();
        model.setSourceId(sourceId);
        model.setCardId(cardId);
        model.setVip(isVip);
        model.setIsAdTab(isAdTab);
        model.setBackImage(backImage);
        model.setChannelId(channelId);
        model.setTabName(tabName);
        model.setFrom(from);
        model.setTabSrc(tabSrc);
        intent.putExtra("intent_model", model);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        ActivityUtils.startActivity(context, intent);
    }

    /**
     * start all view activity
     */
    public static void startFromCard(final Context context, final CardInfoModel model, String tabSrc, String from) {
        Intent intent = new Intent(context, AllViewActivity.class);
        AllViewInfoModel allViewInfoModel = new AllViewInfoModel();
        // A non-null card model takes priority over any source and card ids in
        // AllViewManager.loadData.
        allViewInfoModel.setCardInfoModel(model);
        allViewInfoModel.setTabSrc(tabSrc);
        allViewInfoModel.setFrom(from);
        intent.putExtra("intent_model", allViewInfoModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        ActivityUtils.startActivity(context, intent);
    }
}
