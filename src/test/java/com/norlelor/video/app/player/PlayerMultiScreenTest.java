/*
 * Drives the multi-screen path over real HTTP. After the multi-screen manager is stopped and
 * ChildModeInitTask runs, a push request to CoreServiceHelper's local port answers ok and records
 * a PlayerActivity intent, which the test builds itself. The phone side is the object from
 * MultiScreenHelper.getStandardMSCallback; call invokes its methods by name and argument count
 * through reflection. tearDown stops the manager and its service, so none is left running into the
 * next test.
 */
package com.norlelor.video.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norlelor.multiscreen.dmr.MultiScreenHelper;
import com.norlelor.multiscreen.dmr.model.msg.Notify;
import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.init.task.ChildModeInitTask;
import com.norlelor.video.lib.share.multiscreen.MultiScreenManager;
import com.norlelor.video.lib.share.multiscreen.coreservice.impl.CoreServiceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;

/**
 * A phone controls the player: a video pushed with a play point (history, seconds) plays
 * from there; the phone's seek (through the multi-screen library's callback) moves the play, a
 * point past the video is refused, and the phone reads the position and the play state.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerMultiScreenTest {

    @After
    public void tearDown() {
        MultiScreenManager.getInstance().stop();
        MultiScreenManager.getInstance().stopService();
    }

    @Test
    public void pushedPlayPointAndPhoneSeek() throws Exception {
        ApiStandInServer.startLocal();
        // The manager is initialised, then stopped along with its service, before
        // ChildModeInitTask runs; the test then expects the push service on
        // CoreServiceHelper.getPort().
        MultiScreenManager.getInstance().init().stop();
        MultiScreenManager.getInstance().stopService();
        new ChildModeInitTask().run();
        // Idling runs the work the init task posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // history is the play point in ms: 35000 means 35 s, which the position check below relies
        // on.
        URL push = new URL("http://127.0.0.1:" + CoreServiceHelper.getPort() + "/push?tvId=2101&albumId=2001&history=35000");
        try (InputStream in = push.openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            assertEquals("ok", scanner.next());
        }
        Intent[] intent = new Intent[1];
        // The intent is recorded after the HTTP answer, so it is polled; the one-slot array lets
        // the lambda store it.
        assertTrue(Waits.until(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        PlayerActivity page = Robolectric.buildActivity(PlayerActivity.class, intent[0]).setup().get();
        assertTrue(Waits.until(() -> PlayerScreenTest.player(page) != null && PlayerScreenTest.player(page).isPlaying()));
        assertEquals("2101", PlayerScreenTest.player(page).getVideo().getTvId());
        assertTrue(PlayerScreenTest.player(page).getPosition() >= 35000);

        Object phone = MultiScreenHelper.getInstance().getStandardMSCallback();
        // A seek to 120000 ms is accepted; 9000000 ms, 150 minutes, is refused.
        assertTrue((Boolean) call(phone, "onSeekChanged", 120000L));
        assertFalse("past the video", (Boolean) call(phone, "onSeekChanged", 9000000L));
        shadowOf(Looper.getMainLooper()).idle();
        long position = (Long) call(phone, "getPlayPosition");
        // The refused seek left the play at 120 s; the range allows up to 10 s of play after the
        // accepted seek.
        assertTrue(position >= 120000 && position < 130000);
        Notify notify = (Notify) call(phone, "getNotify");
        assertNotNull(notify);
        assertEquals("2101", notify.video_id);
        // play_state reads 1 while the video plays.
        assertEquals(1, notify.play_state);
        // The notified position may differ from the one just read by up to 2000 ms.
        assertEquals(position, notify.play_position, 2000);
    }

    @Test
    public void afterASecondPageTheFirstAnswersThePhoneAgain() throws Exception {
        ApiStandInServer.startLocal();
        MultiScreenManager.getInstance().init().stop();
        MultiScreenManager.getInstance().stopService();
        new ChildModeInitTask().run();
        shadowOf(Looper.getMainLooper()).idle();
        // The first page comes from a push with no history.
        ActivityController<PlayerActivity> first = Robolectric.buildActivity(PlayerActivity.class, push("/push?tvId=2101&albumId=2001")).setup();
        assertTrue(Waits.until(() -> PlayerScreenTest.player(first.get()) != null && PlayerScreenTest.player(first.get()).isPlaying()));

        // a second push opens a second player page over the first; Back on it shows the first again
        Intent second = push("/push?tvId=2101&albumId=2001&history=35000");
        // The lifecycle calls follow Android's order for a second activity over the first: pause
        // first, create second, stop first; then for Back, finish and pause second, restart and
        // resume first, and stop and destroy second only after that.
        first.pause();
        ActivityController<PlayerActivity> next = Robolectric.buildActivity(PlayerActivity.class, second).setup();
        first.stop();
        next.get().finish();
        next.pause();
        first.restart().resume();
        next.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // The second page is destroyed after the first resumed, yet the phone's callback must
        // still answer from the first.
        Object phone = MultiScreenHelper.getInstance().getStandardMSCallback();
        Notify notify = (Notify) call(phone, "getNotify");
        assertNotNull("the phone still reaches the first page", notify);
        assertEquals("2101", notify.video_id);
    }

    /**
     * Sends the request, checks the ok answer, and returns the PlayerActivity intent the push
     * recorded.
     */
    private static Intent push(String request) throws Exception {
        URL push = new URL("http://127.0.0.1:" + CoreServiceHelper.getPort() + request);
        try (InputStream in = push.openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            assertEquals("ok", scanner.next());
        }
        Intent[] intent = new Intent[1];
        assertTrue(Waits.until(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return intent[0];
    }

    private static Object call(Object target, String name, Object... args) throws Exception {
        // getMethods lists only public methods, inherited ones included; the first with a matching
        // name and argument count is called, with no check of the parameter types.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                // setAccessible is needed when the callback's class is not public, even though the
                // method is.
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
