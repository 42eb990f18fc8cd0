// Stands in for the network-diagnosis native library's stream kinds (universalnd JNDStreamType).
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

public enum JNDStreamType {
    JND_STREAM_TYPE_NONE, JND_STREAM_TYPE_COMMON, JND_STREAM_TYPE_DOLBY, JND_STREAM_TYPE_HDR
}
