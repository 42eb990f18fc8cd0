/*
 * Distinguishes a real channel from a virtual one.
 */
package com.norlelor.tvapi.type;

public enum ChannelType {
    REAL_CHANNEL, VIRTUAL_CHANNEL
}
