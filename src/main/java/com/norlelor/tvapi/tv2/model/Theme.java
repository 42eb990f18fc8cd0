/*
 * Data only: a theme field and its key-values; Kv keeps only theme_source.
 */
package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;

/**
 * A theme setting: its field and values.
 */
public class Theme implements Serializable {
    public String field;
    public Kv kv;

    public static class Kv implements Serializable {
        public String theme_source;
    }
}
