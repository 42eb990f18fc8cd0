// Stands in for the network-diagnosis native library's result (universalnd JNDBaseResult).
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

public class JNDBaseResult {
    public String strJsonResult = "";
}
