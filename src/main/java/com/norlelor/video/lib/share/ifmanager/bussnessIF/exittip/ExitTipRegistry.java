package com.norlelor.video.lib.share.ifmanager.bussnessIF.exittip;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * Business interface that shows an exit tip for an album. Callers get an implementation through
 * the nested class's asInterface.
 */
public interface ExitTipRegistry extends BaseBusinessInterface {

    public static abstract class ExitAlbumTipCallback implements ExitTipRegistry {

        /**
         * Returns null both for a null argument and for an object that does not implement
         * ExitTipRegistry, so callers must null-check.
         */
        public static ExitTipRegistry asInterface(Object iObject) {
            if (iObject == null || !(iObject instanceof ExitTipRegistry)) {
                return null;
            }
            return (ExitTipRegistry) iObject;
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }

    /**
     * Told when the user leaves the detail page of the given album; may show the exit tip.
     */
    void onExitAlbumDetail(Context context, Album album);
}
