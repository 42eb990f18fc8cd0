// Stands in for the native API library's call result (universalapi JAPIResult): filled by JAPIGroup from the real HTTP answer.
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

public class JAPIResult {
    int httpCode;
    int apiCode;
    String response = "";
    String url = "";
    String requestHeader;
    JAPIExcutionData executionData;

    public int getHttpCode() {
        return httpCode;
    }

    /** The library's own error code: 0 when an HTTP answer came back, -1 when none did. */
    public int getApiCode() {
        return apiCode;
    }

    public String getResponse() {
        return response;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestHeader() {
        return requestHeader;
    }

    public JAPIExcutionData getExecutionData() {
        return executionData;
    }
}
