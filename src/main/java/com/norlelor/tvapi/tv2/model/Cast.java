/*
 * An album's credits, one string per role. It has no logic: a role the answer leaves out stays
 * null, and callers split the lists themselves.
 */
package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;

/**
 * The people of an album, each field a comma-separated list of names (the *Ids fields of ids).
 */
public class Cast implements Serializable {
    public String actor;
    public String mainActor;
    public String director;
    public String directorIds;
    public String composer;
    public String dubber;
    public String guest;
    public String guestIds;
    public String host;
    public String hostIds;
    public String maker;
    public String producer;
    public String songWriter;
    public String star;
    public String writer;
}
