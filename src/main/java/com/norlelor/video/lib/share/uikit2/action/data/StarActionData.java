/*
 * Holds a string id, a name and a numeric qipuId for a star action. The id and name start null and
 * qipuId starts at 0 until they are set.
 */
package com.norlelor.video.lib.share.uikit2.action.data;

/**
 * The payload of a star action: the person whose page opens.
 */
public class StarActionData {
    private String id;
    private String name;
    private long qipuId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getQipuId() {
        return qipuId;
    }

    public void setQipuId(long qipuId) {
        this.qipuId = qipuId;
    }
}
