/*
 * Serializable search suggestion: a name, a type string and optional EPG data.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * A search suggestion.
 */
public class SuggestModel implements Serializable {
    public String name;
    public String type;
    public EPGData epg;
}
