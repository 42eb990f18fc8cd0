/*
 * Queues messages to show, saves them, tracks whether the home screen is in front, and builds
 * dialog parameters from the queue.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg;

import java.util.List;

/**
 * Keeps the messages waiting to be shown and builds the next dialog from them.
 */
public interface IMsgManager {
    void addMessage(IMsgContent content);

    void addMessages(List<IMsgContent> contents);

    void saveMessage(IMsgContent content);

    void setHomeActivityState(boolean isHome);

    /**
     * Returns an int from the prepared list; the force flag is passed on as given.
     */
    int prepareShowList(boolean force);

    MsgDialogParams buildMsgInfo(boolean force);

    MsgDialogParams getNextMsgInfo();
}
