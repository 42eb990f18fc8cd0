package com.norlelor.testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginActivityByQR;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** Steps of the home's first start as a user takes them, and a look at fields no view shows. */
public final class HomeStart {
    private HomeStart() {
    }

    /**
     * The start screen's second, then the first start's check-in guide left with "Not now"; the
     * window manager then gives the home's window its focus back.
     */
    public static void pastStartScreen(ActivityController<? extends Activity> home) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ShadowDialog.getLatestDialog().findViewById(R.id.check_out).performClick();
        home.windowFocusChanged(true);
    }

    /**
     * Robolectric drops the main looper's messages after each test: the bus's main-thread poster
     * may still wait for one, and would hand on no event from another thread.
     */
    public static void busHandsOnToMain() throws ReflectiveOperationException {
        Object poster = field(EventBus.getDefault(), "mainThreadPoster");
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.set(poster, false);
    }

    /**
     * The start screen's second, then the first start's check-in guide taken with "Log in": its
     * scan login screen ends once the passport stand-in reports the scan; the home's window then
     * gets its focus back.
     */
    public static void loggedIn(ActivityController<? extends Activity> home) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ShadowDialog.getLatestDialog().findViewById(R.id.check_in).performClick();
        Activity scan = Robolectric.buildActivity(LoginActivityByQR.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 200 && !scan.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        home.windowFocusChanged(true);
    }

    /** The card of the home's page whose title is given, once the page shows it. */
    public static View card(ViewGroup page, String title) throws InterruptedException {
        View[] card = new View[1];
        assertTrue(title, Waits.until(() -> {
            for (int j = 0; j < page.getChildCount(); j++) {
                if (title.equals(String.valueOf(page.getChildAt(j).getContentDescription()))) {
                    card[0] = page.getChildAt(j);
                }
            }
            return card[0] != null;
        }));
        return card[0];
    }

    /** The value of a private field. */
    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
