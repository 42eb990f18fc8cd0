/*
 * Business interface notified when play or favourite records are added or deleted, either one
 * album at a time or all at once. Its helper class is named Stub rather than Wrapper, but it does
 * the same job: getInterface returns the object itself, and asInterface is a cast that yields null
 * for other objects.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IOpenapiReporterManager extends BaseBusinessInterface {
    void onDeleteAllPlayRecord();

    void onDeleteAllFavRecord();

    void onDeleteSingleFavRecord(Album album);

    void onDeleteSinglePlayRecord(Album album);

    void onAddPlayRecord(Album album);

    void onAddFavRecord(Album album);

    abstract class Stub implements IOpenapiReporterManager {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IOpenapiReporterManager asInterface(Object object) {
            if (object instanceof IOpenapiReporterManager) {
                return (IOpenapiReporterManager) object;
            }
            return null;
        }
    }
}
