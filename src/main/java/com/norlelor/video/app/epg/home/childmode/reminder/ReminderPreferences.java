/*
 * Holds the child-mode reminder settings in one process-wide instance backed by a private
 * SharedPreferences file. The constructor reads the three persisted values once. Each setter
 * queues a write with apply and then updates the in-memory copy, so the getters never read
 * storage. The shown flag lives only in memory and is false again after each process start.
 */
package com.norlelor.video.app.epg.home.childmode.reminder;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

@SuppressWarnings("WeakerAccess")
public class ReminderPreferences {
    /**
     * The in-memory starting values match the fallbacks used for absent keys, so a first run reads
     * false, 0 and "0".
     */
    private boolean forbidPopTips = false;
    private long lastPopTimestamp;
    private String lastPopAction;
    private boolean reminderShown = false;

    /**
     * Takes the application context from the runtime environment, so the instance can be built on
     * the first getInstance call without a caller-supplied context.
     */
    private ReminderPreferences() {
        SharedPreferences sp = AppRuntimeEnv.get().getApplicationContext()
                .getSharedPreferences("child_mode_smart_reminder", Context.MODE_PRIVATE);
        forbidPopTips = sp.getBoolean("isForbidPopTips", false);
        lastPopTimestamp = sp.getLong("lastPopTimestamp", 0);
        lastPopAction = sp.getString("lastPopAction", "0");
    }

    public static ReminderPreferences getInstance() {
        return InstanceHolder.instance;
    }

    public boolean getForbidPopTips() {
        return forbidPopTips;
    }

    /**
     * apply returns before the disk write finishes, and the field assignment that follows makes
     * the new value visible to getters straight away.
     */
    public void setForbidPopTips(boolean forbidPopTips) {
        AppRuntimeEnv.get().getApplicationContext()
                .getSharedPreferences("child_mode_smart_reminder", Context.MODE_PRIVATE)
                .edit().putBoolean("isForbidPopTips", forbidPopTips).apply();
        this.forbidPopTips = forbidPopTips;
    }

    public long getLastPopTimestamp() {
        return lastPopTimestamp;
    }

    public void setLastPopTimestamp(long lastPopTimestamp) {
        AppRuntimeEnv.get().getApplicationContext()
                .getSharedPreferences("child_mode_smart_reminder", Context.MODE_PRIVATE)
                .edit().putLong("lastPopTimestamp", lastPopTimestamp).apply();
        this.lastPopTimestamp = lastPopTimestamp;
    }

    public String getLastPopAction() {
        return lastPopAction;
    }

    public void setLastPopAction(String lastPopAction) {
        AppRuntimeEnv.get().getApplicationContext()
                .getSharedPreferences("child_mode_smart_reminder", Context.MODE_PRIVATE)
                .edit().putString("lastPopAction", lastPopAction).apply();
        this.lastPopAction = lastPopAction;
    }

    // 仅保存在内存中，不写入存储
    public boolean isReminderShown() {
        return reminderShown;
    }

    public void setReminderShown(boolean reminderShown) {
        this.reminderShown = reminderShown;
    }

    /**
     * The holder class delays construction until getInstance is first called. JVM class
     * initialization runs that construction only once, even when the first calls are concurrent.
     */
    private static class InstanceHolder {
        private static ReminderPreferences instance = new ReminderPreferences();
    }
}
