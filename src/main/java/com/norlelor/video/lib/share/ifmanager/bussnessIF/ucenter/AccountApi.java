/*
 * Business interface over the account's stored data: vap type, a level that can also be set, a
 * stored string, and updateUserInfo, which returns a boolean. Wrapper adds getInterface and a
 * checked asInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface AccountApi extends BaseBusinessInterface {
    int getVapType();
    int getLevel();
    void setLevel(int level);
    String getStoredString();
    boolean updateUserInfo();

    abstract class Wrapper implements AccountApi {
        @Override
        public Object getInterface() {
            return this;
        }

        public static AccountApi asInterface(Object object) {
            if (object instanceof AccountApi) {
                return (AccountApi) object;
            }
            return null;
        }
    }
}
