/*
 * Reacts to the boot-completed broadcast. When the boot settings allow it, the receiver
 * initializes pingback with a boot start type and launches the home screen. In either case it
 * first subscribes to the event bus and to network state. A later event can then start a data
 * preload, and the first reported network state can send a delayed pingback recording whether
 * auto-start went ahead. The userBootAllowed field carries that outcome from onReceive to the
 * pingback, and the handler created in the constructor runs the delayed send.
 */
package com.norlelor.video.app.epg.home.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.norlelor.video.app.epg.home.data.hdata.task.TaskActions;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataLoader;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackFactory;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.network.state.NetworkStateManager;
import com.norlelor.video.lib.framework.core.network.state.NetworkStateObserver;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.imsg.event.MessageEvent;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;
import com.norlelor.video.lib.share.utils.ActionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接收开机广播
 */
public class BootReceiver extends BroadcastReceiver implements NetworkStateObserver.OnStateChangedListener {

    /**
     * Set on each boot broadcast and read later in onStateChanged; it stays false until a
     * broadcast has allowed auto-start.
     */
    private boolean userBootAllowed;
    private Handler handler;

    public BootReceiver() {
        super();
        handler = new Handler();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Both subscriptions happen before the settings check, so a blocked boot can still
            // preload data and still report autostartsetting=false.
            registerEventBus();
            registerNetworkListener();

            LogUtils.i("BootReceiver", "boot completed");

            // Both flags fall back to false, so auto-start needs user_boot explicitly saved as
            // true and shield_boot not saved as true.
            if (BootManager.isShieldBoot(context) || !BootManager.isUserBoot(context)) {
                userBootAllowed = false;

                return;
            }

            PingBack.PingBackInitParams params = PingBack.getInstance().getPingbackInitParams();
            params.startType = "2";
            PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), params);

            startHomeActivity(context);

            userBootAllowed = true;
        }

    }

    /**
     * The pingback is posted 20000 ms later on the looper of the thread that constructed this
     * receiver.
     */
    private void sendBootPingback(final boolean autoStart) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomePingbackFactory.getInstance().createPingback(HomePingbackType.CommonPingback.BOOT_RECEIVER_PINGBACK).addItem("t", "11")
                                   .addItem("ct", "171030_rcvbroadcast")
                                   .addItem("autostartsetting", Boolean.toString(autoStart)).addItem("a", "11").post();
            }
        }, 20000);
    }

    @Override
    public void onStateChanged(int lastNetworkState, int currentNetworkState) {
        // Only states 1 and 2 send the pingback, but every state change unregisters this listener,
        // so at most one callback is handled per registration. If the first reported state is
        // neither 1 nor 2, no pingback is sent.
        switch (currentNetworkState) {
            case 1:
            case 2:
                sendBootPingback(userBootAllowed);
                NetworkStateManager.getInstance().unregisterStateChangedListener(this);

                break;
            default:
                NetworkStateManager.getInstance().unregisterStateChangedListener(this);
        }
    }

    private void registerNetworkListener() {
        NetworkStateManager.getInstance().registerStateChangedListener(this);
    }

    private void startHomeActivity(Context context) {
        Intent intent = new Intent();
        intent.setAction(ActionUtils.getActionName("com.norlelor.video.HomeActivity"));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // A receiver's context is not an activity, so the new-task flag is required to start an
        // activity from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void registerEventBus() {
        boolean ret = EventBus.getDefault().isRegistered(this);
        LogUtils.d("BootReceiver", "registerMessageEvent: registered -> " + ret);
        if (!ret) {
            /*      注册成为订阅者       */
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            /*      反注册订阅者       */
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * As a sticky subscriber it also receives the last MessageEvent posted before registration,
     * and it is called on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent messageEvent) {
        LogUtils.d("BootReceiver", "iMsg, network success, receiver onEventBus MessageEvent.");

        if (null != messageEvent) {
            switch (messageEvent.getType()) {
                case 1:
                    HomeDataLoader.getInstance().addTask(TaskActions.createPreloadTask());
                    break;
                default:
                    break;
            }
        }

        // Runs after any event, including a null one, so only the first delivered event is
        // handled; only type 1 queues a preload task.
        unregisterEventBus();
    }

}
