package com.norlelor.video.app.epg.home.newuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.app.epg.home.promotion.executor.GiftExecutor;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Job 5: the home shows the new user's gift when the gift activity arrives. On the first sign-in
 * day the first-day gift is offered; on a later day today's waiting gift is offered once.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class NewUserGiftTest {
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

    private static Gift gift(int id, int signDays, String text) {
        Gift gift = new Gift();
        gift.giftId = id;
        gift.signDays = signDays;
        gift.giftType = Gift.TYPE_VIP;
        gift.status = 2;
        gift.copyWriting = text;
        return gift;
    }

    private static String promptOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.epg_gift_fetch_prompt_text_gift_prompt)).getText().toString();
    }

    @Test
    public void firstDayGiftIsOfferedAndALaterDaysGiftOnlyOnce() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();

        GiftActivityDetailResult firstDay = new GiftActivityDetailResult();
        firstDay.currSignDays = 1;
        firstDay.giftList_1 = gift(11, 1, "seven days of VIP");
        GiftExecutor.postGiftMessage(firstDay, true);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("seven days of VIP", promptOf(first));
        first.dismiss();

        GiftActivityDetailResult thirdDay = new GiftActivityDetailResult();
        thirdDay.currSignDays = 3;
        thirdDay.giftList = Collections.singletonList(gift(13, 3, "a film voucher"));
        GiftExecutor.postGiftMessage(thirdDay, false);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog third = ShadowDialog.getLatestDialog();
        assertNotSame(first, third);
        assertEquals("a film voucher", promptOf(third));
        third.dismiss();

        GiftExecutor.postGiftMessage(thirdDay, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(third, ShadowDialog.getLatestDialog());
    }
}
