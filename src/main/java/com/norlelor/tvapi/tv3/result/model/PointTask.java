/*
 * Serializable point-system task: its id, channel code and the points it gives.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * A task of the point system.
 */
public class PointTask implements Serializable {
    public int id;
    public String channelCode;
    public int point;
}
