package com.norlelor.sdk.player;

public class QosCallbacks {

    public interface EventListener {
    }

    public interface OnInitializedListener {
    }

    public interface QosCallback {
    }

    public interface QosListener {
    }
}
