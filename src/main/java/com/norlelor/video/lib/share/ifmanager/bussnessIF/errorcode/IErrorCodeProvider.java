/*
 * Business interface that looks up the ErrorCodeModel for a code; the Wrapper returns itself as
 * the interface and casts objects to it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IErrorCodeProvider extends BaseBusinessInterface {
    /**
     * Takes the code as text, the same form ErrorCodeModel stores.
     */
    ErrorCodeModel getErrorCodeModel(String code);

    abstract class Wrapper implements IErrorCodeProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IErrorCodeProvider asInterface(Object object) {
            if (object instanceof IErrorCodeProvider) {
                return (IErrorCodeProvider) object;
            }
            return null;
        }
    }
}
