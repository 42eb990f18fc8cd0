package com.norlelor.video.app.epg.home.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.TextView;

import com.norlelor.testutil.HomeStart;
import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.app.epg.home.widget.tabhost.TabBarHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

/**
 * Job 4: Back on the home's tabs asks whether to leave; Down from Exit reaches the auto-start option,
 * whose row reads as one line of words; Stay keeps the home, Exit leaves the app (to the back, as
 * hot start is on).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ExitDialogTest {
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

    private static Dialog askToLeave(HomeActivity home) {
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void pressCenter(View button) {
        button.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        button.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stayKeepsTheHomeAndExitLeavesTheApp() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Back is pressed on the tabs: they come from the API on a worker thread, and get the
        // focus once the start screen is over.
        TabBarHost tabs = (TabBarHost) home.findViewById(R.id.epg_tab_bar);
        assertTrue(Waits.until(() -> tabs.getTabCount() == 5));
        HomeStart.pastStartScreen(controller);
        assertTrue(tabs.hasFocus());

        Dialog dialog = askToLeave(home);
        // The D-pad, through the focused window, goes down from Exit to the auto-start option;
        // choosing it turns auto start on.
        View exit = dialog.findViewById(R.id.epg_exit_app_exit);
        assertTrue(exit.isFocused());
        ViewRootImpl root = dialog.getWindow().getDecorView().getViewRootImpl();
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        View autoStart = dialog.getCurrentFocus();
        assertEquals(R.id.epg_exit_app_auto_start_txt, autoStart.getId());
        // the option, a bar and what OK on it does read as one line of words
        String[] words = {"Start with the TV: Off", "|", "OK turns it on or off"};
        View[] row = {autoStart, dialog.findViewById(R.id.epg_exit_app_auto_start_line),
                dialog.findViewById(R.id.epg_exit_app_auto_start_tips)};
        for (int i = 0; i < row.length; i++) {
            assertEquals(words[i], ((TextView) row[i]).getText().toString());
            assertTrue(row[i].isShown() && ((TextView) row[i]).getLineCount() == 1);
            assertEquals(row[0].getTop(), row[i].getTop());
            assertTrue(i == 0 || row[i].getLeft() > row[i - 1].getRight());
        }
        String before = ((TextView) autoStart).getText().toString();
        pressCenter(autoStart);
        assertNotEquals(before, ((TextView) autoStart).getText().toString());
        pressCenter(dialog.findViewById(R.id.epg_exit_app_cancel));
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        dialog = askToLeave(home);
        pressCenter(dialog.findViewById(R.id.epg_exit_app_exit));
        assertFalse(dialog.isShowing());
        // hot start is on by default: the app goes to the back, ready to show the home again
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }
}
