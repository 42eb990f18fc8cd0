package com.norlelor.video.app.player.albumdetail.data.job;

public abstract class AlbumSubJob {
}
