/*
 * Counts calls on a PointCallback registered with the singleton PointSystemProvider. Registering
 * the callback gives exactly one onSuccess at once, and the login and sign requests each end in
 * onFailure. All counts are checked right after each call without waiting, so these answers must
 * arrive synchronously.
 */
package com.norlelor.video.lib.share.integral.point;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A point request that cannot be made (the build has no points) answers onFailure, so the home
 * task's login-then-sign chain goes on; a task-list listener is told once, not on every task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PointSystemProviderTest {
    /**
     * These are fields rather than locals so the anonymous callback can increment them.
     */
    private int successes;
    private int failures;

    @Before
    public void setUp() {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aRequestWithoutPointsFailsAndListenersAreToldOnce() {
        PointCallback callback = new PointCallback() {
            @Override
            public void onSuccess(int type, boolean flag1, boolean flag2, int point, int value) {
                successes++;
            }

            @Override
            public void onFailure() {
                failures++;
            }
        };
        PointSystemProvider provider = PointSystemProvider.getInstance();
        provider.addPointCallback(callback);
        assertEquals(1, successes);

        // The true argument is passed through to the login request; neither request adds another
        // success.
        provider.requestLoginPoint(callback, true);
        provider.requestSignPoint(callback);
        assertEquals(2, failures);
        assertEquals(1, successes);
    }
}
