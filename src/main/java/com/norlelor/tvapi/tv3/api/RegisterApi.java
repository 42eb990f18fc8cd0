/*
 * Runs the PAGE-group register call. On success it stores the answer in the register cache before
 * passing it on; failures reach the caller's callback unchanged.
 */
package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.tvapi.tv3.result.RegisterResult;

/**
 * Registers the device; its answer's token and settings are kept for the later calls.
 */
public final class RegisterApi extends CommonApi<RegisterResult> {
    public RegisterApi() {
        super(RegisterResult.class, Group.PAGE, "register");
    }

    @Override
    protected void execute(final IApiCallback<RegisterResult> callback, String... params) {
        super.execute(new IApiCallback<RegisterResult>() {
            @Override
            public void onSuccess(RegisterResult result) {
                // The cache is updated first, so code run from the caller's onSuccess already sees
                // the new values, such as the flag that ITVApi's drmEnabled reads.
                ApiDataCache.getRegisterDataCache().update(result);
                callback.onSuccess(result);
            }

            @Override
            public void onException(ApiException e) {
                callback.onException(e);
            }
        }, params);
    }
}
