/*
 * Describes the read side of a timed request, matching StatsRecord's getters, plus attaching a
 * listener; the nested Listener declares no methods.
 */
package com.norlelor.video.lib.share.sdk.stats;

import java.util.List;

public interface StatsSource {
    String getTag();
    List<Long> getTimestamps();
    long getInterval();
    String getDescription();
    String getName();
    long getElapsed();
    boolean isEnabled();
    boolean isFinished();
    void setListener(StatsSource.Listener listener);

    /** Handed to a stats source when a request fails, with what the request reported. */
    interface Listener {
    }
}
