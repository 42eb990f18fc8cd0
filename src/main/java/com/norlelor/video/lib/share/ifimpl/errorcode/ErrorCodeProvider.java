/*
 * Nothing is cached here: each call reads the text afresh from the dynamic provider's current
 * result.
 */
package com.norlelor.video.lib.share.ifimpl.errorcode;

import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.IErrorCodeProvider;

/**
 * The text shown for an error code, from the server's dynamic settings; null for a code they do
 * not name.
 */
class ErrorCodeProvider extends IErrorCodeProvider.Wrapper {
    @Override
    public ErrorCodeModel getErrorCodeModel(String code) {
        String text = ServiceManager.getDynamicProvider().getDynamicResult().getErrorText(code);
        // Only a non-null text is wrapped, so callers can tell an unknown code from a known one.
        return text == null ? null : new ErrorCodeModel(code, text);
    }
}
