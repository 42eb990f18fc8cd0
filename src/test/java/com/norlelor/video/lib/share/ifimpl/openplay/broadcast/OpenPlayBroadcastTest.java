package com.norlelor.video.lib.share.ifimpl.openplay.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.ActionReceiver;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.BroadcastAction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Another app's broadcast reaches the action receiver registered for it, with its extras as JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenPlayBroadcastTest {
    private JSONObject received;

    @Before
    public void setUp() {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aConfiguredBroadcastReachesItsReceiverWithItsExtras() throws Exception {
        BroadcastRegistry.getInstance().addAction(new BroadcastAction("ACTION_TEST_OPEN", new ActionReceiver() {
            @Override
            public void onReceive(Context context, Intent intent, ReceiverCallback receiverCallback) {
                received = BroadcastManager.extrasToJson(intent.getExtras());
            }
        }));
        Context context = RuntimeEnvironment.getApplication();
        BroadcastManager.create(context, Arrays.asList("com.other.app.ACTION_TEST_OPEN")).register();

        Intent intent = new Intent("com.other.app.ACTION_TEST_OPEN");
        intent.putExtra("videoId", "1001");
        intent.putExtra("device", "{\"deviceId\":\"tv-1\"}");
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull("the receiver got nothing", received);
        assertEquals("1001", received.getString("videoId"));
        // an extra holding JSON text comes as that JSON object
        assertEquals("tv-1", received.getJSONObject("device").getString("deviceId"));
        assertFalse(BroadcastManager.isValidDevice(new JSONObject()));

        // an action nobody registered is not handed on
        assertFalse(BroadcastManager.dispatch(context, new Intent("com.other.app.ACTION_UNKNOWN")));
    }

    @Test
    public void aReceiverThatReportsLoadingIsReachedToo() {
        final Intent[] got = new Intent[1];
        BroadcastRegistry.getInstance().addAction(new BroadcastAction("ACTION_TEST_WEB", new ActionReceiver() {
            @Override
            public void onReceive(Context context, Intent intent, LoadingCallback loadingCallback) {
                got[0] = intent;
            }
        }));
        Intent intent = new Intent("com.other.app.ACTION_TEST_WEB").putExtra("pageUrl", "http://127.0.0.1/p");
        assertTrue(BroadcastManager.dispatch(RuntimeEnvironment.getApplication(), intent));
        assertNotNull("the loading receiver got nothing", got[0]);
        assertEquals("http://127.0.0.1/p", got[0].getStringExtra("pageUrl"));
    }
}
