/*
 * Forwards to AccountNameUtils.getErrorMessage, so a null exception gives an empty string and an
 * unknown code gives the code itself.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.util;

import com.norlelor.tvapi.tv3.ApiException;

/**
 * The text of an API error (see AccountNameUtils).
 */
public class ApiErrorUtils {
    public static String getErrorMessage(ApiException e) {
        return AccountNameUtils.getErrorMessage(e);
    }
}
