package com.norlelor.sdk.player;

public interface DataManager {

    interface OnCarouselProgramListFetchedListener {
    }
}
