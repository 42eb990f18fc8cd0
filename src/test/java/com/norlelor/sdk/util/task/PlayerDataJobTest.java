/*
 * Step is a Job whose data is the shared log. Each run appends "run <name>", and its listener
 * appends the name, the state and any error code, so a single list records both the order of runs
 * and each notification. The first test checks that list after a three-step chain whose middle
 * step fails, and again after executing on a context cancelled beforehand. The second test
 * captures the thread that runs an async job, using a latch to wait for it.
 */
package com.norlelor.sdk.util.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The rules of the player's data jobs (video loaders link them into chains): success tells the
 * listener and runs the linked jobs, failure tells the listener the SdkException and stops, a
 * cancelled context runs nothing, and an async job runs off the caller's thread.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerDataJobTest {
    /**
     * Each Step uses this list both as its data and as its listener's output, so run lines and
     * listener lines interleave in the order of the calls.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private class Step extends Job<List<String>> {
        private final String error;

        Step(String name, String error) {
            // An entry reads like "album:3:E_ALBUM"; the code part is added only when the job
            // holds an error.
            super(name, log, (JobListener<Job<List<String>>>) job -> log.add(
                    job.getName() + ":" + job.getState() + (job.getError() != null ? ":" + job.getError().getCode() : "")));
            this.error = error;
        }

        @Override
        public void run(Cancellable cancellable) {
            getData().add("run " + getName());
            if (error == null) {
                notifyJobSuccess(cancellable);
            } else {
                // The first SdkException argument is what getCode returns in the listener line, as
                // the expected "E_ALBUM" shows.
                notifyJobFail(cancellable, new SdkException(error, "failed", "detail", "api"));
            }
        }
    }

    @Test
    public void chainStopsAtFailureAndCancelledContextRunsNothing() {
        Step history = new Step("history", null);
        Step album = new Step("album", "E_ALBUM");
        Step episodes = new Step("episodes", null);
        history.link(album);
        album.link(episodes);
        history.execute(new ContextCancellable(null));
        // No "episodes" entries appear, because album's failure ends the chain before its linked
        // job runs. The state logs as 2 after success and 3 after failure.
        assertEquals(List.of("run history", "history:2", "run album", "album:3:E_ALBUM"), log);

        log.clear();
        ContextCancellable cancelled = new ContextCancellable(null);
        cancelled.cancel();
        new Step("late", null).execute(cancelled);
        // Neither a run line nor a listener line is written, so the cancellation check comes
        // before run and before any notification.
        assertTrue(log.isEmpty());
    }

    @Test
    public void asyncJobRunsOffTheCallersThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Thread[] ranOn = new Thread[1];
        Job<String> job = new Job<String>("async", "v", null) {
            @Override
            public void run(Cancellable cancellable) {
                ranOn[0] = Thread.currentThread();
                done.countDown();
            }
        };
        job.setAsync(true);
        job.execute(null);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotEquals(Thread.currentThread(), ranOn[0]);
    }
}
