package com.norlelor.sdk.player;

public interface FeedBackManager {

    interface OnFeedbackFinishedListener {

    }
}
