/*
 * Business interface that serves web data strings and lets the score transfer value be replaced;
 * the Wrapper returns itself as the interface and casts objects to it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IWebDataManager extends BaseBusinessInterface {
    String getMultiDataContent();
    String getMultiDataFunction();
    String getScoreTransfer();
    /**
     * Takes the new score transfer as a JSON string, not a parsed object.
     */
    void updateScoreTransfer(String json);

    abstract class Wrapper implements IWebDataManager {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IWebDataManager asInterface(Object object) {
            if (object instanceof IWebDataManager) {
                return (IWebDataManager) object;
            }
            return null;
        }
    }
}
