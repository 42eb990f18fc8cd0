package com.norlelor.sdk.player;

public enum PlayerScene {
    WATCH_AS_YOU_LIKE;
}
