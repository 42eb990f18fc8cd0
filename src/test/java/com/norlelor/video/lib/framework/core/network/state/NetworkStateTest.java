/*
 * Fakes connectivity with Robolectric's ShadowNetworkInfo and ConnectivityManager shadow, sends
 * the connectivity broadcast and idles the main looper so receivers have run before any assertion.
 * The test binds NetworkStateManager and NetworkMonitor to this test's application and registers
 * one listener on each. It then takes wifi down twice and brings ethernet up, and compares the
 * transitions that were recorded.
 */
package com.norlelor.video.lib.framework.core.network.state;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.network.monitor.NetworkMonitor;
import com.norlelor.video.lib.framework.core.network.state.callback.OnNetStateChangedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The network state the player and the boot receiver follow: wifi is 1, wired 2, none 0; a
 * connectivity broadcast tells every listener the old and new state once, and nothing when the
 * state did not change.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {
    private void connect(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detailed and the coarse state both follow connected, so code reading either one sees
        // the same state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper; without idling, the state would not yet
        // have changed when the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listenersHearEachChangeOnce() {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        NetworkStateManager manager = NetworkStateManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        // a player of an earlier test may have bound the monitor to that test's application
        NetworkMonitor.getInstance().init(RuntimeEnvironment.getApplication());
        connect(ConnectivityManager.TYPE_WIFI, true);
        // Wifi up reads as 1.
        assertEquals(1, manager.getNetState());

        List<String> heard = new ArrayList<>();
        OnNetStateChangedListener l = (o, n) -> heard.add(o + "->" + n);
        manager.registerStateChangedListener(l);
        NetworkMonitor.getInstance().registerStateListener((o, n) -> heard.add("monitor " + o + "->" + n));

        connect(ConnectivityManager.TYPE_WIFI, false);
        // Repeating the same disconnected state must not add a second "1->0".
        connect(ConnectivityManager.TYPE_WIFI, false);
        connect(ConnectivityManager.TYPE_ETHERNET, true);
        // Unregistered only after the last change, so all transitions reach it; the monitor
        // listener stays registered.
        manager.unregisterStateChangedListener(l);

        // Ethernet up reads as the wired value 2.
        assertEquals(2, NetworkStateManager.getInstance().getNetworkState());
        // Each change reaches the manager listener before the monitor's, and the repeated
        // disconnect adds nothing.
        assertEquals(List.of("1->0", "monitor 1->0", "0->2", "monitor 0->2"), heard);
    }
}
