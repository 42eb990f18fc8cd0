/*
 * Starts the home against a local server whose answers make the device new or old, then inspects
 * which offers appear over the home. Before each test, setUp clears the per-process state the
 * new-device check reads: sticky EventBus events, the signed-in account, and two singletons
 * cleared through reflection. tearDown clears the events and singletons again. Dialogs are found
 * by a view id only they hold, and layout is checked with visible rectangles in the dialogs'
 * windows. Two tests also draw the window to a PNG to test pixel colours. Each test assigns the
 * server field itself, and tearDown stops it.
 */
package com.norlelor.video.app.epg.home.newuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norlelor.testutil.Dialogs;
import com.norlelor.testutil.HomeStart;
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
import com.norlelor.video.app.epg.home.promotion.event.GiftEvent;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginActivityByQR;
import com.norlelor.video.lib.share.gift.db.GiftDatabaseManager;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.manager.GalaAccountProvider;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

import org.greenrobot.eventbus.EventBus;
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

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * At the home's start the new-device check asks the API; a new device with free-ad days
 * gets the first day's free-ad offer, one without them the first day's gift (a dialog, and the
 * top bar's promotion entry), an old device none.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class NewDeviceOfferTest {
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
        // Each test is a fresh device: a home that an earlier test left open (never stopped) may
        // still hold the home's action queue and its last free-ad and gift events, an earlier
        // user may still be signed in, and the free-ad manager (its days) and the gift database
        // are kept once per process.
        ActionManager.getInstance().unregister("tag_home_activity");
        // Sticky events are delivered at once to a new subscriber, so leaving them would replay an
        // earlier test's offer to the new home.
        EventBus.getDefault().removeStickyEvent(FreeAdEvent.class);
        EventBus.getDefault().removeStickyEvent(GiftEvent.class);
        GalaAccountProvider.getInstance().logout();
        // Nulling the private static field drops the object an earlier test created, so nothing of
        // it carries into this test.
        field(FreeAdManager.class, "instance").set(null, null);
        field(GiftDatabaseManager.class, "instance").set(null, null);
        HomeStart.busHandsOnToMain();
    }

    /**
     * getDeclaredField looks only at the named class, not at its superclasses, and throws
     * NoSuchFieldException when the field is absent. setAccessible lets the private static field
     * be written with set(null, value).
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // and leaves the next test a fresh device too
        EventBus.getDefault().removeStickyEvent(FreeAdEvent.class);
        EventBus.getDefault().removeStickyEvent(GiftEvent.class);
        field(FreeAdManager.class, "instance").set(null, null);
        field(GiftDatabaseManager.class, "instance").set(null, null);
    }

    /** The home after the start screen's second and its login guide ("Not now"). */
    private static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The start screen's one second; then every dialog over the home that has a check_out
        // button, the login guide, gets "Not now" clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (Dialog guide : Dialogs.shownOver(home)) {
            if (guide.findViewById(R.id.check_out) != null) {
                guide.findViewById(R.id.check_out).performClick();
            }
        }
        return home;
    }

    /**
     * Finds the free-ad dialog by its days view. It returns null while none is shown, which lets
     * Waits.until poll it.
     */
    private static Dialog freeAdDialog(HomeActivity home) {
        for (Dialog shown : Dialogs.shownOver(home)) {
            if (shown.findViewById(R.id.free_ad_left_day) != null) {
                return shown;
            }
        }
        return null;
    }

    /**
     * The same search, keyed on the gift prompt's text view.
     */
    private static Dialog giftDialog(HomeActivity home) {
        for (Dialog shown : Dialogs.shownOver(home)) {
            if (shown.findViewById(R.id.epg_gift_fetch_prompt_text_gift_prompt) != null) {
                return shown;
            }
        }
        return null;
    }

    /** The words of the gift prompt shown over the home, or null. */
    private static String giftPrompt(HomeActivity home) {
        Dialog shown = giftDialog(home);
        return shown == null ? null
                : ((TextView) shown.findViewById(R.id.epg_gift_fetch_prompt_text_gift_prompt)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewDeviceWithFreeAdDaysGetsTheFreeAdOffer() throws Exception {
        // isNewDev true with three noAdDay days is the answer that yields the free-ad offer.
        server = StandInData.start("api/isNewDev.json", "{\"code\":\"0\",\"isNewDev\":true,\"noAdDay\":3}");
        HomeActivity home = startHome();
        assertTrue(Waits.until(() -> freeAdDialog(home) != null));
        // The message-process store must report activity type 1 for this home.
        assertEquals(1, MsgProcessDaoHelper.getInstance().fetchActivityType(home));
        // its picture, days badge and button one below the other, centred on the window
        Dialog dialog = freeAdDialog(home);
        Rect picture = placeOf(dialog, R.id.free_ad_bg);
        Rect badge = placeOf(dialog, R.id.free_ad_default);
        Rect button = placeOf(dialog, R.id.text_free_ad_click);
        Bitmap shot = shot(dialog, "target/free-ad.png");
        // Top-to-bottom order with gaps: each bottom lies strictly above the next top, and the
        // badge must have non-zero area.
        assertTrue(picture.bottom < badge.top && badge.bottom < button.top && !badge.isEmpty());
        View window = dialog.getWindow().getDecorView();
        for (Rect part : new Rect[] {picture, badge, button}) {
            // Each part's horizontal centre must be within 1 px of the window's; in a window 960
            // px wide, that means 479 to 481.
            assertEquals(window.getWidth() / 2, part.centerX(), 1);
        }
        // The space above the picture must equal the space below the button within 16 px, so the
        // group is centred vertically.
        assertEquals(picture.top, window.getHeight() - button.bottom, 16);
        // The last pixel inside the picture's rectangle is compared with an exact colour value.
        assertEquals(0xFF75344A, shot.getPixel(picture.right - 1, picture.bottom - 1));
    }

    /** Where a view of the dialog shows in the dialog's window. */
    private static Rect placeOf(Dialog dialog, int id) {
        Rect place = new Rect();
        // Fills the rectangle in the dialog window's coordinates; the boolean result is not
        // checked.
        dialog.findViewById(id).getGlobalVisibleRect(place);
        return place;
    }

    /** The dialog's window drawn, saved as a PNG. */
    private static Bitmap shot(Dialog dialog, String file) throws Exception {
        View shown = dialog.getWindow().getDecorView();
        // A bitmap the size of the decor view, so drawing into it captures the whole window; the
        // PNG at quality 100 is written to the path given, relative to the working directory.
        Bitmap shot = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return shot;
    }

    /** A new device without free-ad days, signed in for its first day, whose gift is still to fetch. */
    private static ApiStandInServer firstDaysGiftServer() throws Exception {
        // Three endpoints: isNewDev with noAdDay 0 rules out the free-ad offer, sign reports one
        // signed day, and activitydetail's giftList_1 carries the copyWriting the tests expect on
        // the prompt and on the entry.
        return StandInData.start("api/isNewDev.json", "{\"code\":\"0\",\"isNewDev\":true,\"noAdDay\":0}",
                "api/sign.json", "{\"code\":\"0\",\"currSignDays\":1,\"status\":1}",
                "api/activitydetail.json", "{\"code\":\"0\",\"giftList_1\":{\"giftId\":31,\"giftType\":1,"
                        + "\"signDays\":1,\"status\":2,\"copyWriting\":\"Seven days of VIP for a new device\"},"
                        + "\"giftList\":[{\"giftId\":32,\"giftType\":2,\"signDays\":2,\"status\":1}]}");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewDeviceWithoutFreeAdDaysGetsTheFirstDaysGift() throws Exception {
        server = firstDaysGiftServer();
        // the server's dynamic settings, which open the new user's gift, have come
        assertTrue(Waits.until(() -> ServiceManager.getDynamicProvider().getDynamicResult().newUserGift()));
        HomeActivity home = startHome();
        assertTrue(Waits.until(() -> giftPrompt(home) != null));
        assertEquals("Seven days of VIP for a new device", giftPrompt(home));
        // With noAdDay 0 the free-ad dialog must stay away while the gift prompt shows.
        assertNull(freeAdDialog(home));
        // the top bar's promotion entry shows today's gift too
        TextView entry = (TextView) home.findViewById(R.id.epg_gift_entry);
        assertEquals(View.VISIBLE, entry.getVisibility());
        assertEquals("Seven days of VIP for a new device", entry.getText().toString());
        // the prompt, and below it the button that has the focus and says what OK does, centred
        Dialog dialog = giftDialog(home);
        Rect prompt = placeOf(dialog, R.id.epg_gift_fetch_prompt_text_gift_prompt);
        Rect button = placeOf(dialog, R.id.epg_gift_fetch_prompt_text_login_fetch);
        assertTrue(prompt.bottom < button.top);
        View window = dialog.getWindow().getDecorView();
        assertEquals(window.getWidth() / 2, prompt.centerX(), 1);
        assertEquals(window.getWidth() / 2, button.centerX(), 1);
        // The top and bottom margins must match within 24 px, a looser allowance than the free-ad
        // dialog's 16.
        assertEquals(prompt.top, window.getHeight() - button.bottom, 24);
        TextView focused = (TextView) dialog.getCurrentFocus();
        assertEquals(R.id.epg_gift_fetch_prompt_text_login_fetch, focused.getId());
        assertEquals("Log in to get your gift", focused.getText().toString());
        Bitmap shot = shot(dialog, "target/gift-prompt.png");
        // in the focused button's green
        assertEquals(0xFF20A050, shot.getPixel(button.left + 2, button.top + 2));
        // OK on it opens the login
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivityByQR.class.getName(), login.getComponent().getClassName());
        // The login intent carries rcv_gift as its incomsrc extra.
        assertEquals("rcv_gift", login.getStringExtra("incomsrc"));
    }

    /** The first day's gift prompt, closed with Back, is not offered again when the home comes back. */
    @Test
    public void theFirstDaysGiftIsOfferedOnceWhenTheHomeComesBack() throws Exception {
        server = firstDaysGiftServer();
        assertTrue(Waits.until(() -> ServiceManager.getDynamicProvider().getDynamicResult().newUserGift()));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (Dialog guide : Dialogs.shownOver(home)) {
            if (guide.findViewById(R.id.check_out) != null) {
                guide.findViewById(R.id.check_out).performClick();
            }
        }
        assertTrue(Waits.until(() -> giftPrompt(home) != null));
        Dialog prompt = giftDialog(home);
        // Back is sent as DOWN then UP, and the idle lets the dialog's dismissal run.
        prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        // another screen comes over the home and goes again
        controller.pause().stop();
        controller.restart().resume();
        // A fixed half second gives any late offer time to appear before the test asserts that
        // none did.
        Waits.settle(500);
        assertNull(giftPrompt(home));
    }

    @Test
    public void anOldDeviceGetsNoOffer() throws Exception {
        // The default server, without the isNewDev answer the other tests install, is what makes
        // this an old device.
        server = ApiStandInServer.startLocal();
        HomeActivity home = startHome();
        // Waits until the home's new-user check reads false, then gives any dialog half a second
        // before checking that none is shown.
        assertTrue(Waits.until(() -> !NewUserCheckPresenter.isCheckNewUserFromServer(home)));
        Waits.settle(500);
        assertNull(freeAdDialog(home));
        assertNull(giftPrompt(home));
    }
}
