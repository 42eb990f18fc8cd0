// Stands in for the native API library's group settings (universalapi JAPIGroupConfig): host, scheme, cert, retries, timeouts.
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import java.util.Map;

public class JAPIGroupConfig {
    public String host;
    public String protocol;
    public boolean useCert;
    public String certPath;
    public int retryCount;
    public long connectTimeout;
    public long readTimeout;
    public Map<String, String> commonHeader;

    public JAPIGroupConfig(String host, String protocol, boolean useCert, String certPath, int retryCount,
                           long connectTimeout, long readTimeout) {
        this.host = host;
        this.protocol = protocol;
        this.useCert = useCert;
        this.certPath = certPath;
        this.retryCount = retryCount;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }
}
