package com.norlelor.video.lib.share.sdk.player;

public class PositionChecker {
    public Number getPosition() { return null; }

    public interface CheckPoint {

    }

    public interface CheckStateListener {

    }

    public interface CheckType {

    }

    public interface PositionCallback {
        default void onReached(PositionChecker.CheckPoint<Integer> checkPoint, Integer position) {}
        default void onPositionReached(PositionChecker.CheckPoint<Integer> arg1, Integer arg2) {}
    }

    public interface PositionProvider {
        Number getPosition();
    }
}
