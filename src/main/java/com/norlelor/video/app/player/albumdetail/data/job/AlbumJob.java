/*
 * A thin Job subclass that fixes the payload type to AlbumInfo and takes an AlbumInfoCallback as
 * the completion listener.
 */
package com.norlelor.video.app.player.albumdetail.data.job;

import com.norlelor.video.app.player.albumdetail.data.AlbumInfo;
import com.norlelor.video.app.player.albumdetail.data.AlbumInfoCallback;
import com.norlelor.video.lib.framework.core.job.Job;

public class AlbumJob extends Job<AlbumInfo> {

    public AlbumJob(String name, AlbumInfo input, AlbumInfoCallback callback) {
        super(name, input, callback);
    }

}
