/*
 * Static factories that each wrap one task object in a TaskAction through TaskAction.Builder.
 * Every factory passes the task and two ints to the Builder, optionally sets a repeat period or a
 * start delay in milliseconds, and then calls build. Each call creates a new task instance, so two
 * returned actions never share a task object. The Builder defines what the two ints mean; they are
 * passed here as literals.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.app.epg.home.childmode.reminder.ReminderRequestTask;

import java.util.HashMap;
import java.util.Map;

public class TaskActions {
    private static Map<String, TaskAction> taskCache = new HashMap();

    public static TaskAction createDailySyncTask() {
        // 86400000 ms is 24 hours; the same (1, -2) arguments with this period recur in several
        // factories below.
        return new TaskAction.Builder(new ConfigFetchTask(), 1, -2).setPeriod(86400000L).build();
    }

    public static TaskAction createTypedSyncTask(int i) {
        return new TaskAction.Builder(new IndexFetchTask(i), 1, -2).setPeriod(86400000L).build();
    }

    public static TaskAction createDailyCleanupTask() {
        return new TaskAction.Builder(new PreloadTask(), 1, -2).setPeriod(86400000L).build();
    }

    public static TaskAction createTypedUpdateTask(int i) {
        // No period or delay is set, so both keep whatever defaults the Builder applies; the int
        // argument goes straight to ChannelFetchTask.
        return new TaskAction.Builder(new ChannelFetchTask(i), 1, -1).build();
    }

    public static TaskAction createPersistTask() {
        return new TaskAction.Builder(new MetaFetchTask(), 1, -1).build();
    }

    public static TaskAction createStartupTask() {
        return new TaskAction.Builder(new ColdStartTask(), 0, -1).build();
    }

    public static TaskAction createReportTask() {
        return new TaskAction.Builder(new ReportTask(), 1, -1).build();
    }

    public static TaskAction createRetryTask() {
        // ReconnectTask is given a null argument here, and the second Builder int is 3 rather than
        // the -1 or -2 used by most factories.
        return new TaskAction.Builder(new ReconnectTask(null), 0, 3).build();
    }

    public static TaskAction createCheckTask() {
        return new TaskAction.Builder(new ScheduleTask(), 0, -1).build();
    }

    public static TaskAction createInitTask() {
        return new TaskAction.Builder(new DevicePerformanceCheckTask(), 0, -1).build();
    }

    public static TaskAction createIndexedTask(int i) {
        return new TaskAction.Builder(new LevelDataTask(i), 1, -1).build();
    }

    public static TaskAction createLevelTask(int from) {
        // The from argument goes only to LevelFetchTask; createDefaultLevelTask builds the same
        // action with the no-argument constructor.
        return new TaskAction.Builder(new LevelFetchTask(from), 2, -2).setPeriod(86400000L).build();
    }

    public static TaskAction createDefaultLevelTask() {
        return new TaskAction.Builder(new LevelFetchTask(), 2, -2).setPeriod(86400000L).build();
    }

    public static TaskAction createChildModeTask(String deviceId, String authToken, String extra) {
        // The three strings are passed unchanged, in the same order, to ReminderRequestTask.
        return new TaskAction.Builder(new ReminderRequestTask(deviceId, authToken, extra), 1, -1).build();
    }

    public static TaskAction createLoadTask() {
        return new TaskAction.Builder(new DailyCheckTask(), 0, 2).build();
    }

    public static TaskAction createDelayedFetchTask() {
        // 10000 ms is a 10-second delay; this factory and the next two share (0, 2) with that
        // delay and differ only in task class.
        return new TaskAction.Builder(new PollingTask(1), 0, 2).setDelay(10000L).build();
    }

    public static TaskAction createDelayedLoadTask() {
        return new TaskAction.Builder(new DelayedFetchTask(1), 0, 2).setDelay(10000L).build();
    }

    public static TaskAction createDelayedSyncTask() {
        return new TaskAction.Builder(new RetryFetchTask(1), 0, 2).setDelay(10000L).build();
    }

    public static TaskAction createWeeklyTask() {
        return new TaskAction.Builder(new CleanupTask(), 0, -2).setPeriod(86400000L).build();
    }

    public static TaskAction createRecheckTask() {
        return new TaskAction.Builder(new FlushTask(), 0, 3).build();
    }

    public static TaskAction createTimedTask() {
        // 180000 ms is three minutes, and it is set as a delay, not a period.
        return new TaskAction.Builder(new TimedSyncTask(), 0, -2).setDelay(180000L).build();
    }

    public static TaskAction createCommitTask() {
        return new TaskAction.Builder(new PromotionAppRequestTask(), 1, -1).build();
    }

    public static TaskAction createWeeklyRefreshTask() {
        return new TaskAction.Builder(new StartTopBarResourceRequestTask(), 1, -2).setPeriod(86400000L).build();
    }

    public static TaskAction createTimedUpdateTask() {
        return new TaskAction.Builder(new PluginApkUpgradeTask(), 0, -1).setDelay(180000L).build();
    }

    public static TaskAction createOnceTask() {
        return new TaskAction.Builder(new BootSettingTask(), 0, -1).build();
    }

    public static TaskAction createPingbackTask() {
        // 43200000 ms is 12 hours, half the daily period used by the other periodic factories.
        return new TaskAction.Builder(new BIPingbackTask(), 0, -2).setPeriod(43200000L).build();
    }

    public static TaskAction createSpecialTask() {
        return new TaskAction.Builder(new ABTestTask(), 1, -1).build();
    }

    public static TaskAction createDataTask() {
        return new TaskAction.Builder(new NewUserActivityTask(), 1, -1).build();
    }

    public static TaskAction createNotifyTask() {
        return new TaskAction.Builder(new ResourceRequestTask(), 0, -1).build();
    }

    public static TaskAction createSecondaryTask() {
        return new TaskAction.Builder(new PointHomeTask(), 1, -1).build();
    }

    public static TaskAction createResourceTask() {
        return new TaskAction.Builder(new CheckNewDeviceTask(), 1, -1).build();
    }

    public static TaskAction createPreloadTask() {
        return new TaskAction.Builder(new PersonalMessageTask(), 0, -1).build();
    }

    public static TaskAction createStatusTask() {
        return new TaskAction.Builder(new ThemeRequestTask(), 0, -1).build();
    }

    public static TaskAction createSyncTask() {
        return new TaskAction.Builder(new ConfsTask(), 0, -2).setPeriod(86400000L).build();
    }

    public static TaskAction createQuickTask() {
        // Only factory here that pairs a first Builder int of 1 with a start delay, again 10
        // seconds.
        return new TaskAction.Builder(new PushClientInitTask(), 1, -1).setDelay(10000L).build();
    }
}
