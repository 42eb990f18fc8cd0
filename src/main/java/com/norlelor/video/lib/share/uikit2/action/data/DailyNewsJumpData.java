/*
 * Holds a list of daily label models and a start position into it. Neither is checked, so the
 * position, 0 by default, may fall outside the list. The list is null until set and is kept as the
 * caller's own object, not copied.
 */
package com.norlelor.video.lib.share.uikit2.action.data;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.DailyLabelModel;

import java.util.List;

/**
 * The payload of a daily-news action: the news labels and the one to start with.
 */
public class DailyNewsJumpData {
    private int newsPosition;
    private List<DailyLabelModel> dailyLabelModelList;

    public int getNewsPosition() {
        return newsPosition;
    }

    public void setNewsPosition(int newsPosition) {
        this.newsPosition = newsPosition;
    }

    public List<DailyLabelModel> getDailyLabelModelList() {
        return dailyLabelModelList;
    }

    public void setDailyLabelModelList(List<DailyLabelModel> dailyLabelModelList) {
        this.dailyLabelModelList = dailyLabelModelList;
    }
}
