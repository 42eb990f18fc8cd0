/*
 * Holds the home screen's focus-image ad list in one eagerly created shared instance, exposed
 * through the provider type. setFocusAdList replaces the stored list and then posts an event on
 * the app bus, so subscribers can read the new list through getFocusAdList.
 */
package com.norlelor.video.app.epg.home.ads.focus;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.AppEventBus;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.ads.provider.FocusImageAdProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.HomeFocusImageAdModel;

import java.util.ArrayList;
import java.util.List;

public class FocusImageAdController extends FocusImageAdProvider
{
    private static FocusImageAdController instance = new FocusImageAdController();

    /**
     * Starts as an empty list, so getFocusAdList returns an empty list rather than null before any
     * list is set.
     */
    private List<HomeFocusImageAdModel> focusAdList = new ArrayList();

    private FocusImageAdController()
    {
    }

    public static FocusImageAdController getInstance()
    {
        return instance;
    }

    public void setFocusAdList(List<HomeFocusImageAdModel> list)
    {
        // A null list throws here, before anything is stored or posted.
        LogUtils.d("HomeFocusImageAdController", "get focus ad info, size = " + list.size());

        // The caller's list reference is kept as is, so later changes to that list show through
        // getFocusAdList.
        this.focusAdList = list;

        // Tell listeners that the focus ad data is ready
        AppEventBus.getInstance().post("focus_image_ad_DownLoad_complete");
    }

    @Override
    public List<HomeFocusImageAdModel> getFocusAdList()
    {
        return this.focusAdList;
    }
}
