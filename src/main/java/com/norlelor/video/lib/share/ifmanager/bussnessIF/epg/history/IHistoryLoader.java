/*
 * Business interface that loads one history Album and hands it to a callback rather than returning
 * it; the Wrapper returns itself as the interface and casts objects to it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.history;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IHistoryLoader extends BaseBusinessInterface {
    interface Callback {
        void onResult(Album album);
    }

    /**
     * The Album reaches the caller only through Callback.onResult, so a caller must keep its
     * callback alive until then.
     */
    void load(IHistoryLoader.Callback callback);

    abstract class Wrapper implements IHistoryLoader {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IHistoryLoader asInterface(Object object) {
            if (object instanceof IHistoryLoader) {
                return (IHistoryLoader) object;
            }
            return null;
        }
    }
}
