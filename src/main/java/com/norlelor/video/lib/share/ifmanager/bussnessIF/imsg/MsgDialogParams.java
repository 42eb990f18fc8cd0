/*
 * A public-field holder for a message dialog; every field may be set directly, and contents starts
 * as an empty, growable list, so it is never null when the object is created.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg;

import java.util.ArrayList;
import java.util.List;

/**
 * What a message dialog shows: its style, text and picture, the messages behind it and how long
 * it stays.
 */
public class MsgDialogParams {
    public int style;
    public String text;
    public String imageUrl;
    public long duration;
    public List<IMsgContent> contents = new ArrayList<IMsgContent>();
}
