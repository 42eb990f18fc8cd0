/*
 * Data only: one person's id, name, cover picture and description.
 */
package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;

/**
 * A star (person) of the platform.
 */
public class Star implements Serializable {
    public String id;
    public String name;
    public String cover;
    public String desc;
}
