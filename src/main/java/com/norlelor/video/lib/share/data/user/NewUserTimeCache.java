/*
 * Shared helper that stores when the user became a new user by passing the timestamp to
 * MsgProcessDaoHelper; it keeps no copy of its own.
 */
package com.norlelor.video.lib.share.data.user;

import android.content.Context;

import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;

/**
 * When the user became a new user of the app, kept with the message data.
 */
public class NewUserTimeCache {
    private static final NewUserTimeCache sInstance = new NewUserTimeCache();

    public static NewUserTimeCache getInstance() {
        return sInstance;
    }

    public void saveTimeStamp(Context context, long timeStamp) {
        MsgProcessDaoHelper.getInstance().saveNewUserTimestamp(context, timeStamp);
    }
}
