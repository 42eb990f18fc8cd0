package com.norlelor.sdk.player;

import java.util.List;

public interface DataManager {

    interface OnCarouselProgramListFetchedListener {
        default void onDataReady(String id, List<CarouselProgram> programList) {}
    }
}
