/*
 * Holds the area, bucket and eventId strings attached to recommendations.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * Pingback attributes of a recommendation.
 */
public class Attrs implements Serializable {
    public String area;
    public String bucket;
    public String eventId;
}
