/*
 * Links a channel id, cid, to the list of its programs in live.
 */
package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;
import java.util.List;

/**
 * The programs of one carousel channel, the playing one first.
 */
public class TVNextProgramCarousel implements Serializable {
    public String cid;
    public List<TVProgramCarousel> live;
}
