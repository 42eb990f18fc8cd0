/*
 * Serializable carousel channel: id, table number and name.
 */
package com.norlelor.tvapi.vrs.model;

import java.io.Serializable;

/**
 * A carousel channel that an action opens.
 */
public class ChannelCarousel implements Serializable {
    public long id;
    public long tableNo;
    public String name;
}
