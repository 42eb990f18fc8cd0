/*
 * Declares the business interface for building pingback parameter maps for card items and for
 * sending pingbacks from a PingbackBean or from a prepared map. PingbackServiceBase lets an
 * implementation hand itself out through getInterface, and of() turns an object obtained that way
 * back into a PingbackService.
 */
package com.norlelor.video.lib.share.pingback2;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.bean.PingbackBean;
import com.norlelor.video.lib.share.uikit2.action.data.SubscribeBtnActionData;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;

import java.util.HashMap;

public interface PingbackService extends BaseBusinessInterface {

    HashMap<String, String> getPingbackParams(Context context, String stub, BaseCardItem item);

    HashMap<String, String> getPingbackParamsWithArgs(Context context, String stub, BaseCardItem item, Object... args);

    void sendPingback(Context context, PingbackBean bean, BaseCardItem item);

    void sendPingbackWithExtras(Context context, PingbackBean bean, BaseCardItem item, String extraParamsAsc, String extraParamsDesc);

    void sendSubscribePingback(Context context, SubscribeBtnActionData subscribeData, BaseCardItem item);

    void sendPingbackParams(Context context, HashMap<String, String> params);

    void reportPingbackParams(HashMap<String, String> params);

    void sendPingbackEvent(Context context, PingbackBean bean, BaseCardItem item);

    abstract class PingbackServiceBase implements PingbackService {

        @Override
        public Object getInterface() {
            return PingbackServiceBase.this;
        }

        /**
         * Returns obj cast to PingbackService, or null when obj is null or of any other type, so
         * callers have to check the result before use.
         */
        public static PingbackService of(Object obj) {
            if (obj != null && obj instanceof PingbackService) {
                return (PingbackService) obj;
            }
            return null;
        }
    }
}
