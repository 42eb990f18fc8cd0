/*
 * Keeps the daily labels as one list, replaced on each set; getDailyLabelList returns the same as
 * getDailyLabels.
 */
package com.norlelor.video.app.epg.home.data.cache;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.DailyLabelModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Today's news labels of the daily news item.
 */
public class DailyInfoCache {
    private static final DailyInfoCache INSTANCE = new DailyInfoCache();
    private volatile List<DailyLabelModel> labels = Collections.emptyList();

    public static DailyInfoCache getInstance() {
        return INSTANCE;
    }

    public void setDailyLabels(List<DailyLabelModel> list) {
        // Copied on set, and null becomes empty, so hasData is false for both null and an empty
        // list.
        labels = list == null ? Collections.<DailyLabelModel>emptyList() : new ArrayList<>(list);
    }

    public List<DailyLabelModel> getDailyLabels() {
        return labels;
    }

    public List<DailyLabelModel> getDailyLabelList() {
        return getDailyLabels();
    }

    public boolean hasData() {
        // labels is never null, since both the start value and the setter give a list.
        return !labels.isEmpty();
    }
}
