/*
 * Base of the loader's tasks: run calls invoke and then the hook, so any task can be scheduled as
 * a plain Runnable.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

/**
 * One unit of home data work: invoke does the work on a worker thread, onOneTaskFinished runs
 * right after it on the same thread.
 */
public abstract class BaseTask implements Runnable {

    public abstract void invoke();

    public void onOneTaskFinished() {
    }

    /** The task's name in logs and queues. */
    public String identifier() {
        // For example, "ChannelFetchTask".
        return getClass().getSimpleName();
    }

    @Override
    public void run() {
        // If invoke throws, the hook is skipped and the exception leaves run.
        invoke();
        onOneTaskFinished();
    }
}
