/*
 * Builds small anonymous Job subclasses that record their name and report success or failure,
 * links them and runs them through ContextJobRunner. Every job shares the list ran as its data and
 * the one listener that appends each result to heard. The test therefore reads the order of runs
 * from ran and the order of results from heard.
 */
package com.norlelor.video.lib.framework.core.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlelor.video.lib.framework.core.data.DataResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The job rules the album detail and network diagnosis chains rest on: a success runs the linked
 * jobs, a failure stops the chain and tells the listener why, the listener hears each run once,
 * and a runner of a finished activity or a stopped runner runs nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class JobChainTest {
    private final List<String> ran = new ArrayList<>();
    private final List<DataResult<List<String>>> heard = new ArrayList<>();
    /**
     * One listener instance serves all jobs, so the order in heard is the order in which results
     * were reported.
     */
    private final JobListener<DataResult<List<String>>> listener = heard::add;

    private Job<List<String>> job(String name, boolean fail) {
        return new Job<List<String>>(name, ran, listener) {
            @Override
            public void onRun(JobController controller) {
                // getData is the shared ran list passed to the constructor, so each run appends
                // its name there.
                getData().add(getName());
                if (fail) {
                    // A failing job calls only notifyJobFail, while the success path calls
                    // notifyJobSuccess and then notifyJobDone.
                    notifyJobFail(controller, new JobError("E_" + getName()));
                } else {
                    notifyJobSuccess(controller);
                    notifyJobDone(controller);
                }
            }
        };
    }

    @Test
    public void successRunsLinkedJobsAndFailureStopsTheChain() {
        Job<List<String>> a = job("a", false);
        Job<List<String>> b = job("b", true);
        Job<List<String>> c = job("c", false);
        a.link(b);
        b.link(c);
        a.execute(new ContextJobRunner(RuntimeEnvironment.getApplication()));

        // c never ran, because b failed before the chain reached it.
        assertEquals(List.of("a", "b"), ran);
        assertEquals(2, heard.size());
        assertEquals(Job.STATE_SUCCESS, heard.get(0).getState());
        assertEquals(Job.STATE_FAILED, heard.get(1).getState());
        assertEquals("E_b", heard.get(1).getError().getCode());
        assertEquals(Job.STATE_IDLE, c.getState());
    }

    @Test
    public void stoppedRunnerOrFinishedActivityRunsNothing() {
        ContextJobRunner runner = new ContextJobRunner(RuntimeEnvironment.getApplication());
        // The runner is stopped before execute, so the job must not start at all.
        runner.stop();
        job("a", false).execute(runner);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is finished before execute, so its runner already sees it as finishing.
        activity.finish();
        job("b", false).execute(new ContextJobRunner(activity));

        assertTrue(ran.isEmpty());
        assertTrue(heard.isEmpty());
    }
}
