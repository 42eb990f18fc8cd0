/*
 * Fetches the confs configuration and keeps the stored promotion text in line with it, signalling
 * listeners through EventBus. The callback posts "dynamic_request_finished" on success and failure
 * alike. It posts "houyi_person_promotion" when the text is replaced or, on failure, cleared to an
 * empty string.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import android.util.Log;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ConfsResult;
import com.norlelor.video.lib.share.bus.EventBus;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

public class ConfsTask extends BaseTask
{


    public ConfsTask()
    {
    }

    @Override
    public void onOneTaskFinished()
    {
    }

    public void invoke() {
        ITVApi.confsApi().callSync(new IApiCallback() {
            @Override
            public void onSuccess(Object t) {
                handleConfsResult((ConfsResult) t);
            }

            @Override
            public void onException(ApiException e) {
                Log.d("Confs", "exception");
                // On failure the text is reset to empty and both events fire unconditionally, so
                // listeners are notified even if the text was already empty.
                ServiceManager.getPromotionTextProvider().setPromotionText("");
                EventBus.getInstance().post("dynamic_request_finished");
                EventBus.getInstance().post("houyi_person_promotion");
            }

            public void handleConfsResult(ConfsResult confsResult) {
                // A null result or missing operations leaves the stored text as it is, and only
                // the finished event fires.
                if (confsResult != null && confsResult.operations != null) {
                    String personnalPromotion = ServiceManager.getPromotionTextProvider().getPromotionText();
                    // The promotion event fires only when the text changed. A null stored text
                    // always counts as a change.
                    if (personnalPromotion == null || !personnalPromotion.equals(confsResult.operations.houyi_person_promotion_text)) {
                        ServiceManager.getPromotionTextProvider().setPromotionText(confsResult.operations.houyi_person_promotion_text);
                        EventBus.getInstance().post("houyi_person_promotion");
                    }
                }
                // Posted after the promotion event on every success path, including when the text
                // did not change.
                EventBus.getInstance().post("dynamic_request_finished");
            }
        }, ServiceManager.getApiParamsProvider().getConfsParams());
    }
}
