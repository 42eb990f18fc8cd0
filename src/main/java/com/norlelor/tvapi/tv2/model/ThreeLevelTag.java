/*
 * Data only: the innermost tag level, held in TwoLevelTag.tags.
 */
package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;

/**
 * A tag value: n its id, v its name.
 */
public class ThreeLevelTag implements Serializable {
    public String n;
    public String v;
}
