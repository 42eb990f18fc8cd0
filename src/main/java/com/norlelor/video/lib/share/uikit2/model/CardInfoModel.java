package com.norlelor.video.lib.share.uikit2.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class CardInfoModel implements Serializable {
    private static final long serialVersionUID = 4517666877416460968L;
    public List<Advertisement> advertisement;
    public List<BI_Item> BI_items;
    public Map<String, String> BI_pingback;
    private String background;
    private CardBody body;
    /**
     * Held weakly, so its referent can be collected while this card still exists; readers must
     * check get() for null.
     */
    public WeakReference<Object> detailCreateInfo;
    private CardHeader header;
    private int id;
    private int layout_id;
    private String name;
    /**
     * Set to true by the constructor; inside this class it is only read by toString.
     */
    public boolean needModify;
    private long resource_id;
    private short row_nolimit;
    private List<Row> rows;
    private float scale;
    private String source;
    private JSONObject sourceData;
    private int space_h;
    private int space_v;
    private List<CardInfoModel> subcards;
    private String subtitle;
    private String title;
    private String title_tips;
    private int type;
    private long utime;
    private int w;

    public static class BI_Item implements Serializable {
        private static final long serialVersionUID = 7331500422364015380L;
        public int channel_id;
        public int rank;
        public String rec_reason;
        public int rec_source;
        public String tag_name;
        public long tv_id;
        public float weight;
    }

    public CardInfoModel() {
        this.needModify = true;
    }

    public String getBackground() {
        return this.background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public long getUtime() {
        return this.utime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The checks run in order and the first match wins. Source "app" or "appStore" gives 1001,
     * "carouselhistory" gives 1002, layout_id 1050 gives 1004, "recordRecommend" gives 1005, and
     * anything else returns the stored type. For example, source "app" with layout_id 1050 returns
     * 1001, and a null source with type 7 returns 7, because TextUtils.equals treats null as
     * unequal to any string.
     */
    public int getType() {
        if (TextUtils.equals("app", getSource()) || TextUtils.equals("appStore", getSource())) {
            return 1001;
        }
        if (TextUtils.equals("carouselhistory", getSource())) {
            return 1002;
        }
        if (this.layout_id == 1050) {
            return 1004;
        }
        return TextUtils.equals("recordRecommend", getSource()) ? 1005 : this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CardHeader getHeader() {
        return this.header;
    }

    public void setHeader(CardHeader header) {
        this.header = header;
    }

    public CardBody getBody() {
        return this.body;
    }

    public void setBody(CardBody body) {
        this.body = body;
    }

    public int getW() {
        return this.w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getSpace_v() {
        return this.space_v;
    }

    public void setSpace_v(int space_v) {
        this.space_v = space_v;
    }

    public int getSpace_h() {
        return this.space_h;
    }

    public void setSpace_h(int space_h) {
        this.space_h = space_h;
    }

    public short getRow_nolimit() {
        return this.row_nolimit;
    }

    public void setRow_nolimit(short row_nolimit) {
        this.row_nolimit = row_nolimit;
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<Row> getRows() {
        return this.rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    public long getResource_id() {
        return this.resource_id;
    }

    public void setResource_id(long resource_id) {
        this.resource_id = resource_id;
    }

    public String getTitle_tips() {
        return this.title_tips;
    }

    public void setTitle_tips(String title_tips) {
        this.title_tips = title_tips;
    }

    /**
     * Does nothing when body is null, so the height is dropped; a body must be set first.
     */
    public void setBodyH(int bodyH) {
        if (this.body != null) {
            this.body.setH(bodyH);
        }
    }

    /**
     * This and the body getters below return 0 when no body is set, so a missing body cannot be
     * told apart from a zero value.
     */
    public int getBodyH() {
        return this.body != null ? this.body.getH() : 0;
    }

    public int getBodyPd_l() {
        return this.body != null ? this.body.getPd_l() : 0;
    }

    public int getBodyPd_r() {
        return this.body != null ? this.body.getPd_r() : 0;
    }

    public int getBodyPd_t() {
        return this.body != null ? this.body.getPd_t() : 0;
    }

    public int getBodyPd_b() {
        return this.body != null ? this.body.getPd_b() : 0;
    }

    public int getBodyMg_l() {
        return this.body != null ? this.body.getMg_l() : 0;
    }

    public int getBodyMg_r() {
        return this.body != null ? this.body.getMg_r() : 0;
    }

    public int getBodyMg_t() {
        return this.body != null ? this.body.getMg_t() : 0;
    }

    public int getBodyMg_b() {
        return this.body != null ? this.body.getMg_b() : 0;
    }

    /**
     * Like setBodyH, this is dropped when body is null.
     */
    public void setBodyMg_b(int b) {
        if (this.body != null) {
            this.body.setMg_b(b);
        }
    }

    public int getHeaderH() {
        return this.header != null ? this.header.getH() : 0;
    }

    public int getHeaderPd_l() {
        return this.header != null ? this.header.getPd_l() : 0;
    }

    public int getHeaderPd_r() {
        return this.header != null ? this.header.getPd_r() : 0;
    }

    public int getHeaderPd_t() {
        return this.header != null ? this.header.getPd_t() : 0;
    }

    public int getHeaderPd_b() {
        return this.header != null ? this.header.getPd_b() : 0;
    }

    public int getHeaderTitle_size() {
        return this.header != null ? this.header.getTitle_size() : 0;
    }

    /**
     * Falls back to "#f8f8f8" only when the header is missing; a header whose title colour is null
     * returns null.
     */
    public String getHeaderTitle_color() {
        return this.header != null ? this.header.getTitle_color() : "#f8f8f8";
    }

    /**
     * Returns the header's subtitle size only when it is positive; a missing header and a size of
     * 0 or less both give 0.
     */
    public int getHeaderSubtitle_size() {
        return (this.header == null || this.header.getSubtitle_size() <= 0) ? 0 : this.header.getSubtitle_size();
    }

    /**
     * Unlike getHeaderTitle_color, this also falls back to "#f8f8f8" when the header exists but
     * its subtitle colour is null.
     */
    public String getHeaderSubtitle_color() {
        return (this.header == null || this.header.getSubtitle_color() == null) ? "#f8f8f8" : this.header.getSubtitle_color();
    }

    public int getHeaderTip_size() {
        return this.header != null ? this.header.getTip_size() : 0;
    }

    public void setAdvertisement(List<Advertisement> advertisement) {
        this.advertisement = advertisement;
    }

    public List<Advertisement> getAdvertisement() {
        return this.advertisement;
    }

    public List<CardInfoModel> getSubcards() {
        return this.subcards;
    }

    public void setSubcards(List<CardInfoModel> subcards) {
        this.subcards = subcards;
    }

    /**
     * Prints the stored type field, not getType's result, so a card with source "app" shows its
     * raw type here; the item count comes from getItemModelListSize.
     */
    public String toString() {
        return "CardInfoModel{type=" + this.type + ", needModify=" + this.needModify + ", id=" + this.id + ", title='" + this.title + '\'' + ", title_tips='" + this.title_tips + '\'' + ", source='" + this.source + '\'' + ", itemSize = " + getItemModelListSize() + ", row" + this.rows + '}';
    }

    public int getLayout_id() {
        return this.layout_id;
    }

    public void setLayout_id(int layout_id) {
        this.layout_id = layout_id;
    }

    /**
     * Adds up getItemsSize over the rows in order; a null rows list gives 0, and rows holding 3
     * and 5 items give 8.
     */
    public int getItemModelListSize() {
        int size = 0;
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                size += this.rows.get(i).getItemsSize();
            }
        }
        return size;
    }

    public JSONObject getSourceData() {
        return this.sourceData;
    }

    public void setSourceData(JSONObject sourceData) {
        this.sourceData = sourceData;
    }

    /**
     * The same instance, or any other CardInfoModel with the same id, counts as equal; title, rows
     * and all other fields are ignored.
     */
    public boolean equals(Object object) {
        if (super.equals(object)) {
            return true;
        }
        return (object instanceof CardInfoModel) && ((CardInfoModel) object).id == this.id;
    }
}
