/*
 * Serializable holder for one advertisement slot's id, location, size, spacing, scale, style and
 * type, read and written as public fields.
 */
package com.norlelor.video.lib.share.uikit2.model;

import java.io.Serializable;

public class Advertisement implements Serializable {
    private static final long serialVersionUID = 6265565687396890832L;
    public String advertisementID;
    public String advertisementLocation;
    public short h;
    public float scale;
    public short space_h;
    public short space_v;
    public String style;
    public int type;
    public short w;
}
