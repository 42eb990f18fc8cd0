package com.norlelor.video.app.epg.fade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.ScreenSaverController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.ScreenSaverEventSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's screen saver ("screensaver"): started, it covers the page once the idle time is over;
 * a key on it goes to its key handler, dismisses it and starts the idle wait again.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenSaverTest {
    @Test
    public void showsAfterIdleTimeAndAKeyDismissesIt() {
        ScreenSaverController saver = ServiceManager.getScreenSaverController();
        final List<String> events = new ArrayList<String>();
        saver.getEventSource().addListener(new ScreenSaverEventSource.ScreenSaverEventListener() {
            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onDismiss() {
                events.add("dismiss");
            }
        });
        saver.setKeyHandler((event, model, context) -> events.add("key " + event.getKeyCode()));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        saver.setActivity(page);
        saver.start();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ScreenSaverImpl.IDLE_MILLIS - 1000));
        assertFalse(saver.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(saver.isShowing());
        assertEquals(1, content.getChildCount());

        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(saver.isShowing());
        assertEquals(0, content.getChildCount());
        assertEquals("[show, key 23, dismiss]", events.toString());

        // idle again: it comes back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ScreenSaverImpl.IDLE_MILLIS));
        assertTrue(saver.isShowing());
        saver.release();
        assertFalse(saver.isShowing());
        assertSame(saver, ServiceManager.getScreenSaverController());
    }
}
