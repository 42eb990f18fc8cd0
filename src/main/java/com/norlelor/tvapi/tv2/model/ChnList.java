/*
 * The id and name of one channel in a search answer's channel list.
 */
package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;

/**
 * A channel with its found resources.
 */
public class ChnList implements Serializable {
    public int chnId;
    public String chnName;
}
