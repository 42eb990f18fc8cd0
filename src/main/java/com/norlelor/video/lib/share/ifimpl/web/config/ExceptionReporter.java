/*
 * Writes the failure at error level under the tag "ExceptionReporter", with "exception in" put
 * before the where text.
 */
package com.norlelor.video.lib.share.ifimpl.web.config;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Reports an exception of a web config request to the log.
 */
class ExceptionReporter {
    void report(Exception e, String where) {
        LogUtils.e("ExceptionReporter", "exception in " + where, e);
    }
}
