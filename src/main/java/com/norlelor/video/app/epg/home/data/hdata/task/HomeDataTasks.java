/*
 * start submits two actions built by TaskActions to the HomeDataLoader singleton: the default
 * level task first, then the typed update task with argument 0. It keeps no state of its own.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.app.epg.home.data.hdata.HomeDataLoader;

/**
 * The data tasks the home screen starts with: the tabs first, then they are refreshed every day;
 * and the channel list (from its first position), which the browse pages read from ChannelCache.
 */
public class HomeDataTasks {

    public static void start() {
        HomeDataLoader.getInstance().submit(TaskActions.createDefaultLevelTask());
        HomeDataLoader.getInstance().submit(TaskActions.createTypedUpdateTask(0));
    }
}
