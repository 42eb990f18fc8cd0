/*
 * Receives incoming messages, either one at a time or as a list, each with a Context.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg;

import android.content.Context;

import java.util.List;

/**
 * Told of each message that arrives, one at a time or as a batch.
 */
public interface IMsgListener {
    void onMessage(Context context, IMsgContent content);

    void onMessages(Context context, List<IMsgContent> contents);
}
