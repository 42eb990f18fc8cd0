/*
 * Walks one user through the user centre under Robolectric with a paused main looper. Account
 * settings open the not-logged-in centre, whose login button starts the QR scan screen; the test
 * drives that screen until it finishes. The home page's account card then opens the centre again,
 * now showing the fetched nickname, and its history entry starts the album list. Each screen is
 * built from the intent the previous one started, so the steps must run in this order, and the
 * login state reached midway is what the later checks read.
 */
package com.norlelor.video.app.epg.ui.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.AlbumActivity;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginActivityByQR;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * The account settings of a user not logged in show the account part of the user
 * centre with its login button, which opens the scan login; once the scan login is done the
 * passport's user info is fetched, and the home's user-centre card opens the user centre with the
 * user's nickname; its history entry opens the play history page. The home asks its page for the
 * user, under recUid.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UcenterScreenTest {
    /**
     * First checks, through the package manager, that the intent resolves to UcenterActivity. This
     * works whether the intent names a component or only an action. setup() then runs the
     * lifecycle up to resumed.
     */
    private static UcenterActivity open(Intent started) {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(UcenterActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        return Robolectric.buildActivity(UcenterActivity.class, started).setup().get();
    }

    /**
     * Looks only at the direct children of page for one whose content description equals title.
     * Returns null when none matches, which lets callers poll until the card appears.
     */
    private static View card(ViewGroup page, String title) {
        for (int i = 0; i < page.getChildCount(); i++) {
            if (title.contentEquals(String.valueOf(page.getChildAt(i).getContentDescription()))) {
                return page.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void loginThenTheUserCentreShowsTheNickname() throws Exception {
        ApiStandInServer server = ApiStandInServer.startLocal();
        Application app = RuntimeEnvironment.getApplication();
        ServiceManager.getLoginProvider().openAccountSettings(app);
        UcenterActivity account = open(shadowOf(app).getNextStartedActivity());
        assertEquals("account", account.getIntent().getStringExtra(UcenterActivity.EXTRA_PAGE));
        assertEquals(app.getString(R.string.epg_ucenter_not_logged_in),
                ((TextView) account.findViewById(R.id.epg_ucenter_user_name)).getText().toString());

        account.findViewById(R.id.epg_ucenter_login).performClick();
        // The login button's click starts the scan screen from the account activity, so the intent
        // is read from that activity's shadow, not the application's.
        Intent login = shadowOf(account).getNextStartedActivity();
        final LoginActivityByQR scan = Robolectric.buildActivity(LoginActivityByQR.class, login).setup().get();
        // the scan screen polls the token on the main looper's clock
        for (int i = 0; i < 200 && !scan.isFinishing(); i++) {
            // Each round lets server threads run for 50 ms, then advances the paused looper clock
            // 500 ms. At most 200 rounds give about 10 s of real time and 100 s of looper time for
            // the scan to finish.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue("scan login not done", scan.isFinishing());
        // The name shows the user info was fetched after login, before the home is built.
        assertEquals("Viewer", ServiceManager.getUserInfoProvider().getUserName());

        // the home's user-centre card
        HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
        // Built after setProxyType, so the home starts in the normal mode.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ViewGroup page = (ViewGroup) home.findViewById(R.id.epg_page);
        assertTrue("no user-centre card", Waits.until(() -> card(page, "My account") != null));
        // Takes the first page render request the server recorded; get() throws if none was made.
        // The logged-in user's id is expected in it under recUid.
        String asked = server.requests().stream().filter(u -> u.startsWith("/api/page/render?")).findFirst().get();
        assertTrue(asked, asked.contains("&recUid=10001&"));
        card(page, "My account").performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The card click may start other activities first. The loop skips them until one carries
        // UcenterActivity.ACTION, leaving started null if none came, and then open fails.
        while (started != null && !UcenterActivity.ACTION.equals(started.getAction())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        UcenterActivity centre = open(started);
        assertEquals("Viewer", ((TextView) centre.findViewById(R.id.epg_ucenter_user_name)).getText().toString());
        // Once logged in, the login button is GONE, not merely disabled.
        assertEquals(View.GONE, centre.findViewById(R.id.epg_ucenter_login).getVisibility());

        centre.findViewById(R.id.epg_ucenter_history).performClick();
        // Read from the centre's shadow, since the centre activity starts the album list.
        Intent history = shadowOf(centre).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("record", history.getStringExtra("album_page"));
    }
}
