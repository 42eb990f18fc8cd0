/*
 * Both calls take the album's qpId and return nothing; the result comes back through an
 * IVrsCallback of ApiResult. Wrapper gives getInterface as the object itself and asInterface as a
 * checked cast that otherwise returns null.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * Subscribes the user to an album that is not out yet, or cancels that.
 */
public interface ISubscribeProvider extends BaseBusinessInterface {
    void addSubscribe(IVrsCallback<ApiResult> callback, String qpId);

    void cancelSubscribe(IVrsCallback<ApiResult> callback, String qpId);

    abstract class Wrapper implements ISubscribeProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        public static ISubscribeProvider asInterface(Object object) {
            if (object instanceof ISubscribeProvider) {
                return (ISubscribeProvider) object;
            }
            return null;
        }
    }
}
