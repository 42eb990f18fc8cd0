// Stands in for the network-diagnosis native library's stream file kinds (universalnd JNDFileType).
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

public enum JNDFileType {
    FILE_TYPE_F4V, FILE_TYPE_HLS
}
