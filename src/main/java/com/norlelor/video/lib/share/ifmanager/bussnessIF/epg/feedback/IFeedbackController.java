package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * Runs the feedback pages of a build.
 */
public interface IFeedbackController extends BaseBusinessInterface {
    abstract class Wrapper implements IFeedbackController {
        @Override
        public Object getInterface() {
            return this;
        }
    }
}
