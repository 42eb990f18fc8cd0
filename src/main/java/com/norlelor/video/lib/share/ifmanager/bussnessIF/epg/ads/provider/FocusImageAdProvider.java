/*
 * Subclasses supply the list of HomeFocusImageAdModel ads. getInterface returns the provider
 * itself, so callers get this same object back.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.ads.provider;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.HomeFocusImageAdModel;
import java.util.List;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * The ads of the home screen's focus pictures.
 */
public abstract class FocusImageAdProvider implements BaseBusinessInterface {
    public abstract List<HomeFocusImageAdModel> getFocusAdList();

    @Override
    public Object getInterface() {
        return this;
    }
}
