/*
 * ChannelLabel.getType indexes these by ordinal, so the order must stay.
 */
package com.norlelor.tvapi.type;

public enum ResourceType {
    DEFAULT, VIDEO, ALBUM, COLLECTION, PERSON, DIY
}
