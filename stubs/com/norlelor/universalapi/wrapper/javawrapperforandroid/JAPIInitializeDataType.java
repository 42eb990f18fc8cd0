// Stands in for the native API library's request kinds (universalapi JAPIInitializeDataType).
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

public class JAPIInitializeDataType {
    public enum APIRequestType {
        APIRequestType_GET, APIRequestType_POST
    }
}
