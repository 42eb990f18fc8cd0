/*
 * Groups carousel channels; cid holds the ids as strings, while TVChannelCarousel.id is a long.
 */
package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;
import java.util.List;

/**
 * A tag of carousel channels: its name and the ids of its channels.
 */
public class TVChannelCarouselTag implements Serializable {
    public String name;
    public List<String> cid;
}
