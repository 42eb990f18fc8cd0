package com.norlelor.video.lib.framework.core.data;

import com.norlelor.video.lib.framework.core.job.JobListener;

/**
 * Told of the result once the data is loaded.
 */
public interface DataCallback<R> extends JobListener<R> {
}
