/*
 * ContextJobRunner implements it; stop sets the same flag as cancel.
 */
package com.norlelor.video.lib.framework.core.job;

/**
 * A controller that can be stopped: every job run through it after stop() sees itself cancelled.
 */
public interface JobRunner extends JobController {
    void stop();
}
