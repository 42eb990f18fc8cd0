/*
 * Refreshes the top bar resource. The locally stored data is shown first. Then the resource id for
 * the TOPBAR operation image is taken from the dynamic result and fetched through
 * ITVApi.resourceApi().callSync. A non-empty EPG list replaces the stored data through
 * updateTopBarResource, and a missing id, a null result, an empty list or an API exception clears
 * it. So every run ends with the provider either updated or cleared.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.home.data.cache.TopBarResourceProvider;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;

import java.util.List;

public class StartTopBarResourceRequestTask extends BaseTask {
    @Override
    public String identifier() {
        // The class name serves as the identifier, so every instance of this task reports the same
        // identifier.
        return getClass().getName();
    }

    @Override
    public void invoke() {
        fetchResourceData();
    }

    @Override
    public void onOneTaskFinished() {
    }

    private void fetchResourceData() {
        LogUtils.d("home/StartTopBarResourceRequestTask", "fetchResourceData begin..");
        // Stored data is shown before any request is made, so earlier content appears first, even
        // though a later branch may clear it.
        TopBarResourceProvider.getInstance().showLocalStoreData();
        IDynamicResult dynamicResult = ServiceManager.getInstance().getDynamicResult();
        // Stays null when the dynamic result is missing, which leads to the clearing branch below.
        String resourceId = null;
        if (dynamicResult != null) {
            resourceId = dynamicResult.getSpecifiedOperateImageResId(IDynamicResult.OperationImageType.TOPBAR);
            LogUtils.d("home/StartTopBarResourceRequestTask", "fetchResourceData, resource id : " + resourceId);
        } else {
            LogUtils.d("home/StartTopBarResourceRequestTask", "fetchResourceData, get dynamic data, dynamicResult is null");
        }
        if (!StringUtils.isEmpty(resourceId)) {
            ITVApi.resourceApi().callSync(new IApiCallback<ResourceResult>() {

                @Override
                public void onSuccess(ResourceResult result) {
                    handleResourceResult(result);
                }

                // A null result and an empty EPG list both count as no resource and clear the
                // stored data instead of keeping the old content.
                public void handleResourceResult(ResourceResult result) {
                    if (result == null) {
                        LogUtils.d("home/StartTopBarResourceRequestTask", "fetchResourceData, onSuccess, ApiResultChannelLabels is null");
                        TopBarResourceProvider.getInstance().clearLocalStoreData();
                        return;
                    }
                    List<EPGData> epgList = result.epg;
                    if (ListUtils.isEmpty(epgList)) {
                        LogUtils.d("home/StartTopBarResourceRequestTask", "fetchResourceData, onSuccess, epgList is null");
                        TopBarResourceProvider.getInstance().clearLocalStoreData();
                        return;
                    }
                    TopBarResourceProvider.getInstance().updateTopBarResource(epgList);
                }

                @Override
                public void onException(ApiException e) {
                    // Any API failure clears the stored data, the same as an empty response.
                    LogUtils.d("home/StartTopBarResourceRequestTask", "fetchResourceData, onException, ApiException e ", e);
                    TopBarResourceProvider.getInstance().clearLocalStoreData();
                }
            }, resourceId, "0", "60", "0");
        } else {
            // With no resource id the stored data is cleared, so a top bar resource no longer
            // named by the dynamic result stops appearing.
            TopBarResourceProvider.getInstance().clearLocalStoreData();
        }
    }
}
