package com.norlelor.video.app.epg.home.newuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.norlelor.testutil.Dialogs;
import com.norlelor.testutil.StandInData;
import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.app.epg.home.NewUserCheckPresenter;
import com.norlelor.video.app.epg.home.action.ActionManager;
import com.norlelor.video.app.epg.home.newuser.freead.FreeAdEvent;
import com.norlelor.video.app.epg.home.newuser.freead.FreeAdManager;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.manager.GalaAccountProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Job 5: at the home's start the new-device check asks the API; a new device with free-ad days
 * gets the first day's free-ad offer (dialog and badge), an old device no offer.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class NewDeviceOfferTest {
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
        // A home that an earlier test left open (never stopped) may still hold the home's action
        // queue and its last free-ad event, an earlier test's user may still be signed in, and the
        // free-ad manager keeps its days once per process: each test is a fresh device.
        ActionManager.getInstance().unregister("tag_home_activity");
        EventBus.getDefault().removeStickyEvent(FreeAdEvent.class);
        GalaAccountProvider.getInstance().logout();
        forget(FreeAdManager.class);
    }

    private static void forget(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        forget(FreeAdManager.class);
    }

    /** The home after the start screen's second and its login guide ("Not now"). */
    private static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (Dialog guide : Dialogs.shownOver(home)) {
            if (guide.findViewById(R.id.check_out) != null) {
                guide.findViewById(R.id.check_out).performClick();
            }
        }
        return home;
    }

    private static Dialog freeAdDialog(HomeActivity home) {
        for (Dialog shown : Dialogs.shownOver(home)) {
            if (shown.findViewById(R.id.free_ad_left_day) != null) {
                return shown;
            }
        }
        return null;
    }

    @Test
    public void aNewDeviceWithFreeAdDaysGetsTheFreeAdOffer() throws Exception {
        server = StandInData.start("api/isNewDev.json", "{\"code\":\"0\",\"isNewDev\":true,\"noAdDay\":3}");
        HomeActivity home = startHome();
        assertTrue(Waits.until(() -> freeAdDialog(home) != null));
        assertEquals(1, MsgProcessDaoHelper.getInstance().fetchActivityType(home));
    }

    @Test
    public void anOldDeviceGetsNoOffer() throws Exception {
        server = ApiStandInServer.startLocal();
        HomeActivity home = startHome();
        assertTrue(Waits.until(() -> !NewUserCheckPresenter.isCheckNewUserFromServer(home)));
        Waits.settle(500);
        assertNull(freeAdDialog(home));
    }
}
