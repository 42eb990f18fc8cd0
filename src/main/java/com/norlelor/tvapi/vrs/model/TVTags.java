/*
 * Serializable channel tag list: the channel id and its tags.
 */
package com.norlelor.tvapi.vrs.model;

import java.io.Serializable;
import java.util.List;

/**
 * The tags of a channel.
 */
public class TVTags implements Serializable {
    public int channelId;
    public List<TVTag> tags;
}
