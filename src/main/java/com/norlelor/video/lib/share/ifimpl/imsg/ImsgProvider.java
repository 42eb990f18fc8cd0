/*
 * Implements the message service on top of the SQLite store: adding, checking, removing, marking
 * read and counting go straight to DbManager by message id. The dialog queue is the MsgManager
 * held here. The single instance is built when the class loads. If an application context exists
 * and the message centre is on, building it also starts the app's own message sender on a
 * background thread.
 */
package com.norlelor.video.lib.share.ifimpl.imsg;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifimpl.imsg.local.LocalMsgSender;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgService;

import java.util.List;

/**
 * The message centre: messages are kept in the store, read or unread; the dialog side is the
 * message manager.
 */
public class ImsgProvider extends IMsgService.Wrapper {
    private static final ImsgProvider sInstance = new ImsgProvider();
    private final MsgManager mManager = new MsgManager();

    public static ImsgProvider getInstance() {
        return sInstance;
    }

    private ImsgProvider() {
        final Context context = AppRuntimeEnv.get().getApplicationContext();
        if (context != null && AppCapabilityManager.getInstance().getConfig().isOpenMessageCenter()) {
            // the app's own messages (gifts, points, recommendations) are checked off the main thread
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    new LocalMsgSender(context);
                }
            }, "imsg-local");
            // As a daemon thread it does not keep the process from exiting.
            thread.setDaemon(true);
            thread.start();
        }
    }

    @Override
    public void addMsg(IMsgContent content) {
        DbManager.getInstance().insert(content);
    }

    @Override
    public boolean isMsgExist(IMsgContent content) {
        // A null message counts as absent and never reaches the store.
        return content != null && DbManager.getInstance().exists(content.msg_id);
    }

    @Override
    public void removeMsg(IMsgContent content) {
        if (content != null) {
            DbManager.getInstance().delete(content.msg_id);
        }
    }

    /** state 0 marks the messages read, any other value unread. */
    @Override
    public void setMsgState(int state, List<IMsgContent> contents) {
        if (contents == null) {
            return;
        }
        for (IMsgContent content : contents) {
            // Both the caller's objects and the stored rows change, so lists already held agree
            // with the store without a reload; state 0, for instance, sets isRead true and writes
            // is_read 1.
            content.isRead = state == 0;
            DbManager.getInstance().setRead(content.msg_id, content.isRead);
        }
    }

    @Override
    public IMsgManager getImsgManager() {
        return mManager;
    }

    @Override
    public int getUnreadCount() {
        return DbManager.getInstance().getUnreadCount();
    }
}
