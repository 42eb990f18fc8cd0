/*
 * Implements the six play- and favourite-record callbacks of the reporter manager as empty
 * methods, so adding or deleting single or all records through it has no effect.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay;

import com.norlelor.tvapi.tv2.model.Album;

public class NoOpOpenapiReporterManager extends IOpenapiReporterManager.Stub {

    @Override
    public void onDeleteAllPlayRecord() {
    }

    @Override
    public void onDeleteAllFavRecord() {
    }

    @Override
    public void onDeleteSingleFavRecord(Album album) {
    }

    @Override
    public void onDeleteSinglePlayRecord(Album album) {
    }

    @Override
    public void onAddPlayRecord(Album album) {
    }

    @Override
    public void onAddFavRecord(Album album) {
    }
}
