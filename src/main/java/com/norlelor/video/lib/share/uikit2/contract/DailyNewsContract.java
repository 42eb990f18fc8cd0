/*
 * Contract for the daily news item: a live presenter that also returns the day's labels as
 * DailyLabelModel values.
 */
package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.DailyLabelModel;

import java.util.List;

/**
 * The daily news item shows the labels of today's news.
 */
public interface DailyNewsContract {

    interface Presenter extends LiveContract.Presenter {
        List<DailyLabelModel> getDailyLabels();
    }
}
