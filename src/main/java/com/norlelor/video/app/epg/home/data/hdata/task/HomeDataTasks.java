package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.app.epg.home.data.c.TaskActions;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataLoader;

/**
 * The data tasks the home screen starts with: the tabs first, then they are refreshed every day.
 */
public class HomeDataTasks {

    public static void start() {
        HomeDataLoader.getInstance().submit(TaskActions.createDefaultLevelTask());
    }
}
