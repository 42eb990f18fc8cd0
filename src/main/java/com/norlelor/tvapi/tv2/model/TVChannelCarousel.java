/*
 * Data only: a carousel channel's numeric id, its sid and its name.
 */
package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;

/**
 * A carousel (round-the-clock) channel.
 */
public class TVChannelCarousel implements Serializable {
    public long id;
    public long sid;
    public String name;
}
