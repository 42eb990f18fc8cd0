package com.norlelor.video.app.epg.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.norlelor.testutil.Waits;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.androidtv.recommendation.UpdateRecommendationsService;
import com.norlelor.video.app.player.albumdetail.AlbumDetailActivity;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Android TV integration: in the started app the boot broadcast starts RepoService, which
 * checks the device and starts the recommendations' update; it posts one notification per online
 * item of the recommendation group (an item not online yet gets none), and a click on one opens its
 * album. Other broadcasts start nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BootRecommendationsTest {

    @Test
    public void bootPostsOneRecommendationPerOnlineItemAndAClickOpensItsAlbum() throws Exception {
        ApiStandInServer server = ApiStandInServer.startLocal();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The receiver is called directly with a non-boot action before any boot broadcast, so
            // the empty started-service queue shows that this action started nothing.
            new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
            assertNull(shadowOf(app).getNextStartedService());

            // The broadcast is addressed to the app's own package, and the main looper is idled so
            // the manifest receiver has run before the started service is read.
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();
            Intent repo = shadowOf(app).getNextStartedService();
            assertNotNull("the manifest's boot receiver starts the recommendations", repo);
            assertEquals(RepoService.class.getName(), repo.getComponent().getClassName());
            // RepoService is created and given a start command by hand, with flags 0 and start id
            // 1, because Robolectric only recorded the start.
            Robolectric.buildService(RepoService.class, repo).create().startCommand(0, 1);

            final Intent[] update = new Intent[1];
            // Started intents for other services are popped and skipped until the update service's
            // intent appears. The one-element array carries that intent out of the lambda.
            assertTrue("the device check starts the update", Waits.until(() -> {
                Intent next = shadowOf(app).getNextStartedService();
                if (next != null && UpdateRecommendationsService.class.getName().equals(next.getComponent().getClassName())) {
                    update[0] = next;
                }
                return update[0] != null;
            }));
            // handleIntent runs the service's work on this thread.
            Robolectric.buildIntentService(UpdateRecommendationsService.class, update[0]).create().handleIntent();

            ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
            // The test waits for at least two notifications, then lets late work settle before
            // requiring exactly two. That way, a notification for the item that is not yet online
            // would still fail the test.
            assertTrue("one notification per online item", Waits.until(() -> notifications.size() >= 2));
            Waits.settle(300);
            assertEquals(2, notifications.size());
            // Notifications are looked up by id, with the first item at 1 and the second at 2.
            assertEquals("River Town", notifications.getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            Notification second = notifications.getNotification(2);
            assertEquals("Spring Garden", second.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

            assertOpensAlbum(shadowOf(second.contentIntent).getSavedIntent(), "1001");
        } finally {
            server.stop();
        }
    }

    /** The update's repeating alarm: a recommended album's card hands on its item as an album. */
    @Test
    public void anAlbumRecommendationIsHandedOnAsAnAlbum() throws Exception {
        ApiStandInServer server = ApiStandInServer.startLocal();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The update service is started directly, as its repeating alarm would start it, with
            // no boot step first.
            Robolectric.buildIntentService(UpdateRecommendationsService.class,
                    new Intent(app, UpdateRecommendationsService.class)).create().handleIntent();
            ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
            assertTrue(Waits.until(() -> notifications.getNotification(1) != null));
            Intent click = shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent();
            // The click intent's "recommendationVideo" extra carries the item that is handed on.
            assertEquals(ItemDataType.ALBUM, ((ItemModel) click.getSerializableExtra("recommendationVideo")).getItemType());
        } finally {
            server.stop();
        }
    }

    /** MainActivity started with the intent opens the detail page of the album qpId. */
    static void assertOpensAlbum(Intent intent, String qpId) throws InterruptedException {
        // setup creates, starts and resumes MainActivity, and the settle gives it time to start
        // the detail page before the next started activity is read.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        Waits.settle(200);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the intent opens the album", opened);
        assertEquals(AlbumDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(qpId, ((Album) opened.getSerializableExtra("albumInfo")).qpId);
    }
}
