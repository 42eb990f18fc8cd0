/*
 * A channel with its tag groups, which are listed as TwoLevelTag entries.
 */
package com.norlelor.tvapi.tv2.model;

import com.norlelor.tvapi.type.ChannelType;

import java.io.Serializable;
import java.util.List;

/**
 * A channel of the platform.
 */
public class Channel implements Serializable {
    public String id;
    public String name;
    public int type;
    public String focus;
    public List<TwoLevelTag> tags;

    /**
     * type 1 is a virtual channel; 0 and every other value count as real.
     */
    public ChannelType getChannelType() {
        return type == 1 ? ChannelType.VIRTUAL_CHANNEL : ChannelType.REAL_CHANNEL;
    }
}
