/*
 * Formats account text for display and saves the account name under the "account" key that
 * GalaAccountProvider reads. Error texts are looked up by code through the error code provider,
 * falling back to the code itself.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.util;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.store.AccountStore;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeModel;

/**
 * How the account is named on screen: a phone number with its middle digits hidden, a long name
 * cut short; and the text of a login error.
 */
public class AccountNameUtils {
    private static final int MAX_NAME_LENGTH = 12;

    /** 13812345678 becomes 138****5678; anything shorter than 7 characters is kept. */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // At exactly 7 characters the stars are inserted between the first three and the last four
        // characters, so nothing is hidden; from 8 characters on, the middle ones are replaced.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String formatName(String name) {
        if (name == null || name.length() <= MAX_NAME_LENGTH) {
            return name;
        }
        // For example, a 15-character name keeps its first 12 characters plus "...", and a
        // 12-character name is returned whole.
        return name.substring(0, MAX_NAME_LENGTH) + "...";
    }

    public static void saveAccountName(String name) {
        AccountStore.getInstance().put(AppRuntimeEnv.get().getApplicationContext(), "account", name);
    }

    /** The text of the error's code, or its code when no text is known. */
    public static String getErrorText(com.norlelor.tvapi.tv3.ApiException e) {
        return e == null ? "" : textOf(e.getCode());
    }

    public static String getErrorMessage(com.norlelor.tvapi.tv3.ApiException e) {
        return getErrorText(e);
    }

    private static String textOf(String code) {
        ErrorCodeModel model = ServiceManager.getErrorCodeProvider().getErrorCodeModel(code);
        return model != null ? model.getContent() : code;
    }
}
