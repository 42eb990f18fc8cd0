package com.norlelor.video.app.epg.home.childmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 3: the home switches to child mode, which shows the kids' page of the tab info's child
 * channel; Back there asks whether to leave: "Normal mode" goes back to the normal home after its
 * confirmation, Exit closes the app.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ChildModeTest {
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

    private static List<String> titles(HomeActivity home) {
        List<String> titles = new ArrayList<>();
        ViewGroup page = (ViewGroup) home.findViewById(R.id.epg_page);
        for (int i = 0; page != null && i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof StandardItemView) {
                titles.add(String.valueOf(page.getChildAt(i).getContentDescription()));
            }
        }
        return titles;
    }

    private static void enterChildMode(ActivityController<HomeActivity> controller) throws Exception {
        controller.newIntent(new Intent().putExtra("home_target_type", HomeModeManager.CHILD_TYPE));
        List<String> kids = Arrays.asList("Little Bear", "Star Bus");
        assertTrue(Waits.until(() -> kids.equals(titles(controller.get()))));
        // the loading guide stays two seconds after the page came
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Back until a new dialog shows: the first Back may only bring the focus to the top card. */
    private static Dialog askToLeave(HomeActivity home) {
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 2 && ShadowDialog.getLatestDialog() == before; i++) {
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backInChildModeSwitchesToTheNormalHomeOrExits() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        enterChildMode(controller);

        Dialog dialog = askToLeave(home);
        assertEquals("Exit", ((TextView) dialog.findViewById(R.id.epg_exit_app_exit)).getText().toString());
        assertEquals("Stay", ((TextView) dialog.findViewById(R.id.epg_exit_app_cancel)).getText().toString());
        dialog.findViewById(R.id.ll_epg_switch_normal_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.epg_quit_child_mode_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeModeManager.NORMAL_TYPE, HomeModeManager.getInstance().getProxyType());
        assertTrue(home.findViewById(R.id.epg_tab_bar) != null);

        enterChildMode(controller);
        askToLeave(home).findViewById(R.id.epg_exit_app_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
