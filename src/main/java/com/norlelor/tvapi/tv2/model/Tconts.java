/*
 * Data only: one home tab with its channel, name, vip flag and two type fields.
 */
package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;

/**
 * A tab of the home screen; type2 lists its kinds, comma separated.
 */
public class Tconts implements Serializable {
    public String id;
    public int chnId;
    public String name;
    public boolean isVipTab;
    public int type1;
    public String type2;
}
