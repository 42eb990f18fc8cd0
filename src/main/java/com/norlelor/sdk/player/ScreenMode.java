package com.norlelor.sdk.player;

public interface ScreenMode {
    int FULLSCREEN = 0;
    int WINDOWED = 0;
}
