package com.norlelor.sdk.util;

/**
 * The player SDK's log: the calls of {@link DebugLog2}, under the name its callers use.
 */
public class SdkLog extends DebugLog2 {
}
