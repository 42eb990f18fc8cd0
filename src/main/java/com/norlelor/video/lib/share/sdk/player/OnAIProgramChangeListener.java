/*
 * Listener told when an AI program changes or switches, with the direction of the move and its
 * reason.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface OnAIProgramChangeListener {

    public enum Direction {
        UP,
        DOWN
    }

    public enum Type {
        USER_SWITCH_CHANNEL,
        AUTO_PLAY_NEXT,
        DIS_LIKE
    }

    void onProgramChanged(Direction direction, Type type);

    void onProgramSwitched(Direction direction, Type type);
}
