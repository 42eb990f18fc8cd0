/*
 * Business interface over the stored messages: add, check, remove, set state, count unread, and
 * reach the IMsgManager. The Wrapper returns itself as the interface and casts objects to it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import java.util.List;

public interface IMsgService extends BaseBusinessInterface {
    void addMsg(IMsgContent content);
    boolean isMsgExist(IMsgContent content);
    void removeMsg(IMsgContent content);
    /**
     * Sets one int state on every message in the list at once.
     */
    void setMsgState(int state, List<IMsgContent> contents);
    IMsgManager getImsgManager();
    int getUnreadCount();

    abstract class Wrapper implements IMsgService {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Gives null instead of throwing when the object is null or of another type.
         */
        public static IMsgService asInterface(Object object) {
            if (object instanceof IMsgService) {
                return (IMsgService) object;
            }
            return null;
        }
    }
}
