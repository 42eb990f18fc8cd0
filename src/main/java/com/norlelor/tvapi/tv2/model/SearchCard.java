/*
 * Data only; getCardInfo returns the info list itself, null when the answer has no lines.
 */
package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;
import java.util.List;

/**
 * A text card of a search answer: its kind, whether it is new and its lines.
 */
public class SearchCard implements Serializable {
    public int type;
    public int isNew;
    public List<String> info;

    public List<String> getCardInfo() {
        return info;
    }
}
