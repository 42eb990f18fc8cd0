/*
 * Checks the home's leave dialog key by key, with the window out of touch mode so focus behaves as
 * it does on a TV. Once the tabs have loaded and the start screen has passed, Back opens the
 * dialog, and Down sent through the dialog's view root moves from Exit to the auto-start option.
 * OK then toggles the option. readsClearly draws the dialog into a bitmap to check that option's
 * text against its background, focused and unfocused. Finally Stay keeps the home, and a second
 * dialog's Exit moves the task to the back.
 */
package com.norlelor.video.app.epg.home.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norlelor.testutil.HomeStart;
import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.app.epg.home.widget.tabhost.TabBarHost;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

/**
 * Back on the home's tabs asks whether to leave; Down from Exit reaches the auto-start option,
 * whose row reads as one line of words and, once on, reads clearly focused or not (pictures:
 * target/exit-auto-start-on*.png); Stay keeps the home, Exit leaves the app (to the back, as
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
        // Other tests switch the process-wide proxy type, so each test here starts from
        // NORMAL_TYPE.
        HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A single Back press is enough here because the test first makes sure the tabs hold the
     * focus.
     */
    private static Dialog askToLeave(HomeActivity home) {
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Sends the key straight to the view rather than through a window. The click fires on the UP
     * of DPAD_CENTER, and the idle runs whatever that click posts.
     */
    private static void pressCenter(View button) {
        button.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        button.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the dialog once its zoom has run; asserts the row's text colour against the pixels
     * beside it, and that the text's ink begins at its zoomed left edge. Returns the text colour.
     */
    private static int readsClearly(Dialog dialog, TextView row, String file) throws Exception {
        // 300 ms of virtual time let the focus zoom finish, so the row's scale and place are final
        // before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View decor = dialog.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The row's middle as drawn: its window top plus half of its height times its vertical
        // scale.
        int y = at[1] + (int) (row.getHeight() * row.getScaleY() / 2);
        // The background colour is sampled 3 px left of the row's left edge, at mid-height.
        int behind = shot.getPixel(at[0] - 3, y);
        int ink = at[0] - 3;
        // Scans columns rightwards from the sample column until one has a pixel, within the row's
        // scaled height, that differs from the background. If the text starts at x 100 and the ink
        // is first found at 102, the gap is 2, within the 3 px allowed.
        while (!inked(shot, ink, at[1], (int) (row.getHeight() * row.getScaleY()), behind)) {
            ink++;
        }
        assertTrue(file + ": ink at " + ink + ", text from " + at[0], ink - at[0] <= 3);
        int color = row.getCurrentTextColor();
        // The contrast ratio of two luminances, each offset by 0.05; taking the larger of the
        // ratio and its inverse makes the order irrelevant, so white on black gives 1.05 / 0.05 =
        // 21. The text side uses the view's current text colour, not a sampled pixel.
        double contrast = (luminance(color) + 0.05) / (luminance(behind) + 0.05);
        assertTrue(file + ": contrast " + contrast, Math.max(contrast, 1 / contrast) >= 4.5);
        return color;
    }

    /**
     * True when any pixel of column x, over height rows starting at top, differs from the
     * background colour.
     */
    private static boolean inked(Bitmap shot, int x, int top, int height, int behind) {
        for (int y = top; y < top + height; y++) {
            if (shot.getPixel(x, y) != behind) {
                return true;
            }
        }
        return false;
    }

    /**
     * Relative luminance: red, green and blue are taken by shifting 16, 8 and 0 bits and scaled to
     * 0..1. Each is linearised, divided by 12.92 at or below 0.03928 and raised on the 2.4 power
     * curve above it, then weighted and summed. White gives 1 and black gives 0.
     */
    private static double luminance(int color) {
        double l = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double c = (color >> (16 - 8 * i) & 0xFF) / 255.0;
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stayKeepsTheHomeAndExitLeavesTheApp() throws Exception {
        // a TV has no touch screen: its windows are never in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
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
        // The dialog opens with Exit focused, which is where the Down move starts.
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
        // Each of the three views must show its words on one visible line, share the first view's
        // top, and begin to the right of the previous view's right edge.
        for (int i = 0; i < row.length; i++) {
            assertEquals(words[i], ((TextView) row[i]).getText().toString());
            assertTrue(row[i].isShown() && ((TextView) row[i]).getLineCount() == 1);
            assertEquals(row[0].getTop(), row[i].getTop());
            assertTrue(i == 0 || row[i].getLeft() > row[i - 1].getRight());
        }
        String before = ((TextView) autoStart).getText().toString();
        pressCenter(autoStart);
        // The label changes on OK, which shows the press toggled the setting.
        assertNotEquals(before, ((TextView) autoStart).getText().toString());
        // "On" reads clearly, focused and (once the focus is back on Exit) not, its first letter whole
        int focusedColor = readsClearly(dialog, (TextView) autoStart, "target/exit-auto-start-on-focused.png");
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFocused());
        // The unfocused colour must differ from the focused one and still pass the contrast check,
        // so the focus shows through colour and both states stay legible.
        assertNotEquals(focusedColor, readsClearly(dialog, (TextView) autoStart, "target/exit-auto-start-on.png"));
        pressCenter(dialog.findViewById(R.id.epg_exit_app_cancel));
        assertFalse(dialog.isShowing());
        // Stay only dismisses the dialog; the activity keeps running.
        assertFalse(home.isFinishing());

        dialog = askToLeave(home);
        pressCenter(dialog.findViewById(R.id.epg_exit_app_exit));
        assertFalse(dialog.isShowing());
        // hot start is on by default: the app goes to the back, ready to show the home again
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }
}
