/*
 * Drives QSearchActivity as a remote would, against a local API server that is started before each
 * test and stopped after it. The press helper sends key pairs and moves the focus when no view
 * takes an arrow. The shown helper repeatedly lays the view out at 960×480 and reads its texts in
 * screen order until the expected ones appear. The item and find helpers locate the grid child
 * that shows a given text. One test types through both keyboards, opens a suggestion and checks
 * the search history; the other pages through confirmed results.
 */
package com.norlelor.video.app.epg.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.search.history.SearchHistoryDb;
import com.norlelor.video.app.player.PlayerApplication;
import com.norlelor.video.app.player.albumdetail.AlbumDetailActivity;
import com.norlelor.video.app.epg.GalaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The search screen, started by SearchLauncher through the page router, asks the API for
 * suggestions of the keyword chosen on its keyboard (full and T9 tabs) and shows them in its
 * prediction grid; a suggestion clicked opens the album's detail and is kept in the search
 * history, which an empty keyword lists over the hot words. A keyword confirmed shows its results
 * from api/search page by page. The EPG and player inits that the host runs at start come first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class SearchScreenTest {
    /**
     * Holds the server for the current test only. setUp replaces it and tearDown stops it.
     */
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        // the EPG and player inits, as the host's application binder runs them
        new GalaApplication().init(RuntimeEnvironment.getApplication());
        new PlayerApplication().initModules();
        // Started after both inits, so the screen's first requests find the server listening.
        server = ApiStandInServer.startLocal();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The texts of the view and its children, in the order they stand on screen. */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view.getContentDescription() != null) {
            out.add(view.getContentDescription().toString());
        }
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<View>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(((ViewGroup) view).getChildAt(i));
            }
            // Child index order need not match screen order. Sorting by top and then left gives
            // reading order. This only means something after layout, which shown performs first.
            children.sort(Comparator.comparingInt(View::getTop).thenComparingInt(View::getLeft));
            for (View child : children) {
                texts(child, out);
            }
        }
    }

    @Test
    public void keyboardLettersShowSuggestionsAndAnEmptyKeywordListsHistoryAndHotWords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the search card's route: SearchLauncher starts the screen through the page router
        SearchLauncher.startSearch(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QSearchActivity.class.getName(), started.getComponent().getClassName());
        QSearchActivity activity = Robolectric.buildActivity(QSearchActivity.class, started).setup().get();
        // the empty screen lists the hot words
        View keywords = activity.findViewById(R.id.epg_search_keywords);
        // Waits until "Spring Garden" appears, so the whole hot-word list is there before it is
        // compared.
        List<String> listed = shown(keywords, "Spring Garden");
        assertEquals("[Popular searches, River Town, Spring Garden]", listed.toString());

        // R on the full keyboard (6 keys a row), then I from the T9 tab's 4GHI key and its layer
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        // R's suggestions come from the API and take the hot words' place below the tabs
        View grid = activity.findViewById(R.id.gridview_epg_search_result);
        // Waits for the R suggestions to arrive before moving on to the T9 tab.
        shown(grid, "River Town");
        press(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        // The keyword box shows both letters, one from each keyboard.
        assertEquals("RI", ((TextView) activity.findViewById(R.id.epg_search_keyword)).getText().toString());

        // The grid is read again after the second letter, because "RI" replaces the suggestions
        // shown for "R".
        List<String> shown = shown(grid, "River Town");
        assertTrue("suggestions shown: " + shown, shown.contains("River Town"));

        // a suggestion clicked opens the album's detail and goes into the search history
        item(grid, "River Town").performClick();
        // Taken from the activity's shadow, because the click starts the detail screen from the
        // search screen.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), detail.getComponent().getClassName());
        SearchHistoryDb history = new SearchHistoryDb(app);
        // The history is written asynchronously. The loop polls every 50 ms, for at most 10 s,
        // until queryHistory(6) returns a row.
        long end = System.currentTimeMillis() + 10000;
        while (history.queryHistory(6).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("River Town", history.queryHistory(6).get(0).getKeyword());

        // deleting back to an empty keyword drops the suggestions, lists the history and hot words
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // Two DELs remove both letters and leave an empty keyword.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        listed = shown(keywords, "Search history");
        // The history block, with its Clear item, comes before the hot words. "River Town" appears
        // in both blocks.
        assertEquals("[Search history, Clear, River Town, "
                + "Popular searches, River Town, Spring Garden]", listed.toString());
        List<String> suggestions = new ArrayList<String>();
        // Read directly rather than through shown. With no texts given, shown would return an
        // empty list at once without reading the grid.
        texts(grid, suggestions);
        assertEquals("[]", suggestions.toString());
    }

    /** The texts the view shows once it shows all the texts given (20 s at most). */
    static List<String> shown(View view, String... texts) throws InterruptedException {
        List<String> shown = new ArrayList<String>();
        long end = System.currentTimeMillis() + 20000;
        while (!shown.containsAll(Arrays.asList(texts)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            view.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 960, 480);
            shown.clear();
            texts(view, shown);
        }
        return shown;
    }

    @Test
    public void aConfirmedKeywordShowsItsPagedResultsFromTheApiAndAResultOpensItsAlbum() throws Exception {
        SearchLauncher.startSearch(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QSearchActivity activity = Robolectric.buildActivity(QSearchActivity.class, started).setup().get();
        // a hot word clicked shows its first page of results
        View keywords = activity.findViewById(R.id.epg_search_keywords);
        shown(keywords, "Spring Garden");
        // A hot word clicked sends its keyword as a search.
        item(keywords, "River Town").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View grid = activity.findViewById(R.id.gridview_epg_search_result);
        // Waits for the "Results" header and the two first-page titles.
        List<String> shown = shown(grid, "Results", "River Town", "Spring Garden");
        assertTrue("results: " + shown, shown.containsAll(Arrays.asList("River Town", "Spring Garden")));
        // "Harbor Lights" belongs to the second page only, so it must not appear yet.
        assertFalse(shown.contains("Harbor Lights"));

        // focus on the last row brings the second page; a result clicked opens its album
        item(grid, "Spring Garden").requestFocus();
        shown = shown(grid, "River Town", "Spring Garden", "Harbor Lights");
        assertTrue("results: " + shown, shown.contains("Harbor Lights"));
        item(grid, "Harbor Lights").performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the clicked Album under "albumInfo", so the name identifies
        // which result was opened.
        assertEquals("Harbor Lights", ((Album) detail.getSerializableExtra("albumInfo")).name);

        // a typed keyword that finds nothing, confirmed with OK on the keyword box
        for (int code : new int[] {KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_Z}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        activity.findViewById(R.id.epg_search_keyword).requestFocus();
        // OK on the focused keyword box confirms "XYZ" as a search.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        shown = shown(activity.findViewById(R.id.gridview_epg_search_result), "No results found");
        // Only the header and the empty message remain, so no result from the earlier page is
        // left.
        assertEquals("[Results, No results found]", shown.toString());
    }

    /** Sends each key as the remote does; an arrow no view takes moves the focus, as the view root does. */
    static void press(Activity activity, int... codes) {
        for (int code : codes) {
            View focused = activity.getWindow().getDecorView().findFocus();
            if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code)) && focused != null) {
                int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                        : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                        : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                        : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
                View next = direction == 0 ? null : focused.focusSearch(direction);
                if (next != null) {
                    next.requestFocus(direction);
                }
            }
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The item of the grid that shows the text. */
    private static View item(View grid, String text) {
        View found = find(grid, text);
        while (found != null && found.getParent() != grid) {
            found = (View) found.getParent();
        }
        return found;
    }

    /**
     * Searches depth-first in child index order and returns the first match. A view matches on its
     * content description or, if it is a TextView, on its text. A null description becomes the
     * string "null" here, so only the text can match.
     */
    private static View find(View view, String text) {
        if (text.equals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
