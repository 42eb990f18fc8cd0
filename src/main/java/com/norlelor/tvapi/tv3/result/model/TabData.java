/*
 * Serializable tab group holding two independent lists of tab entries.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;
import java.util.List;

/**
 * A tab group of the tab info answer.
 */
public class TabData implements Serializable {
    public List<TCont> tconts;
    public List<TCont> tconts2;
}
