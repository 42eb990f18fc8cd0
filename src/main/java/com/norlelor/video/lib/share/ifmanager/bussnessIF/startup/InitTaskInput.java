/*
 * Immutable description of one start-up task, meant for IInitTaskManager.addTask; the shorter
 * constructors fill in the defaults and chain to the full one.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.startup;

import java.util.List;

/**
 * One start-up task: what to run, in which processes (0 the main process, 1 the player process,
 * 2 every process) and how: RUN_NOW on the caller's thread, RUN_ASYNC on a worker thread, or on the
 * main thread when built with a flag; an optional delay in milliseconds.
 */
public class InitTaskInput {
    public static final int RUN_NOW = 100;
    public static final int RUN_ASYNC = 101;
    public static final int RUN_MAIN = 102;
    public static final int RUN_WORKER = 103;

    private final Runnable task;
    /**
     * Kept as passed, not copied, so later changes the caller makes to the list show through here.
     */
    private final List<Integer> executeTarget;
    private final int runType;
    private final long delay;

    public InitTaskInput(Runnable task, List<Integer> executeTarget, int runType) {
        // Defaults the delay to 0.
        this(task, executeTarget, runType, 0L);
    }

    public InitTaskInput(Runnable task, List<Integer> executeTarget, int runType, long delay) {
        this.task = task;
        this.executeTarget = executeTarget;
        // Not checked against the RUN_ constants, so any int is stored as given.
        this.runType = runType;
        this.delay = delay;
    }

    public InitTaskInput(Runnable task, List<Integer> executeTarget, boolean onMainThread) {
        // true maps to RUN_MAIN and false to RUN_WORKER; for example, new InitTaskInput(r,
        // targets, false) gets runType 103 and delay 0.
        this(task, executeTarget, onMainThread ? RUN_MAIN : RUN_WORKER, 0L);
    }

    public Runnable getTask() {
        return task;
    }

    public List<Integer> getExecuteTarget() {
        return executeTarget;
    }

    public int getRunType() {
        return runType;
    }

    public long getDelay() {
        return delay;
    }
}
