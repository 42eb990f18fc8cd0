package com.norlelor.video.app.epg.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.imsg.dialog.BaseMsgDialog;
import com.norlelor.video.lib.share.ifimpl.imsg.DbManager;
import com.norlelor.video.lib.share.ifimpl.imsg.IMsgReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 21 on the home: a message pushed to the app's receiver while the home is shown pops up in
 * the message dialog and is kept for the message centre; a broken message is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MessagePopupTest {
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startLocal();
        HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static BaseMsgDialog shownMessageDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BaseMsgDialog && dialog.isShowing()) {
                return (BaseMsgDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void pushedMessagePopsUpOnTheHome() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Waits.settle(1500);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(IMsgReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(IMsgReceiver.EXTRA_MESSAGE, "{\"msg_id\":"));
        app.sendBroadcast(new Intent(IMsgReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(IMsgReceiver.EXTRA_MESSAGE, "{\"msg_id\":81,\"msg_type\":0,\"msg_title\":\"Maintenance tonight\",\"localTime\":1}"));
        Waits.until(() -> shownMessageDialog() != null);
        BaseMsgDialog dialog = shownMessageDialog();
        assertTrue("no message dialog on the home", dialog != null);
        assertEquals("Maintenance tonight", ((TextView) dialog.findViewById(R.id.epg_msg_dialog_text)).getText().toString());
        assertEquals(1, DbManager.getInstance().query().size());
    }
}
