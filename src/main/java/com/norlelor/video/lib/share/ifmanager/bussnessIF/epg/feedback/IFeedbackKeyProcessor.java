/*
 * Business interface that handles a key event for feedback, given the Context it happened in; the
 * nested Wrapper returns itself as the interface and casts objects to it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback;

import android.content.Context;
import android.view.KeyEvent;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IFeedbackKeyProcessor extends BaseBusinessInterface {
    void onKeyEvent(KeyEvent event, Context context);

    abstract class Wrapper implements IFeedbackKeyProcessor {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Gives null instead of throwing when the object is null or does not implement the
         * processor.
         */
        public static IFeedbackKeyProcessor asInterface(Object object) {
            if (object instanceof IFeedbackKeyProcessor) {
                return (IFeedbackKeyProcessor) object;
            }
            return null;
        }
    }
}
