/*
 * A Robolectric walk of the app on a phone screen, run as one test that drives each screen by
 * touch and checks it before moving on. Each started intent goes to open, which builds its
 * activity and hands the window to usable; usable saves a picture and passes the view tree to
 * check, which runs the single-view usable on each control and word. tap swipes a row that scrolls
 * sideways when needed, then sends its touch through touch. The main looper is paused throughout,
 * so every step idles it before reading the result.
 */
package com.norlelor.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.testutil.HomeStart;
import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.widget.tabhost.TabBarHost;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app on a phone of 360 x 740 dp, walked by touch from the start: the check-in guide's Log in,
 * the scan login, a video card to its detail page and Play, the account card to the user centre,
 * then each tab (the tab bar swiped where a tab lies past its edge). On each screen every control and
 * every word shown has a size, lies on the window (or in a list that scrolls) and takes a touch at
 * its centre; a picture of each is saved under target/phone/.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
public class PhoneWalkTest {

    @Test
    public void walkFromTheStartByTouch() throws Exception {
        // Both calls come before the activity is built, so its setup finds them in place.
        ApiStandInServer.startLocal();
        HomeStart.busHandsOnToMain();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // With the looper paused, nothing posted during setup runs until this idle, including the
        // check-in dialog that the next line reads back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Dialog checkIn = ShadowDialog.getLatestDialog();
        usable(checkIn.getWindow().getDecorView(), "checkin");
        tap(checkIn.findViewById(R.id.check_in));
        // tap has already idled the looper, so the dialog's dismissal can be read at once.
        assertFalse(checkIn.isShowing());
        Activity scan = open(shadowOf(home).getNextStartedActivity(), "scan_login");
        // Up to 200 rounds: the real sleep lets work on other threads go on, and the idle runs
        // what it posts to the main thread. The loop ends when the scan screen finishes itself or
        // the rounds run out.
        for (int i = 0; i < 200 && !scan.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        controller.windowFocusChanged(true);
        Waits.settle(300);
        usable(home.getWindow().getDecorView(), "home");

        ViewGroup page = home.findViewById(R.id.epg_page);
        // Cards are found by their text in the home page, which stays in place while the detail
        // and player screens run in their own controllers.
        tap(HomeStart.card(page, "River Town"));
        Activity detail = open(shadowOf(home).getNextStartedActivity(), "detail");
        tap(detail.findViewById(com.norlelor.video.app.player.R.id.play_btn));
        open(shadowOf(detail).getNextStartedActivity(), "player");
        tap(HomeStart.card(page, "My account"));
        open(shadowOf(home).getNextStartedActivity(), "account");

        TabBarHost tabs = home.findViewById(R.id.epg_tab_bar);
        // Tabs are tapped from index 1 on, and each tap must make that index the current one.
        for (int i = 1; i < tabs.getTabCount(); i++) {
            tap(tabs.getChildViewAt(i));
            assertEquals(i, tabs.getCurrentIndex());
            Waits.settle(300);
            usable(home.getWindow().getDecorView(), "tab" + i);
        }
    }

    /** The activity the intent starts, shown and checked. */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent, String name) throws Exception {
        assertNotNull(name + " started", intent);
        // The intent is resolved through the package manager, so the class is found whether the
        // intent names it or not. An intent that no activity matches fails here.
        String className = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(className), intent)
                .setup().get();
        Waits.settle(1000);
        usable(activity.getWindow().getDecorView(), name);
        return activity;
    }

    /**
     * Every control and word shown under the window's root has a size and lies on the window or in a
     * view that scrolls, and each control on the window takes a touch at its centre.
     */
    private static void usable(View root, String name) throws Exception {
        new File("target/phone").mkdirs();
        // The root must already be laid out, because a bitmap of zero width or height cannot be
        // made.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/phone/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The root is passed as both arguments so it never counts as a control itself. The
        // scrolling flag starts false.
        check(root, root, false);
    }

    private static void check(View root, View view, boolean scrolls) {
        // isShown is false under any hidden ancestor, so a whole hidden branch is skipped.
        if (!view.isShown()) {
            return;
        }
        // A clickable view that draws nothing, such as an empty overlay, is not held to the
        // control checks.
        boolean control = view.isClickable() && view != root && showsSomething(view);
        if (control || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Inside something that scrolls, a view scrolled out of sight needs only a size. Only
            // views fully on the window get the full check.
            if (!scrolls || onWindow(view)) {
                usable(view);
            } else {
                assertTrue(view + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            }
        }
        if (view instanceof ViewGroup) {
            // Once set, the flag stays true for every view below.
            boolean scrolling = scrolls || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1)
                    || view.canScrollVertically(1) || view.canScrollVertically(-1);
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(root, group.getChildAt(i), scrolling);
            }
        }
    }

    /** A word, a picture, a background or a view inside it. */
    private static boolean showsSomething(View view) {
        if (view.getBackground() != null || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // A group counts if any direct child is VISIBLE, whatever that child draws.
                if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view has a size, lies on its window, and a touch at its centre reaches it. */
    private static void usable(View view) {
        assertTrue(view + " is shown", view.isShown());
        assertTrue(view + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view + " lies off the window", onWindow(view));
        if (view.isClickable()) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // For a view at (40, 100) of 80 x 48 px, the touch lands at (80, 124).
            View target = target(view.getRootView(), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
            // The hit may be the view or any view inside it, since a clickable child within the
            // control also takes the touch.
            assertTrue(view + " is covered by " + target, target != null && within(target, view));
        }
    }

    private static boolean onWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        // Edges may touch: a view at x 280 that is 80 px wide ends at 360 on a 360 px root and
        // passes.
        return at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= root.getWidth()
                && at[1] + view.getHeight() <= root.getHeight();
    }

    /** The view a touch at x, y of the window goes to, as a ViewGroup hands touches on. */
    private static View target(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The right and bottom edges lie outside, so two side-by-side views never both claim one
        // point.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth()
                || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Later children are drawn over earlier ones, so they are searched first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View target = target(group.getChildAt(i), x, y);
                if (target != null) {
                    return target;
                }
            }
        }
        // A view that cannot be clicked gives null, so the search goes on to its siblings beneath.
        return view.isClickable() ? view : null;
    }

    private static boolean within(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    /**
     * A touch at the view's centre, through its window; a view cut off by the edge of a row that
     * scrolls is first brought in by a swipe of the row.
     */
    private static void tap(View view) {
        assertNotNull(view);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View row = view;
        // This finds the nearest view, the tapped one or an ancestor, that can scroll sideways.
        while (row != null && !row.canScrollHorizontally(1) && !row.canScrollHorizontally(-1)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row != null) {
            Rect shown = new Rect();
            row.getGlobalVisibleRect(shown);
            // The result is positive when the view runs past the right edge and negative past the
            // left. In a row shown from 0 to 360, a view at 330 that is 80 px wide gives 50 and a
            // drag of -100; a view at -30 gives -30 and a drag of +80. The extra 50 px brings it
            // fully in.
            int past = Math.max(0, at[0] + view.getWidth() - shown.right) + Math.min(0, at[0] - shown.left);
            if (past != 0) {
                touch(root, shown.centerX(), at[1] + view.getHeight() / 2, -past - Math.signum(past) * 50);
            }
        }
        usable(view);
        // The swipe has moved the view, so its place is read again.
        view.getLocationInWindow(at);
        touch(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, 0);
    }

    /** A touch at x, y, dragged dx to the side and held there before it is let go (no fling). */
    private static void touch(View root, float x, float y, float dx) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A plain tap (dx 0) sends no steps. The drag is spread over 10 moves, 20 ms apart.
        for (int step = 1; dx != 0 && step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x + dx * step / 10, y, 0));
        }
        // The pointer rests at its end point from 200 ms to 600 ms, so the speed at release is
        // about zero.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 590, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x + dx, y, 0));
        // A click is posted on the up event, so this idle lets it run before the caller looks at
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
