/*
 * Describes a paged album list: loadPage delivers a page to the callback, and the getters report
 * its totals, layout kind and tags.
 */
package com.norlelor.video.lib.share.data.albumprovider.core;

import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

import java.util.List;

/**
 * An album list loaded page by page: its size, layout and tags.
 */
public interface AlbumRequestParams {
    void loadPage(int pageNo, int pageSize, AlbumDataCallback callback);

    int getTotal();

    int getTotalCount();

    QLayoutKind getLayoutKind();

    List<Tag> getTags();
}
