package com.norlelor.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norlelor.video.app.epg.R;

import org.greenrobot.eventbus.EventBus;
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

    /** The value of a private field. */
    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
