/*
 * Builds a NetDiagnoseController from the TVApi passport device id and the domain name in the app
 * config, so callers need only a context and the shared NetDiagnoseInfo.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import android.content.Context;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

public class DefaultNetDiagnoseController extends NetDiagnoseController {
    public DefaultNetDiagnoseController(Context context, NetDiagnoseInfo info) {
        // Device id and core domain are read once here.
        super(context, info, TVApi.getTVApiProperty().getPassportDeviceId(), AppCapabilityManager.getInstance().getAppConfig().getDomainName());
    }
}
