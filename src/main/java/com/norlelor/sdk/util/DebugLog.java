package com.norlelor.sdk.util;

/**
 * The player's debug log: the calls of {@link DebugLog2}, under the name its callers use.
 */
public class DebugLog extends DebugLog2 {
}
