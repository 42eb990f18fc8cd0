/*
 * Plain holder with public mutable fields, read and written directly with no checks.
 */
package com.norlelor.video.app.epg.home.pointsystem;

/**
 * A finished points task, posted sticky on the EventBus: the task, its points and the result code.
 */
public class TaskEvent {
    public int taskId;
    public int payload;
    public int extraValue;
}
