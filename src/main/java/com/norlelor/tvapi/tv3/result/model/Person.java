/*
 * Serializable cast member holding an id and a name in the field n.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * A person of a cast: id and name.
 */
public class Person implements Serializable {
    public String id;
    public String n;
}
