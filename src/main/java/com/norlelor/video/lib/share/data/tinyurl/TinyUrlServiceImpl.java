/*
 * Shortens a URL through tinyUrlApi and relays the result or the error to a Callback through
 * CallbackHelper. Unlike the search fetches, it calls callSync instead of callAsync and sends no
 * subscribe notice first. It logs the input, any error code and message, and the short URL it gets
 * back.
 */
package com.norlelor.video.lib.share.data.tinyurl;

import android.util.Log;

import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.TinyUrlResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.data.Callback;
import com.norlelor.video.lib.share.data.CallbackHelper;

public class TinyUrlServiceImpl implements TinyUrlService {

    @Override
    public void fetchTinyUrl(final Callback<TinyUrlResult, ApiException> callback, String url, String expire) {
        Log.i("tinyurl_dev", "getTinyUrl");
        Log.i("tinyurl_dev", "getTinyUrl url:" + url);
        Log.i("tinyurl_dev", "getTinyUrl expire :" + expire);
        ITVApi.tinyUrlApi().callSync(new IApiCallback<TinyUrlResult>() {
            @Override
            public void onSuccess(TinyUrlResult tinyUrlResult) {
                handleTinyUrl(tinyUrlResult);

            }

            @Override
            public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                Log.i("tinyurl_dev", "getTinyUrl exception e:" + e.getCode() + " ," + e.getException().getMessage());

                // Converts the error the same way the search fetches do, and likewise expects a
                // non-null wrapped cause.
                CallbackHelper.notifyError(callback,
                        new ApiException(e.getException().getMessage(), e.getCode(),
                                String.valueOf(e.getHttpCode()),
                                e.getUrl(), null));
            }

            public void handleTinyUrl(TinyUrlResult tinyUrlResult) {
                // Reading data.tinyurl for the log expects data to be non-null; otherwise this
                // throws before the callback is notified.
                Log.i("tinyurl_dev", "getTinyUrl success url :" + tinyUrlResult.data.tinyurl);
                CallbackHelper.notifyResult(callback, tinyUrlResult);

            }
        }, url, expire);
    }
}
