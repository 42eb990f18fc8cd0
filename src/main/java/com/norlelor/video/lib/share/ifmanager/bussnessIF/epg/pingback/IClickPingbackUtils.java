/*
 * Business interface for click pingbacks: it builds the field map for a clicked item, sends a
 * prepared map, or builds and sends one from ClickPingbackParams. The Wrapper returns itself as
 * the interface and casts objects to it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback;

import android.content.Context;
import java.util.HashMap;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.params.ClickPingbackParams;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import java.util.Map;

public interface IClickPingbackUtils extends BaseBusinessInterface {
    void sendPingback(Map<String, String> pingBackMap);
    /**
     * Returns the fields as a map without sending them; the caller can add to it and pass it to
     * sendPingback.
     */
    HashMap<String, String> buildClickPingback(Context context, String itemPingbackPos, Object item, IMultiSubjectInfoModel multiSubjectInfo);
    /**
     * Takes the item as Object, so the implementation decides which item types it reads.
     */
    void sendClickPingback(Context context, ClickPingbackParams params, Object item, String itemName, String viewPos);

    abstract class Wrapper implements IClickPingbackUtils {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Gives null instead of throwing when the object is null or of another type.
         */
        public static IClickPingbackUtils asInterface(Object object) {
            if (object instanceof IClickPingbackUtils) {
                return (IClickPingbackUtils) object;
            }
            return null;
        }
    }
}
