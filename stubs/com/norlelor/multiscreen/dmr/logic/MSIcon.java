// Stand-in for the multi-screen library's device icon description.
package com.norlelor.multiscreen.dmr.logic;

public class MSIcon {
    private String mimeType;
    private String depth;
    private int width;
    private int height;
    private String url;

    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    public void setDepth(String depth) { this.depth = depth; }

    public void setWidth(int width) { this.width = width; }

    public void setHeight(int height) { this.height = height; }

    public void setURL(String url) { this.url = url; }
}
