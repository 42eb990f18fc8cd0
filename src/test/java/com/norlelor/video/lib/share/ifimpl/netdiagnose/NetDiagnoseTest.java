/*
 * Runs a NetDiagnoseController over three jobs (HTTP, ping and nslookup) against a local
 * ApiStandInServer and collects every result map they report. Results arrive through the main
 * looper, so waitForResults sleeps and idles it until enough have come. The second test stops the
 * server first: the HTTP job must fail and the later jobs must not report.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A network diagnosis runs its tests one after the other and reports each to its listener on the
 * main thread; a failed test stops the chain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetDiagnoseTest {
    private ApiStandInServer server;
    private final List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
    /**
     * Shared by all three jobs; each report appends one map, whose success entry the tests check.
     */
    private final ResultListener listener = new ResultListener() {
        @Override
        public void onResult(Map<String, Object> resultMap) {
            results.add(resultMap);
        }
    };

    @Before
    public void setUp() throws Exception {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        server = ApiStandInServer.startLocal();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * At most 200 rounds of 50 ms, about 10 s. On timeout it returns quietly and leaves the size
     * assertion to report the shortfall.
     */
    private void waitForResults(int count) throws InterruptedException {
        for (int i = 0; i < 200 && results.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private NetDiagnoseController run(NetDiagnoseInfo info) {
        NetDiagnoseController controller = new NetDiagnoseController(RuntimeEnvironment.getApplication(), info, "device-1", "127.0.0.1");
        // Jobs are given in the order HTTP, ping, nslookup, the order in which the chain reports.
        // The true arguments are passed as given to the ping and nslookup factories.
        List<JobProvider> jobs = Arrays.<JobProvider>asList(
                NetDiagnoseJobFactory.createHttpJob(info, listener),
                NetDiagnoseJobFactory.createPingJob(info, listener, true),
                NetDiagnoseJobFactory.createNsLookUpJob(info, listener, true));
        controller.setJobs(jobs);
        return controller;
    }

    @Test
    public void theTestsRunInTurnAndReportTheirFindings() throws Exception {
        NetDiagnoseInfo info = new NetDiagnoseInfo();
        NetDiagnoseController controller = run(info);
        waitForResults(3);
        controller.stopCheck();

        assertEquals(3, results.size());
        for (Map<String, Object> result : results) {
            assertEquals(Boolean.TRUE, result.get("success"));
        }
        assertTrue(info.getHttpResult(), info.getHttpResult().contains("code="));
        assertTrue(info.getPingResult(), info.getPingResult().contains("127.0.0.1"));
        assertTrue(info.getNsLookupResult(), info.getNsLookupResult().contains("127.0.0.1"));
    }

    @Test
    public void anUnreachableServerFailsTheHttpTestAndStopsTheChain() throws Exception {
        server.stop();
        NetDiagnoseInfo info = new NetDiagnoseInfo();
        NetDiagnoseController controller = run(info);
        waitForResults(1);
        // The extra wait and idle give a wrongly continued chain time to report. A size of 1 and
        // an empty ping result show that it stopped.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        controller.stopCheck();

        assertEquals(1, results.size());
        assertEquals(Boolean.FALSE, results.get(0).get("success"));
        assertTrue(info.getHttpResult(), info.getHttpResult().contains("error="));
        assertEquals("", info.getPingResult());
    }
}
