/*
 * Fetches a carousel channel's program list through a callback: the result arrives through the
 * listener, not as a return value.
 */
package com.norlelor.sdk.player;

import java.util.List;

/** Data the sdk fetches for the player: the program list of a carousel channel. */
public interface DataManager {
    void fetchCarouselProgramList(String channelId, OnCarouselProgramListFetchedListener listener);

    interface OnCarouselProgramListFetchedListener {
        default void onDataReady(String id, List<CarouselProgram> programList) {
        }
    }
}
