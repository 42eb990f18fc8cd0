/*
 * Serializable group of channel labels in one list.
 */
package com.norlelor.tvapi.vrs.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of labels.
 */
public class ResourceGroup implements Serializable {
    public List<ChannelLabel> items;
}
