/*
 * Business interface that starts the feedback pages; its nested Wrapper gives implementations a
 * getInterface that returns the controller itself.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * Runs the feedback pages of a build.
 */
public interface IFeedbackController extends BaseBusinessInterface {
    /** A feedback the user asked for (the settings' feedback item): the app's log goes out. */
    void startFeedback(Context context);

    abstract class Wrapper implements IFeedbackController {
        @Override
        public Object getInterface() {
            return this;
        }
    }
}
