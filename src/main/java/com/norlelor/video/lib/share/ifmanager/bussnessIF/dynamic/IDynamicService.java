/*
 * Declares four getters that each return an IDynamicResult, so callers read settings through the
 * same accessors whichever getter they use. Wrapper returns itself from getInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IDynamicService extends BaseBusinessInterface {
    IDynamicResult getDynamicResult();
    IDynamicResult getDynamicConfig();
    IDynamicResult getConfig();
    IDynamicResult getDailyConfig();

    abstract class Wrapper implements IDynamicService {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Null, or an object that is not an IDynamicService, gives null.
         */
        public static IDynamicService asInterface(Object object) {
            if (object instanceof IDynamicService) {
                return (IDynamicService) object;
            }
            return null;
        }
    }
}
