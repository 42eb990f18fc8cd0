/*
 * Declares the gift request, which takes a cookie, an activity id and a platform and reports back
 * to an AbstractGiftProvider. Base returns itself from getInterface and casts objects with
 * asInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.api;

import com.norlelor.video.lib.share.ifimpl.api.AbstractGiftProvider;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IGiftApi extends BaseBusinessInterface {
    void signAndGetActivityDetail(String cookie, String giftActivityId, String platForm, AbstractGiftProvider callback);

    abstract class Base implements IGiftApi {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null for null, or for any object that does not implement IGiftApi, so callers
         * must check the result.
         */
        public static IGiftApi asInterface(Object object) {
            if (object instanceof IGiftApi) {
                return (IGiftApi) object;
            }
            return null;
        }
    }
}
