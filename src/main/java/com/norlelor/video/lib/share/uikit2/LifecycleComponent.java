/*
 * Base for components driven through start, stop and destroy. The public methods move a single
 * state value and call the matching abstract hook only on a real transition, so repeated calls do
 * not fire a hook twice. It also keeps a bit set of flags for subclasses and a stored line number.
 */
package com.norlelor.video.lib.share.uikit2;

import android.view.KeyEvent;

import com.norlelor.video.albumlist.utils.Logger;
import com.norlelor.video.lib.share.uikit2.utils.UikitConfig;

public abstract class LifecycleComponent {

    private int state = -1; // 0:start, 1:stop, 2:destroy
    private int flags = 0;
    private int line;

    public void start() {
        if (UikitConfig.debug) {
            Logger.trace();
        }
        if (state != 0) {
            state = 0;
            onStart();
        }
    }

    public void stop() {
        if (UikitConfig.debug) {
            Logger.trace();
        }
        // Stop acts only on a started component, so stopping a never-started (-1) or already
        // stopped component calls no hook.
        if (state == 0) {
            state = 1;
            onStop();
        }
    }

    public void destroy() {
        if (UikitConfig.debug) {
            Logger.trace();
        }
        // A started component is stopped first, so its onStop runs before onDestroy.
        if (state != 2) {
            stop();
            state = 2;
            onDestroy();
        }
    }

    public int getState() {
        return state;
    }

    public boolean isStart() {
        return state == 0;
    }

    public boolean isDestroy() {
        return state == 2;
    }

    /**
     * 响应按键事件， 返回true为拦截事件
     */
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract void onDestroy();

    public void setLine(int line) {
        this.line = line;
    }

    public int getLine() {
        return line;
    }

    public int getType() {
        return -1;
    }

    /**
     * Flags are bit masks: after addFlag(6), hasFlag(2) is true, and removeFlag(2) clears only
     * that bit, leaving flags at 4.
     */
    protected boolean hasFlag(int f) {
        return (flags & f) != 0;
    }

    protected void addFlag(int f) {
        flags |= f;
    }

    protected void removeFlag(int f) {
        flags &= ~f;
    }
}
