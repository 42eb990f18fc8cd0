// Stands in for the native API library's timing data of one call (universalapi JAPIExcutionData).
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import java.util.ArrayList;
import java.util.List;

public class JAPIExcutionData {
    public int network_try_count;
    public List<NetworkDataItem> networkDataItems = new ArrayList<NetworkDataItem>();

    public static class NetworkDataItem {
        public long total_time_ms;
    }
}
