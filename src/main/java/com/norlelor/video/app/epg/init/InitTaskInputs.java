/*
 * Builds the startup task descriptors, one per static factory: each call creates a new task
 * instance and a new list of integer target codes and wraps both in an InitTaskInput, together
 * with an int code (100 or 101), a boolean, or an int code plus the long 30 * 1000L. Nothing is
 * cached or shared between calls, so each call returns an independent descriptor. Factories whose
 * task takes a Context read it from AppRuntimeEnv when they are called, so the runtime environment
 * must already hold the application context by then.
 */
package com.norlelor.video.app.epg.init;

import com.norlelor.video.app.epg.init.task.AppendPingbackParamsTask;
import com.norlelor.video.app.epg.init.task.BootConfigTask;
import com.norlelor.video.app.epg.init.task.ChildModeInitTask;
import com.norlelor.video.app.epg.init.task.ClearWebCacheTask;
import com.norlelor.video.app.epg.init.task.CopyCertFileTask;
import com.norlelor.video.app.epg.init.task.CrashReportTask;
import com.norlelor.video.app.epg.init.task.DataCleanTask;
import com.norlelor.video.app.epg.init.task.DeviceInfoTask;
import com.norlelor.video.app.epg.init.task.ImageLoaderInitTask;
import com.norlelor.video.app.epg.init.task.LogInitTask;
import com.norlelor.video.app.epg.init.task.NetworkInitTask;
import com.norlelor.video.app.epg.init.task.PluginInitTask;
import com.norlelor.video.app.epg.init.task.ScreenInitTask;
import com.norlelor.video.app.epg.init.task.SkinInitTask;
import com.norlelor.video.app.epg.init.task.StatsInitTask;
import com.norlelor.video.app.epg.init.task.WatchdogTask;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.startup.InitTaskInput;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory methods for the startup tasks of the EPG.
 */
public class InitTaskInputs {
    /**
     * Targets 0 and 1 with code 100; the same target pair recurs in the copy-cert, child-mode,
     * log, plugin, pingback and screen factories, while all other factories except crash report
     * list target 0 alone.
     */
    public static InitTaskInput createDeviceInfoInput() {
        List<Integer> executeTarget = new ArrayList<Integer>();
        executeTarget.add(0);
        executeTarget.add(1);
        return  new InitTaskInput(new DeviceInfoTask(), executeTarget, 100);
    }

    public static InitTaskInput createCopyCertFileInput() {
        List<Integer> executeTarget = new ArrayList<Integer>();
        executeTarget.add(0);
        executeTarget.add(1);
        return  new InitTaskInput(new CopyCertFileTask(), executeTarget, 101);
    }

    /**
     * Differs from device info only in listing target 0 alone; both pass code 100.
     */
    public static InitTaskInput createStatsInitInput() {
        List<Integer> executeTarget = new ArrayList<Integer>();
        executeTarget.add(0);
        return  new InitTaskInput(new StatsInitTask(), executeTarget, 100);
    }


    public static InitTaskInput createChildModeInitInput() {
        List<Integer> executeTarget = new ArrayList<>();
        executeTarget.add(0);
        executeTarget.add(1);
        // This factory and the data-clean, boot-config, log and pingback factories use the
        // constructor overload that takes a boolean instead of an int code; child mode passes
        // true, data clean false.
        return new InitTaskInput(new ChildModeInitTask(), executeTarget, true);
    }

    public static InitTaskInput createDataCleanInput() {
        List<Integer> executeTarget = new ArrayList<>();
        executeTarget.add(0);
        return new InitTaskInput(new DataCleanTask(), executeTarget,false);
    }

    public static InitTaskInput createBootConfigInput() {
        List<Integer> executeTarget = new ArrayList<>();
        executeTarget.add(0);
        return new InitTaskInput(new BootConfigTask(), executeTarget, true);
    }

    public static InitTaskInput createLogInitInput() {
        List<Integer> executeTarget = new ArrayList<>();
        executeTarget.add(0);
        executeTarget.add(1);
        return new InitTaskInput(new LogInitTask(), executeTarget, true);
    }

    public static InitTaskInput createPluginInitInput() {
        List<Integer> executeTarget = new ArrayList<>();
        executeTarget.add(0);
        executeTarget.add(1);
        return new InitTaskInput(new PluginInitTask(), executeTarget, 101);
    }

    public static InitTaskInput createCrashReportInput() {
        List<Integer> executeTarget = new ArrayList<>();
        executeTarget.add(2);
        // The only descriptor aimed at target 2 alone; the crash reporter receives the application
        // context when the descriptor is built, not when the task runs.
        return new InitTaskInput(new CrashReportTask(AppRuntimeEnv.get().getApplicationContext()), executeTarget, 101);
    }




    public static InitTaskInput createNetworkInitInput() {
        List<Integer> executeTarget = new ArrayList<>();
        executeTarget.add(0);
        return new InitTaskInput(new NetworkInitTask(AppRuntimeEnv.get().getApplicationContext()), executeTarget, 101);
    }

    public static InitTaskInput createWatchdogInput() {
        List<Integer> executeTarget = new ArrayList<>();
        executeTarget.add(0);
        // Uses the four-argument overload, adding 30 * 1000L (30000 as a long) after code 101; the
        // web-cache factory passes the same pair.
        return new InitTaskInput(new WatchdogTask(AppRuntimeEnv.get().getApplicationContext()), executeTarget, 101, 30 * 1000L);
    }

    public static InitTaskInput createAppendPingbackInput() {
        List<Integer> executeTarget = new ArrayList<>();
        executeTarget.add(0);
        executeTarget.add(1);
        return new InitTaskInput(new AppendPingbackParamsTask(), executeTarget, true);
    }


    public static InitTaskInput createScreenInitInput() {
        List<Integer> executeTarget = new ArrayList<>();
        executeTarget.add(0);
        executeTarget.add(1);
        return new InitTaskInput(new ScreenInitTask(), executeTarget, 101);
    }

    public static InitTaskInput createClearWebCacheInput(){
        List<Integer> executeTarget = new ArrayList<>();
        executeTarget.add(0);
        return new InitTaskInput(new ClearWebCacheTask(), executeTarget, 101, 30 * 1000L);
    }

    public static InitTaskInput createImageLoaderInput(){
        List<Integer> executeTarget = new ArrayList<>();
        executeTarget.add(0);
        // Code 100 like device info and stats; the image loader task is also built eagerly with
        // the application context.
        return new InitTaskInput(new ImageLoaderInitTask(AppRuntimeEnv.get().getApplicationContext()), executeTarget, 100);
    }

    public static InitTaskInput createSkinInitInput(){
        List<Integer> executeTarget = new ArrayList<>();
        executeTarget.add(0);
        return new InitTaskInput(new SkinInitTask(), executeTarget, 101);
    }
}
