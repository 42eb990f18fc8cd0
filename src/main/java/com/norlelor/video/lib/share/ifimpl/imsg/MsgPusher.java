/*
 * Serializes one message with fastjson and sends it as an ACTION_MESSAGE broadcast tagged with its
 * origin, which IMsgReceiver parses back. Set the message before calling push, which does nothing
 * without one.
 */
package com.norlelor.video.lib.share.ifimpl.imsg;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;

/**
 * Pushes a message to the app as the push server does: a broadcast to the message receiver.
 */
public class MsgPusher {
    /** Where the message came from: "1" built by the app, "0" the push server. */
    public String msgFrom = "0";
    private IMsgContent mMsg;

    public void setMsg(IMsgContent msg) {
        mMsg = msg;
    }

    public void push() {
        if (mMsg == null) {
            return;
        }
        Context context = AppRuntimeEnv.get().getApplicationContext();
        Intent intent = new Intent(IMsgReceiver.ACTION_MESSAGE);
        // Setting the package limits delivery to this app's own receivers rather than every
        // receiver on the device.
        intent.setPackage(context.getPackageName());
        intent.putExtra(IMsgReceiver.EXTRA_MESSAGE, JSON.toJSONString(mMsg));
        intent.putExtra(IMsgReceiver.EXTRA_FROM, msgFrom);
        context.sendBroadcast(intent);
    }
}
