/*
 * Data only: the middle tag level, listed by Channel.tags and holding ThreeLevelTag values.
 */
package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;
import java.util.List;

/**
 * A tag group: sn its name, tags its values.
 */
public class TwoLevelTag implements Serializable {
    public String sn;
    public List<ThreeLevelTag> tags;
}
