/*
 * Per-channel entry of a search answer: the channel's id, name and hit count.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * A channel with a count of found resources.
 */
public class Chn implements Serializable {
    public int chnId;
    public String chnName;
    public int count;
}
