/*
 * An immutable holder that can only be built through its nested Builder. The task, priority and
 * times are fixed in the Builder's constructor, while delay and period are optional setters that
 * default to 0. Once built, its values are read only through getters.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

/**
 * A task with its schedule for HomeDataLoader: the priority (0 runs first), how often it runs
 * (-1 once, -2 again every period, n > 0 n times), a start delay and the period.
 */
public class TaskAction {
    private final BaseTask task;
    private final int priority;
    private final int times;
    private final long delay;
    private final long period;

    private TaskAction(Builder builder) {
        task = builder.task;
        priority = builder.priority;
        times = builder.times;
        delay = builder.delay;
        period = builder.period;
    }

    public BaseTask getTask() {
        return task;
    }

    public int getPriority() {
        return priority;
    }

    public int getTimes() {
        return times;
    }

    public long getDelay() {
        return delay;
    }

    public long getPeriod() {
        return period;
    }

    /**
     * True only when times is -2 and a positive period was set; a -2 action built without
     * setPeriod keeps period 0 and so is not periodic.
     */
    public boolean isPeriodic() {
        return times == -2 && period > 0;
    }

    public static class Builder {
        private final BaseTask task;
        private final int priority;
        private final int times;
        private long delay;
        private long period;

        public Builder(BaseTask task, int priority, int times) {
            this.task = task;
            this.priority = priority;
            this.times = times;
        }

        /**
         * The setters return the Builder so calls can chain, e.g. new Builder(task, 0,
         * -2).setDelay(1000).setPeriod(60000).build().
         */
        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setPeriod(long period) {
            this.period = period;
            return this;
        }

        /**
         * Copies the Builder's current values, so later setter calls on the same Builder do not
         * change an action already built.
         */
        public TaskAction build() {
            return new TaskAction(this);
        }
    }
}
