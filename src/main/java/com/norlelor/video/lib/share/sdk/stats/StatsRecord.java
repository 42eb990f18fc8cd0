package com.norlelor.video.lib.share.sdk.stats;

public class StatsRecord {
    private String mName;
    private String mDescription;
    private StatsCallback mCallback;
    private StatsSource.Listener mListener;
    public void setName(String arg0) {
        this.mName = arg0;
    }
    public void setDescription(String arg0) {
        this.mDescription = arg0;
    }
    public void setCallback(StatsCallback arg0) {
        this.mCallback = arg0;
    }
    public void finish(boolean arg0) {}
    public Object getTag() { return null; }
    public Object getTimestamps() { return null; }
    public Object getInterval() { return null; }
    public String getDescription() {
        return mDescription;
    }
    public String getName() {
        return mName;
    }
    public Object getElapsed() { return null; }
    public boolean isEnabled() { return false; }
    public boolean isFinished() { return false; }
    public void setListener(StatsSource.Listener arg0) {
        this.mListener = arg0;
    }

}
