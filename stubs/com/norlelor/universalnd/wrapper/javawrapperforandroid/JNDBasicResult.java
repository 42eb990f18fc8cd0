// Stands in for the network-diagnosis native library's basic-test result (universalnd JNDBasicResult).
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

public class JNDBasicResult extends JNDBaseResult {
}
