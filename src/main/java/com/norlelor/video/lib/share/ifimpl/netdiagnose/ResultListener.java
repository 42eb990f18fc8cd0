/*
 * Receives a job's results as a string-keyed map once its JobController is done.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import java.util.Map;

public interface ResultListener {
    void onResult(Map<String, Object> resultMap);
}
