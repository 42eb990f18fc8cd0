/*
 * Exposes a StatsRecord through the StatsSource interface: every getter and setListener pass
 * straight through to the one record it owns, while the setup methods write that record's name,
 * description and callback.
 */
package com.norlelor.video.player.lib.utils.stats;

import com.norlelor.video.lib.share.sdk.stats.StatsCallback;
import com.norlelor.video.lib.share.sdk.stats.StatsRecord;
import com.norlelor.video.lib.share.sdk.stats.StatsSource;

import java.util.List;

public class StatsAdapter implements StatsSource {
    /**
     * Created with the adapter and never replaced, so every call acts on the same record.
     */
    private StatsRecord delegate = new StatsRecord();

    public void setIdentifiers(String name, String description) {
        delegate.setName(name);
        delegate.setDescription(description);
    }

    public void setCallback(StatsCallback callback) {
        // Installs the callback and then finishes the record at once with false; addSyncCallback
        // does the same with true, and both go through the record's setCallback.
        delegate.setCallback(callback);
        delegate.finish(false);
    }

    public void addSyncCallback(StatsCallback callback) {
        delegate.setCallback(callback);
        delegate.finish(true);
    }

    @Override
    public String getTag() {
        return delegate.getTag();
    }

    @Override
    public List<Long> getTimestamps() {
        return delegate.getTimestamps();
    }

    @Override
    public long getInterval() {
        return delegate.getInterval();
    }

    @Override
    public String getDescription() {
        return delegate.getDescription();
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public long getElapsed() {
        return delegate.getElapsed();
    }

    @Override
    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    @Override
    public boolean isFinished() {
        return delegate.isFinished();
    }

    @Override
    public void setListener(StatsSource.Listener listener) {
        delegate.setListener(listener);
    }
}
