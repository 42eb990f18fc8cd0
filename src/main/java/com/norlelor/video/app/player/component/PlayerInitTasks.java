package com.norlelor.video.app.player.component;

import com.norlelor.video.app.player.init.task.PlayerConfigJsInitTask;
import com.norlelor.video.app.player.init.task.PlayerPingbackManagerInitTask;
import com.norlelor.video.app.player.init.task.PlayerPluginInitTask;
import com.norlelor.video.app.player.init.task.PlayerPluginLoadTask;
import com.norlelor.video.app.player.init.task.PlayerUniversalApiSoLoadTask;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.startup.InitTaskInput;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's start-up tasks, in the order PlayerApplication queues them. Targets and the
 * third argument follow the EPG's inputs (InitTaskInputs): 0 and 1 are the processes to run in,
 * 100 runs at once and 101 after the first screen; the idle task waits 30 s more.
 */
public class PlayerInitTasks {
    private static List<Integer> targets(Integer... ids) {
        List<Integer> executeTarget = new ArrayList<>();
        for (Integer id : ids) {
            executeTarget.add(id);
        }
        return executeTarget;
    }

    /**
     * The native API library is loaded before anything asks the API for play data.
     */
    public static InitTaskInput createEarlyTask() {
        return new InitTaskInput(new PlayerUniversalApiSoLoadTask(), targets(0, 1), 100);
    }

    public static InitTaskInput createCoreTask() {
        return new InitTaskInput(new PlayerPluginInitTask(), targets(0), 100);
    }

    public static InitTaskInput createSupportTask() {
        return new InitTaskInput(new PlayerPingbackManagerInitTask(), targets(0), 101);
    }

    public static InitTaskInput createCacheTask() {
        return new InitTaskInput(new PlayerConfigJsInitTask(), targets(0), 101);
    }

    public static InitTaskInput createIdleTask() {
        return new InitTaskInput(new PlayerPluginLoadTask(), targets(0), 101, 30 * 1000L);
    }
}
