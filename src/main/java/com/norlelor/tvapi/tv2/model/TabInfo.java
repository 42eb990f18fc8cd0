/*
 * Data only: wraps the list of tabs, null when the answer sends none.
 */
package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;
import java.util.List;

/**
 * The tabs of the home screen.
 */
public class TabInfo implements Serializable {
    public List<Tconts> tconts;
}
