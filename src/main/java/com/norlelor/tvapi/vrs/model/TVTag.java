/*
 * Serializable tag holding a single value.
 */
package com.norlelor.tvapi.vrs.model;

import java.io.Serializable;

/**
 * A tag value.
 */
public class TVTag implements Serializable {
    public String value;
}
