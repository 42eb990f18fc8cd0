/*
 * Makes a search fail against a server that is not listening, then follows the error dialog's
 * diagnosis button to NetDiagnoseActivity. The started intent is resolved through the package
 * manager, so the manifest's intent filter is checked, not a class name. Each step polls the main
 * looper in 50 ms steps, up to 20 s, because the request and the checks finish asynchronously.
 */
package com.norlelor.video.app.epg.ui.netdiagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.GalaApplication;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.search.QSearchActivity;
import com.norlelor.video.app.epg.ui.search.SearchLauncher;
import com.norlelor.video.app.player.PlayerApplication;
import com.norlelor.video.lib.share.common.widget.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * When search cannot reach the server, the network error dialog offers diagnosis; its
 * button opens the diagnosis screen by its action, which runs the checks and tells that the
 * server is out of reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class NetDiagnoseScreenTest {

    @Before
    public void setUp() throws Exception {
        new GalaApplication().init(RuntimeEnvironment.getApplication());
        // The player modules are initialised as well as the EPG ones, as the app does at start.
        new PlayerApplication().initModules();
        // the API server is down
        ApiStandInServer.startLocal().stop();
    }

    @Test
    public void aFailedSearchLeadsToTheDiagnosisOfTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // SearchLauncher only starts an intent; the test builds the activity itself from the
        // intent it recorded.
        SearchLauncher.startSearch(app);
        QSearchActivity search = Robolectric.buildActivity(QSearchActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Typing one letter is enough to send a request and make it fail.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_R));

        ConfirmDialog dialog = null;
        // Up to 400 rounds of 50 ms: about 20 s for the ConfirmDialog to be the latest dialog.
        for (int i = 0; i < 400 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getLatestDialog() instanceof ConfirmDialog) {
                dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
            }
        }
        assertNotNull("no network error dialog", dialog);
        // The confirm button must carry the diagnosis label, which shows the dialog offers
        // diagnosis rather than a plain retry.
        assertEquals(app.getString(R.string.net_diagnosis_titls), dialog.getConfirmButton().getText().toString());
        dialog.getConfirmButton().performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("diagnosis not started", started);
        // resolveActivity matches the intent's action against the manifest filters. This proves
        // the intent reaches NetDiagnoseActivity through its action.
        assertEquals(NetDiagnoseActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        NetDiagnoseActivity diagnosis = Robolectric.buildActivity(NetDiagnoseActivity.class, started).setup().get();
        TextView state = (TextView) diagnosis.findViewById(R.id.epg_net_diagnose_state);
        String failed = app.getString(R.string.epg_net_diagnose_failed);
        // contentEquals compares the string with the view's CharSequence without converting it, so
        // styled text compares the same.
        for (int i = 0; i < 400 && !failed.contentEquals(state.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, state.getText().toString());
        TextView result = (TextView) diagnosis.findViewById(R.id.epg_net_diagnose_result);
        // The result text is included as the failure message, so an unexpected report shows in the
        // output.
        assertTrue(result.getText().toString(), result.getText().toString().contains("error="));
    }
}
