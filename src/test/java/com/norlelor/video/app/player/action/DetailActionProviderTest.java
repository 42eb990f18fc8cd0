package com.norlelor.video.app.player.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.BroadcastManager;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.BroadcastRegistry;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.ActionReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 22: the player's open-play actions for other apps. The broadcast manager registers the
 * provider's actions by key; a detail request whose payload breaks the rules of its action
 * (customer prefix, history -1, a video id) is refused before any device check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailActionProviderTest {
    private final List<String> events = new ArrayList<String>();

    private final ActionReceiver.ReceiverCallback callback = new ActionReceiver.ReceiverCallback() {
        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void onDismiss() {
            events.add("dismiss");
        }

        @Override
        public void onFail(String msg) {
            events.add("fail");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }

        @Override
        public void onNetworkUnavailable() {
            events.add("network");
        }
    };

    private static Intent detail(String customer, String history, String videoId) {
        Intent intent = new Intent("com.norlelor.action.ACTION_DETAIL_MESSAGE");
        intent.putExtra("customer", customer);
        intent.putExtra("history", history);
        intent.putExtra("videoId", videoId);
        return intent;
    }

    @Test
    public void actionsAreRegisteredUnderTheirKeys() {
        BroadcastManager.addActions(new DetailActionProvider());
        ActionReceiver message = BroadcastRegistry.getInstance().findReceiver("action_detail_message");
        assertTrue(message instanceof DetailMessageAction);
        assertTrue(BroadcastRegistry.getInstance().findReceiver("ACTION_DETAIL_SMALLAPK") instanceof SmallApkDetailAction);
        assertTrue(BroadcastRegistry.getInstance().findReceiver("ACTION_PLAYVIDEO") instanceof OpenPlayAction);
        assertTrue(BroadcastManager.dispatch(RuntimeEnvironment.getApplication(), detail("other", "-1", "2101")));
        assertSame(message, BroadcastRegistry.getInstance().findReceiver("ACTION_DETAIL_MESSAGE"));
    }

    @Test
    public void detailPayloadsThatBreakTheRulesAreRefused() {
        Application app = RuntimeEnvironment.getApplication();
        new DetailMessageAction().onReceive(app, detail("other_app", "-1", "2101"), callback);
        new DetailMessageAction().onReceive(app, detail("customer_x", "5", "2101"), callback);
        new DetailMessageAction().onReceive(app, detail("customer_x", "-1", ""), callback);
        new SmallApkDetailAction().onReceive(app, detail("customer_x", "-1", "2101"), callback);
        assertEquals("[fail, fail, fail, fail]", events.toString());
    }
}
