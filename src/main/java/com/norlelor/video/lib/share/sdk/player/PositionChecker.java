package com.norlelor.video.lib.share.sdk.player;

public class PositionChecker {

    public interface CheckPoint {
    }

    public interface CheckStateListener {
    }

    public interface CheckType {
    }

    public interface PositionCallback {
    }

    public interface PositionProvider {
    }
}
