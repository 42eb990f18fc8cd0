package com.norlelor.sdk.player;

public interface IStarValuePoint {

    interface SvpStarInfo {
    }

    interface SvpStarLine {
    }
}
