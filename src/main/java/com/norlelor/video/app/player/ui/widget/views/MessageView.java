/*
 * A plain TextView subclass that adds only the two standard constructors, so layouts can name it
 * as its own view type.
 */
package com.norlelor.video.app.player.ui.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The line of messages a media controller strategy shows over the video.
 */
public class MessageView extends TextView {
    public MessageView(Context context) {
        super(context);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
