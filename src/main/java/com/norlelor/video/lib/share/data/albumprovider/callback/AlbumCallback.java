/*
 * Callback for a channel's recommendation list: the EPGData entries on success, or the
 * ApiException on failure.
 */
package com.norlelor.video.lib.share.data.albumprovider.callback;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.api.ApiException;

import java.util.List;

/**
 * Gets a channel's recommended entries, or why it failed.
 */
public interface AlbumCallback {
    void onSuccess(List<EPGData> list);

    void onFailure(ApiException e);
}
