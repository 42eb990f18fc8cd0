/*
 * Turns a failed API call into a plain error model, then maps that model to a UI error event.
 * Network failures are split by the current connection state; other failures map by API code.
 */
package com.norlelor.video.app.epg.home.data.tool;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.lib.framework.core.network.state.NetStateManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.data.data.Model.ApiExceptionModel;
import com.norlelor.video.lib.share.uikit2.data.data.Model.ErrorEvent;

public class ApiExceptionUtils {
    /**
     * A null exception yields an empty model. The nested exception's message is copied only for
     * codes E102, E103 or E104 and only when a nested exception exists.
     */
    public static ApiExceptionModel toExceptionModel(ApiException apiException) {
        ApiExceptionModel apiExceptionModel = new ApiExceptionModel();
        if (apiException != null) {
            Exception exception = apiException.getException();
            String code = apiException.getCode();
            if (exception != null && ("E102".equals(code) || "E103".equals(code) || "E104".equals(code))) {
                apiExceptionModel.setErrorMessage(exception.getMessage());
            }
            apiExceptionModel.setApiCode(code);
            // Concatenating with "" turns the HTTP code into text, e.g. -50 becomes "-50", the
            // value toErrorEvent tests for.
            apiExceptionModel.setHttpCode(apiException.getHttpCode() + "");
            apiExceptionModel.setErrorUrl(apiException.getUrl());
        }
        return apiExceptionModel;
    }

    public static ErrorEvent toErrorEvent(ApiExceptionModel apiExceptionModel) {
        ErrorEvent errorEvent;
        ErrorEvent errorEvent2 = ErrorEvent.C_SUCCESS;
        // A null model maps to C_SUCCESS and returns before any logging.
        if (apiExceptionModel == null) {
            return errorEvent2;
        }
        String httpCode = apiExceptionModel.getHttpCode();
        String apiCode = apiExceptionModel.getApiCode();
        ErrorEvent errorEvent3 = ErrorEvent.C_SUCCESS;
        // HTTP code "-50" takes precedence over the API code. The event then depends only on the
        // net state at call time: 0 gives NONET, 3 or 4 gives INTERNET, and any other state gives
        // SERVER.
        if ("-50".equals(httpCode)) {
            int netState = NetStateManager.getInstance().getNetState();
            LogUtils.d("EPG/home/ApiExceptionUtils", "dealApiException() get net state:" + netState);
            if (netState == 0) {
                errorEvent = ErrorEvent.C_ERROR_NONET;
            } else if (netState == 3 || netState == 4) {
                errorEvent = ErrorEvent.C_ERROR_INTERNET;
            } else {
                errorEvent = ErrorEvent.C_ERROR_SERVER;
            }
        } else {
            // Each listed API code maps to its own event; any other code, including null, falls
            // through to C_ERROR_E_OTHER.
            if ("E100".equals(apiCode)) {
                errorEvent = ErrorEvent.C_ERROR_E000054;
            } else if ("E004".equals(apiCode)) {
                errorEvent = ErrorEvent.C_ERROR_E000012;
            } else if ("E003".equals(apiCode)) {
                errorEvent = ErrorEvent.C_ERROR_E000001;
            } else if ("-100".equals(apiCode)) {
                errorEvent = ErrorEvent.C_ERROR_JSON;
            } else if ("-1010".equals(apiCode)) {
                errorEvent = ErrorEvent.C_ERROR_MAC;
            } else {
                errorEvent = ErrorEvent.C_ERROR_E_OTHER;
            }
        }
        LogUtils.d("EPG/home/ApiExceptionUtils", "generateErrorEvent httpcode = " + httpCode + ", api code = " + apiCode + " errorEvent=" + errorEvent);
        return errorEvent;
    }
}
