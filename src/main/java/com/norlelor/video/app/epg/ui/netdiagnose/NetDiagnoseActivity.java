/*
 * Runs three network checks through a NetDiagnoseController and shows how far they have got.
 * startCheck builds the controller from the shared NetDiagnoseInfo, the default user id and the
 * host of the API base URL, then hands it the HTTP, ping and nslookup jobs. All three jobs are
 * created with the same listener, which counts replies, records any failure and redraws the
 * screen. The result text is read back from the info object the jobs were given, and onDestroy
 * stops the controller.
 */
package com.norlelor.video.app.epg.ui.netdiagnose;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.JobProvider;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.NetDiagnoseController;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.NetDiagnoseJobFactory;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.ResultListener;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The network diagnosis page that the network error dialog leads to: it checks the API server
 * over HTTP, pings it and looks its name up, one test after the other, and shows each finding.
 */
public class NetDiagnoseActivity extends QBaseActivity {
    private static final String TAG = "EPG/NetDiagnoseActivity";
    /**
     * Must equal the number of jobs built in startCheck, because the success text appears only
     * once done reaches this count.
     */
    private static final int JOB_COUNT = 3;

    /**
     * The same instance goes to the controller and to every job, and showResult reads the three
     * result strings back from it.
     */
    private NetDiagnoseInfo info = new NetDiagnoseInfo();
    private NetDiagnoseController controller;
    private TextView stateView;
    private TextView resultView;
    /**
     * Counts listener replies, successful or not.
     */
    private int done;
    /**
     * Once set it stays set: later successful replies cannot clear it.
     */
    private boolean failed;

    private final ResultListener listener = new ResultListener() {
        @Override
        public void onResult(Map<String, Object> resultMap) {
            done++;
            // A missing "success" entry, null, or any value other than Boolean.TRUE counts as
            // failure; for example, replies TRUE, FALSE, TRUE leave failed true.
            failed |= !Boolean.TRUE.equals(resultMap.get("success"));
            LogUtils.d(TAG, "onResult " + resultMap + ", " + info);
            showResult();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_net_diagnose);
        ((TextView) findViewById(R.id.epg_screen_title)).setText(R.string.net_diagnosis_titls);
        stateView = (TextView) findViewById(R.id.epg_net_diagnose_state);
        resultView = (TextView) findViewById(R.id.epg_net_diagnose_result);
        startCheck();
    }

    private void startCheck() {
        stateView.setText(R.string.epg_net_diagnose_checking);
        // Only the host part of the base URL is passed on; Uri.getHost returns null for a URL
        // without one.
        String host = Uri.parse(JAPIGroup.baseUrl()).getHost();
        controller = new NetDiagnoseController(this, info, AppRuntimeEnv.get().getDefaultUserId(), host);
        List<JobProvider> jobs = Arrays.<JobProvider>asList(
                NetDiagnoseJobFactory.createHttpJob(info, listener),
                NetDiagnoseJobFactory.createPingJob(info, listener, true),
                NetDiagnoseJobFactory.createNsLookUpJob(info, listener, true));
        controller.setJobs(jobs);
    }

    /** A failed test ends the chain, so the check is over at the first failure. */
    private void showResult() {
        StringBuilder text = new StringBuilder();
        append(text, info.getHttpResult());
        append(text, info.getPingResult());
        append(text, info.getNsLookupResult());
        resultView.setText(text.toString());
        // Failure wins over the count, so the failed text shows on the first failing reply. The ok
        // text needs all three replies, and until then the checking text set in startCheck stays.
        if (failed) {
            stateView.setText(R.string.epg_net_diagnose_failed);
        } else if (done >= JOB_COUNT) {
            stateView.setText(R.string.epg_net_diagnose_ok);
        }
    }

    private static void append(StringBuilder text, String line) {
        // Null or empty results are skipped, so tests that have not reported leave no blank lines.
        if (line != null && line.length() > 0) {
            text.append(line).append('\n');
        }
    }

    @Override
    protected void onDestroy() {
        // The controller is still null if the activity is destroyed before startCheck ran.
        if (controller != null) {
            controller.stopCheck();
        }
        super.onDestroy();
    }
}
