/*
 * Floating window that shows a text time value. The caller supplies the view, which must contain a
 * txt_currentrunning TextView, and then pushes each new string through setTime.
 */
package com.norlelor.video.app.player.utils.monitor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.perftracker.FloatWindow;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class SysTimeFloatingWindow extends FloatWindow
{
    private final String tag;
    private Context context;
    private View view;

    public SysTimeFloatingWindow(Context context, View view)
    {
        super(context, view);
        this.view = view;
        this.context = context;
        // Appending the hex identity hash lets debug log lines from several windows be told apart.
        this.tag = ("SysTimeFloatingWindow@" + Integer.toHexString(hashCode()));
    }

    /**
     * Looks up the text field again on every call; if the view lacks that id, the cast call on
     * null throws.
     */
    public void setTime(String time)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "setTime: " + time);
        }

        ((TextView)this.view.findViewById(R.id.txt_currentrunning)).setText(time);
    }
}
