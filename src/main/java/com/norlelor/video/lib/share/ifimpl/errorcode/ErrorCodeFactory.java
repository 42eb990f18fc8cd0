/*
 * Returns a new ErrorCodeProvider, typed as IErrorCodeProvider, on every call to create.
 */
package com.norlelor.video.lib.share.ifimpl.errorcode;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.IErrorCodeProvider;

public class ErrorCodeFactory {
    public static IErrorCodeProvider create() {
        return new ErrorCodeProvider();
    }
}
