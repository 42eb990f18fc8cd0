/*
 * Four independent Robolectric tests, each building its own helper or notifier, so no state passes
 * between them. The qualifiers fix the screen at 1920x1080 dp at mdpi, where a dp is one pixel;
 * the layout test's sizes depend on that.
 */
package com.norlelor.video.player.ui.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules the player's ad overlays rest on: GIF urls load as animations, ad images keep their
 * shape inside their box, rects that only touch do not overlap, and a visibility change is told
 * once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class AdLayoutRulesTest {
    @Test
    public void urlTypeFollowsThePathNotTheQuery() {
        AdLayoutHelper helper = new AdLayoutHelper(RuntimeEnvironment.getApplication());
        // Type 2 follows the path's extension, upper case included. The ".gif" in the next url's
        // query does not make a PNG path type 2, and an empty url gives -1.
        assertEquals(2, helper.getUrlType("http://127.0.0.1/a/b.GIF?x=1"));
        assertEquals(1, helper.getUrlType("http://127.0.0.1/a.png?type=.gif"));
        assertEquals(-1, helper.getUrlType(""));
    }

    @Test
    public void imageKeepsItsShapeInsideItsBox() {
        AdLayoutHelper helper = new AdLayoutHelper(RuntimeEnvironment.getApplication());
        // A 400x100 image in a 960x540 box (half the screen) is 960 wide and 240 high.
        AdLayoutInfo info = helper.calculateLayout(0.5, 0.5, 0.25, 0.1, 400, 100);
        assertEquals(960f, info.getWidth(), 0.5f);
        assertEquals(240f, info.getHeight(), 0.5f);
        // 480 is (1920 - 960) / 2, so the 960-wide image spans the middle of the 1920 width.
        assertEquals(480f, info.getLeft(), 0.5f);
        // A zero first argument gives no zone info at all.
        assertNull(helper.computeZoneInfo(0, 0.5, 400, 100, false, 1f));
    }

    @Test
    public void touchingRectsDoNotOverlap() {
        assertTrue(QrImageLoader.isOverlapping(new Rect(0, 0, 10, 10), new Rect(5, 5, 20, 20)));
        // Rect's right edge is exclusive, so [0,10) and [10,20) share only the line x = 10 and
        // count as apart.
        assertFalse(QrImageLoader.isOverlapping(new Rect(0, 0, 10, 10), new Rect(10, 0, 20, 10)));
        assertFalse(QrImageLoader.isOverlapping(null, new Rect(0, 0, 10, 10)));
        assertTrue(QrImageLoader.isEmpty(new Rect()));
    }

    @Test
    public void visibilityIsToldOncePerChange() {
        // Slot 0 counts onVisible and slot 1 onGone; an array is used because the anonymous
        // listener can only change state behind an effectively final reference.
        final int[] counts = new int[2];
        VisibilityNotifier notifier = new VisibilityNotifier(new OverlayVisibilityListener() {
            @Override
            public void onVisible() {
                counts[0]++;
            }

            @Override
            public void onGone() {
                counts[1]++;
            }
        });
        notifier.notifyHidden();
        notifier.notifyShown();
        notifier.start();
        notifier.stop();
        notifier.notifyHidden();
        assertEquals(1, counts[0]);
        assertEquals(1, counts[1]);
    }
}
