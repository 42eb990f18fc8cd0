/*
 * Reads the search settings that the launcher would read from MainActivity's meta-data and queries
 * the suggestion provider through the content resolver, as system search does. The server gets one
 * extra answer, an empty search result for the keyword "nothing", so both a keyword with albums
 * and one without are covered. The chosen row is rebuilt into the intent the launcher sends and
 * checked with the album check from BootRecommendationsTest.
 */
package com.norlelor.video.app.epg.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;

import com.norlelor.testutil.StandInData;
import com.norlelor.universalapi.server.ApiStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher's search: MainActivity's searchable meta-data names the provider, a
 * suggestion query gives one row per album of the API's search answer, and the row chosen opens
 * its album through MainActivity. A keyword with no answer gives no rows.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherSearchTest {
    /**
     * The namespace of the android: attributes read from the searchable XML.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    @Test
    public void searchGivesOneRowPerAlbumAndARowOpensItsAlbum() throws Exception {
        ApiStandInServer server = StandInData.start("vrs/albumSearch@key=nothing.json",
                "{\"code\":\"A00000\",\"data\":[],\"total\":0,\"docs\":\"0\"}");
        try {
            Application app = RuntimeEnvironment.getApplication();
            PackageManager pm = app.getPackageManager();
            ActivityInfo main = pm.getActivityInfo(new ComponentName(app, MainActivity.class), PackageManager.GET_META_DATA);
            XmlResourceParser searchable = main.loadXmlMetaData(pm, "android.app.searchable");
            assertNotNull("MainActivity declares its searchable", searchable);
            // Skips the document start and any text until the root element, whose attributes hold
            // the suggestion settings.
            while (searchable.next() != XmlResourceParser.START_TAG) {
            }
            String authority = searchable.getAttributeValue(ANDROID, "searchSuggestAuthority");
            String action = searchable.getAttributeValue(ANDROID, "searchSuggestIntentAction");
            assertEquals(RepoContentProvider.authority, authority);

            Uri suggest = Uri.parse("content://" + authority + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
            Cursor rows = app.getContentResolver().query(Uri.withAppendedPath(suggest, "garden"), null, null, null, null);
            List<String> titles = new ArrayList<String>();
            while (rows.moveToNext()) {
                titles.add(rows.getString(rows.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            }
            // The rows keep the order of the search answer.
            assertEquals(Arrays.asList("Spring Garden", "River Town 1"), titles);

            // The second row, River Town 1, is built into the intent the launcher would send. That
            // intent uses the searchable's action, the row's intent data as its URI and the row's
            // extra data under EXTRA_DATA_KEY.
            rows.moveToPosition(1);
            Intent chosen = new Intent(action)
                    .setData(Uri.parse(rows.getString(rows.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA))))
                    .putExtra(SearchManager.EXTRA_DATA_KEY, rows.getString(rows.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA)));
            BootRecommendationsTest.assertOpensAlbum(chosen, "2001");

            Cursor none = app.getContentResolver().query(Uri.withAppendedPath(suggest, "nothing"), null, null, null, null);
            // Either a null cursor or an empty one counts as no rows.
            assertTrue("no rows for a keyword with no answer", none == null || none.getCount() == 0);
        } finally {
            server.stop();
        }
    }
}
