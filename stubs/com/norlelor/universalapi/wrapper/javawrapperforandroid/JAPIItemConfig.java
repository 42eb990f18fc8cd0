// Stands in for the native API library's item settings (universalapi JAPIItemConfig): the URL template and the request kind.
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

public class JAPIItemConfig {
    public String urlTemplate;
    public JAPIInitializeDataType.APIRequestType requestType;

    /** The flags after the request kind tune the native library's caching and signing; this replacement does not use them. */
    public JAPIItemConfig(String urlTemplate, JAPIInitializeDataType.APIRequestType requestType, boolean flag1,
                          boolean flag2, int option, boolean flag3, boolean flag4, boolean flag5, boolean flag6) {
        this.urlTemplate = urlTemplate;
        this.requestType = requestType;
    }
}
