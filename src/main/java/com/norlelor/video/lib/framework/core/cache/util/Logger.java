package com.norlelor.video.lib.framework.core.cache.util;

/**
 * The cache's log: the calls of the SDK's Logger, under the cache's import.
 */
public class Logger extends com.norlelor.sdk.util.Logger {
}
