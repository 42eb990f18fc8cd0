/*
 * Serializable page-level data kept behind plain getters and setters: background, paging state,
 * id, name, platform, style suffix, theme and update time. It also carries a nested RecStrategy
 * group of public fields. The only conversion is isBackgroundTurn, which turns the stored int into
 * a boolean.
 */
package com.norlelor.video.lib.share.uikit2.model;

import java.io.Serializable;

public class Base implements Serializable {
    private String background;
    private boolean has_next;
    private int id;
    /**
     * Stored as an int; isBackgroundTurn reports true for 1 only, so 0, 2 or -1 all read as false.
     */
    private int isBackgroundTurn;
    private long lastUpdateTime;
    private String name;
    private int page_index;
    public RecStrategy recStrategy;
    private String style_suffix;
    private String platform;
    private String theme;

    /**
     * Recommendation settings carried with the page; isRec starts false, while bucket and type
     * stay null until filled.
     */
    public static class RecStrategy implements Serializable {
        private static final long serialVersionUID = 8862296555210604667L;
        public String bucket;
        public boolean isRec;
        public String type;

        public RecStrategy() {
            this.isRec = false;
        }
    }

    public String getTheme() {
        return this.theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public boolean isBackgroundTurn() {
        return this.isBackgroundTurn == 1;
    }

    public void setIsBackgroundTurn(int isBackgroundTurn) {
        this.isBackgroundTurn = isBackgroundTurn;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void setLastUpdateTime(long time) {
        this.lastUpdateTime = time;
    }

    public String getStyle_suffix() {
        return this.style_suffix;
    }

    public void setStyle_suffix(String style_suffix) {
        this.style_suffix = style_suffix;
    }

    /**
     * Under JavaBeans naming this getter maps to a property called hasnext and setHas_next to
     * has_next, so tools that pair accessors by name do not see them as one property.
     */
    public boolean getHasnext() {
        return this.has_next;
    }

    public void setHas_next(boolean has_next) {
        this.has_next = has_next;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPage_index() {
        return this.page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public String getBackground() {
        return this.background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Log summary; theme, lastUpdateTime, isBackgroundTurn and recStrategy are not printed.
     */
    public String toString() {
        return "Base{, background='" + this.background + '\'' + ", page_index=" + this.page_index + ", id=" + this.id + ", platform='" + this.platform + '\'' + ", name='" + this.name + '\'' + ", has_next=" + this.has_next + ", style_suffix='" + this.style_suffix + '\'' + '}';
    }
}
