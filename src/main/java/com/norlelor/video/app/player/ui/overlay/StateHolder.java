/*
 * Holds one int in a volatile field so a write on one thread is visible to reads on others.
 */
package com.norlelor.video.app.player.ui.overlay;

public class StateHolder {
    private volatile int value;
    public void setValue(int value) {
        this.value = value;
    }
    public int getValue() {
        return this.value;
    }
}
