package com.norlelor.video.app.player.albumdetail.data;

import com.norlelor.video.lib.framework.core.data.DataCallback;
import com.norlelor.video.lib.framework.core.data.DataResult;

/**
 * @Description AlbumInfo结果回调
 */
public interface AlbumInfoCallback extends DataCallback<DataResult<AlbumInfo>> {
}
