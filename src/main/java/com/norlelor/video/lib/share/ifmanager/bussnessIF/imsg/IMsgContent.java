/*
 * Serializable message of the message centre, kept as public fields named as the push server sends
 * them, plus local state. The local state covers the time it arrived, a delay time, the read flag
 * and whether a dialog may show. Extra values sit in a string map that the two helpers read and
 * write.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One message of the message centre, as the push server sends it or as the app builds it.
 */
public class IMsgContent implements Serializable {
    public long msg_id;
    public int msg_type;
    public int msg_level;
    public int msg_template_id;
    public String msg_title;
    public String content;
    public String contentType;
    public String url;
    public String url_window;
    public int page_jumping;
    public int is_detailpage;
    public int style;
    public String related_aids;
    public String related_vids;
    public String min_support_version;
    public String coupon_key;
    public String coupon_sign;
    public long valid_till;
    public long localTime;
    public long mDelayCancelTime;
    public boolean isRead;
    /**
     * Defaults to true, so a message allows a dialog unless something turns it off.
     */
    public boolean isShowDialog = true;
    /**
     * Starts as an empty HashMap, so the helpers work on a new message; as a public field it can
     * still be replaced, and the helpers then use the replacement.
     */
    public Map<String, String> extraData = new HashMap<String, String>();

    /**
     * A repeated key overwrites the earlier value.
     */
    public void putExtraData(String key, String value) {
        extraData.put(key, value);
    }

    /**
     * Returns null for a key never put.
     */
    public String getExtraData(String key) {
        return extraData.get(key);
    }
}
