/*
 * Both public methods go through call, which starts an async request on the chosen CommonApi with
 * the qpId and the account's current auth cookie. It then forwards the success result, or the
 * exception rewrapped, to the caller's IVrsCallback. The two endpoint objects are static and
 * shared by every request.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.subscribe;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api.CommonApi;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.ISubscribeProvider;

/**
 * Sends the user's subscriptions to the server ("subscribe_add" / "subscribe_cancel", with the
 * album id and the passport cookie) and tells the caller how it went.
 */
public class SubscribeProvider extends ISubscribeProvider.Wrapper {
    /**
     * Eager singleton: the private constructor leaves getInstance as the only way to obtain it.
     */
    private static final SubscribeProvider sInstance = new SubscribeProvider();
    private static final CommonApi<ApiResult> ADD_API = new CommonApi<ApiResult>(ApiResult.class, CommonApi.Group.TV, "subscribe_add");
    private static final CommonApi<ApiResult> CANCEL_API = new CommonApi<ApiResult>(ApiResult.class, CommonApi.Group.TV, "subscribe_cancel");

    public static SubscribeProvider getInstance() {
        return sInstance;
    }

    private SubscribeProvider() {
    }

    @Override
    public void addSubscribe(IVrsCallback<ApiResult> callback, String qpId) {
        call(ADD_API, callback, qpId);
    }

    @Override
    public void cancelSubscribe(IVrsCallback<ApiResult> callback, String qpId) {
        call(CANCEL_API, callback, qpId);
    }

    /**
     * The cookie is read from the account manager on each call, so a login change between calls is
     * used by the next request. The callback must be non-null, since both branches call it without
     * a check.
     */
    private static void call(CommonApi<ApiResult> api, final IVrsCallback<ApiResult> callback, String qpId) {
        api.callAsync(new IApiCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                callback.onSuccess(result);
            }

            @Override
            public void onException(ApiException e) {
                // Converts the tvapi ApiException into the video api ApiException, keeping its
                // code and passing the original as the second argument.
                callback.onException(new com.norlelor.video.api.ApiException(e.getCode(), e));
            }
        }, qpId, ServiceManager.getAccountManager().getAuthCookie());
    }
}
