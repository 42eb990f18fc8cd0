/*
 * Runs a two-stage queue for message dialogs. addMessage stores every message and puts those
 * asking for a dialog in the pending list. prepareShowList filters the pending ones into a show
 * list sorted by level, and getNextMsgInfo takes them off one at a time. All queue methods lock
 * the instance, so adds and reads from different threads do not interleave.
 */
package com.norlelor.video.lib.share.ifimpl.imsg;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.MsgDialogParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The messages waiting for a dialog: stored as they come, then shown one dialog at a time, the
 * highest level first; a message past its valid time is dropped.
 */
class MsgManager implements IMsgManager {
    private static final long DIALOG_DURATION = 10 * 1000L;
    private final List<IMsgContent> mPending = new ArrayList<IMsgContent>();
    private final List<IMsgContent> mShowList = new ArrayList<IMsgContent>();
    private boolean mHome;

    @Override
    public synchronized void addMessage(IMsgContent content) {
        saveMessage(content);
        if (content != null && content.isShowDialog) {
            mPending.add(content);
        }
    }

    @Override
    public synchronized void addMessages(List<IMsgContent> contents) {
        if (contents == null) {
            return;
        }
        for (IMsgContent content : contents) {
            addMessage(content);
        }
    }

    @Override
    public void saveMessage(IMsgContent content) {
        DbManager.getInstance().insert(content);
    }

    @Override
    public synchronized void setHomeActivityState(boolean isHome) {
        mHome = isHome;
    }

    /**
     * Moves the pending messages that are still valid and still stored (not removed in the message
     * centre) to the show list; returns its size.
     */
    @Override
    public synchronized int prepareShowList(boolean force) {
        long now = System.currentTimeMillis();
        for (IMsgContent content : mPending) {
            // A message passes if it has no end time (0 or less), has not reached it yet, or force
            // is set, and in every case only while its row is still stored. With now at 1000,
            // valid_till 900 is dropped unless forced, while 0 and 1500 pass.
            if ((content.valid_till <= 0 || content.valid_till > now || force) && DbManager.getInstance().exists(content.msg_id)) {
                mShowList.add(content);
            }
        }
        mPending.clear();
        // The sort covers the whole show list, including messages left from an earlier round:
        // levels 1, 3, 2 come out as 3, 2, 1, and equal levels keep their arrival order.
        Collections.sort(mShowList, new Comparator<IMsgContent>() {
            @Override
            public int compare(IMsgContent a, IMsgContent b) {
                return b.msg_level - a.msg_level;
            }
        });
        return mShowList.size();
    }

    @Override
    public synchronized MsgDialogParams buildMsgInfo(boolean force) {
        // The pending list is drained only when nothing is left to show, so messages added
        // meanwhile wait until the current show list is used up.
        if (mShowList.isEmpty() && prepareShowList(force) == 0) {
            return null;
        }
        return getNextMsgInfo();
    }

    @Override
    public synchronized MsgDialogParams getNextMsgInfo() {
        if (mShowList.isEmpty()) {
            return null;
        }
        IMsgContent content = mShowList.remove(0);
        MsgDialogParams params = new MsgDialogParams();
        params.style = content.style;
        params.text = content.msg_title;
        params.imageUrl = content.url_window;
        params.duration = DIALOG_DURATION;
        params.contents.add(content);
        return params;
    }
}
