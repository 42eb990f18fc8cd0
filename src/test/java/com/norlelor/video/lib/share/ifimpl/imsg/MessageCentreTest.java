/*
 * Replaces IMsgReceiver's static listener before each test so delivered messages collect in
 * received; tearDown clears it and closes DbManager. The first test pushes one message through
 * MsgPusher and idles the main looper for the delivery. It then checks through ServiceManager that
 * the message is stored, counted unread, read after setMsgState and gone after removeMsg. The
 * second adds three messages to IMsgManager and pages through the dialogs by level.
 */
package com.norlelor.video.lib.share.ifimpl.imsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.MsgDialogParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A message pushed to the app reaches the receiver of the manifest, is kept unread in the message
 * store and handed to the screen's listener; the dialog side shows the most important first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCentreTest {
    private final List<IMsgContent> received = new ArrayList<IMsgContent>();

    @Before
    public void setUp() {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        // A static field shared by every receiver; tearDown resets it to null so no later test
        // delivers into this instance's list.
        IMsgReceiver.msgListener = new IMsgListener() {
            @Override
            public void onMessage(Context context, IMsgContent content) {
                received.add(content);
            }

            @Override
            public void onMessages(Context context, List<IMsgContent> contents) {
                received.addAll(contents);
            }
        };
    }

    @After
    public void tearDown() {
        IMsgReceiver.msgListener = null;
        DbManager.getInstance().close();
    }

    /**
     * The title is built from the id, so "message 42" identifies message 42. validTill is stored
     * as given; the second test passes a past time for the message that must not show.
     */
    private static IMsgContent message(long id, int level, long validTill) {
        IMsgContent msg = new IMsgContent();
        msg.msg_id = id;
        msg.msg_level = level;
        msg.msg_title = "message " + id;
        msg.valid_till = validTill;
        return msg;
    }

    @Test
    public void aPushedMessageIsKeptUnreadUntilTheUserReadsIt() {
        MsgPusher pusher = new MsgPusher();
        pusher.setMsg(message(42, 3, 0));
        pusher.push();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals("message 42", received.get(0).msg_title);
        assertTrue(ServiceManager.getImsgService().isMsgExist(received.get(0)));
        assertEquals(1, ServiceManager.getMsgCenterManager().getUnreadCount());

        // Setting state 0 on the received list brings the unread count from 1 to 0.
        ServiceManager.getImsgService().setMsgState(0, received);
        assertEquals(0, ServiceManager.getMsgCenterManager().getUnreadCount());
        ServiceManager.getImsgService().removeMsg(received.get(0));
        assertTrue(!ServiceManager.getImsgService().isMsgExist(received.get(0)));
    }

    @Test
    public void dialogsShowTheHighestLevelFirstAndDropExpiredMessages() {
        IMsgManager manager = ServiceManager.getImsgService().getImsgManager();
        long past = System.currentTimeMillis() - 1000;
        // Levels 2, 6 and 9. Message 3 has the highest level, but its valid_till is a second in
        // the past, so the order is 2 then 1 and the third page is null.
        manager.addMessages(Arrays.asList(message(1, 2, 0), message(2, 6, 0), message(3, 9, past)));

        MsgDialogParams first = manager.buildMsgInfo(false);
        assertEquals(2L, first.contents.get(0).msg_id);
        assertEquals(1L, manager.getNextMsgInfo().contents.get(0).msg_id);
        assertNull("the expired message is not shown", manager.getNextMsgInfo());
    }
}
