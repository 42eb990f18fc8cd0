package com.norlelor.video.lib.share.sdk.player.data;

public interface IVideoProvider {

    interface AllChannelDetailListener {
    }

    interface CarouselChangeCallback {
    }

    interface CarouselChannelListener {
    }

    interface CarouselListener {
    }

    interface CarouselProgramListener {
    }

    interface CarouselTagListener {
    }

    interface CarouselUpdateCallback {
    }

    interface ChannelDataListener {
    }

    interface DataListener {
    }

    interface ProgramListListener {
    }

    interface Request {
    }

    interface TagChangeCallback {
    }

    interface TagUpdateCallback {
    }

    interface VideoLoadListener {
    }
}
