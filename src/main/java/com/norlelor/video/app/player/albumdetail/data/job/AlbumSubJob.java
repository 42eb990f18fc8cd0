package com.norlelor.video.app.player.albumdetail.data.job;

import com.norlelor.video.app.player.albumdetail.data.AlbumInfo;
import com.norlelor.video.app.player.albumdetail.data.AlbumInfoCallback;

/**
 * A job that fills one extra part of the shared AlbumInfo (the banner) after the main jobs;
 * subclasses report both success and finish.
 */
public abstract class AlbumSubJob extends AlbumJob {
    public AlbumSubJob(String name, AlbumInfo input, AlbumInfoCallback callback) {
        super(name, input, callback);
    }
}
