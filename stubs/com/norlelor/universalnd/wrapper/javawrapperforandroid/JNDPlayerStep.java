// Stands in for the network-diagnosis native library's play-check steps (universalnd JNDPlayerStep).
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

public enum JNDPlayerStep {
    JND_PLAYER_STEP_BEGIN, JND_PLAYER_STEP_FINAL
}
