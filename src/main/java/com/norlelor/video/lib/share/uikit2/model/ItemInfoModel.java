/*
 * Serializable model of one item in a card: its type, style, size, action, raw JSON data, and a
 * list of show entries. Each show entry is a string map keyed by its "id" value. The list is
 * created on first access and managed by getCuteShowFromID, addCuteShow, addShowList and
 * removeCuteShow, which find entries by "id" and merge them rather than duplicate them. getType
 * and isDisableInNoLogin derive their answers from the stored type, style and data. copyStyleInfo
 * copies sizing, style and the id onto another item.
 */
package com.norlelor.video.lib.share.uikit2.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.ViewUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.uikit2.action.Action;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ItemInfoModel implements Serializable {
    private static final String TAG = "ItemInfoModel";
    private static final boolean mDevDebug = false;
    private static final long serialVersionUID = -2889455830972007648L;
    private Action action;
    private JSONObject data;
    private String data_type;
    /**
     * transient, so Java serialization skips it and a deserialized item has null here.
     */
    private transient Album detailCache;
    private int h;
    private int id;
    private IMultiSubjectInfoModel mIMultiSubjectInfoModel;
    private float scale;
    /**
     * Copy-on-write list, so iterating it while entries are added or removed does not throw
     * ConcurrentModificationException; the HashMaps inside are not guarded.
     */
    private CopyOnWriteArrayList<HashMap<String, String>> show;
    private int space_h;
    private int space_v;
    private String style;
    private int type;
    private int w;

    /**
     * Each new item gets a fresh id from ViewUtils.generateViewId; setId or copyStyleInfo can
     * replace it.
     */
    public ItemInfoModel() {
        this.id = ViewUtils.generateViewId();
    }

    public Action getAction() {
        return this.action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getData_type() {
        return this.data_type;
    }

    public JSONObject getData() {
        return this.data;
    }

    public Album getDetailCache() {
        return this.detailCache;
    }

    public void setDetailCache(Album detailCache) {
        this.detailCache = detailCache;
    }

    /**
     * True only when data exists and its "isDisableInNoLogin" integer is exactly 2; a missing key,
     * 0, 1 or any other value gives false.
     */
    public boolean isDisableInNoLogin() {
        if (getData() == null) {
            return false;
        }
        Integer isDisableState = getData().getInteger("isDisableInNoLogin");
        if (isDisableState == null || isDisableState.intValue() != 2) {
            return false;
        }
        return true;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public IMultiSubjectInfoModel getIMultiSubjectInfoModel() {
        return this.mIMultiSubjectInfoModel;
    }

    public void setIMultiSubjectInfoModel(IMultiSubjectInfoModel model) {
        this.mIMultiSubjectInfoModel = model;
    }

    public String getStyle() {
        return this.style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Type 201 with a style starting "subscribe" reports 2007. For example, style "subscribe_big"
     * gives 2007, while a null style or "poster" keeps 201. Every other type is returned
     * unchanged.
     */
    public int getType() {
        if (this.type == 201 && getStyle() != null && getStyle().startsWith("subscribe")) {
            return 2007;
        }
        return this.type;
    }

    public String toString() {
        return "ItemInfoModel{type=" + this.type + ", style=" + this.style + ", show=" + this.show + '}';
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getW() {
        return this.w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return this.h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Creates the list on the first call, so this never returns null and the other show methods
     * rely on it.
     */
    public List<HashMap<String, String>> getShow() {
        if (this.show == null) {
            this.show = new CopyOnWriteArrayList();
        }
        return this.show;
    }

    /**
     * Copies the argument into the existing list rather than keeping the caller's list, so later
     * changes to the argument do not reach this item. A null argument makes addAll throw after
     * clear has already emptied the list.
     */
    public void setShow(List<HashMap<String, String>> show) {
        getShow().clear();
        getShow().addAll(show);
    }

    /**
     * Scans the list in order and returns the first entry whose "id" equals the given id, skipping
     * null entries. A null id or no match gives null.
     */
    public HashMap<String, String> getCuteShowFromID(String id) {
        if (id != null) {
            int len = getShow().size();
            for (int i = 0; i < len; i++) {
                HashMap<String, String> cuteShow = getShow().get(i);
                if (cuteShow != null && TextUtils.equals(cuteShow.get("id"), id)) {
                    return cuteShow;
                }
            }
            return null;
        }
        return null;
    }

    public String getCuteShowValue(String id, String key) {
        HashMap<String, String> cuteShow = getCuteShowFromID(id);
        // Gives "" when no entry has that id, but null when the entry exists without the key.
        return cuteShow == null ? "" : cuteShow.get(key);
    }

    /**
     * Null input is ignored, and a map without a non-empty "id" throws. If that id is already
     * present, each key of the new map is written into the stored map in place, so stored {id:a,
     * x:1} plus {id:a, y:2} becomes {id:a, x:1, y:2} with no second entry. A new id appends the
     * caller's map itself, so later changes to that map show here.
     */
    public void addCuteShow(HashMap<String, String> cuteShow) {
        if (cuteShow != null) {
            String id = cuteShow.get("id");
            if (TextUtils.isEmpty(id)) {
                throw new RuntimeException("cuteShow do not contains KEY_ID, can not find place to add");
            }
            HashMap<String, String> item = getCuteShowFromID(id);
            if (item == null) {
                getShow().add(cuteShow);
                return;
            }
            for (Map.Entry<String, String> entry : cuteShow.entrySet()) {
                item.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Passes each map through addCuteShow, so duplicate ids merge; a map without an id throws part
     * way through, leaving the earlier maps already added.
     */
    public void addShowList(List<HashMap<String, String>> show) {
        if (!ListUtils.isEmpty((List) show)) {
            for (HashMap<String, String> item : show) {
                addCuteShow(item);
            }
        }
    }

    /**
     * Removes the first entry with that id; an empty or null id, or no match, changes nothing.
     */
    public void removeCuteShow(String id) {
        if (!TextUtils.isEmpty(id)) {
            HashMap<String, String> item = getCuteShowFromID(id);
            if (item != null) {
                getShow().remove(item);
            }
        }
    }

    /**
     * Also copies the id, so target ends up sharing this item's id, and it copies the raw type
     * field rather than getType's result. Action, data, data_type, show and the detail cache are
     * not copied, and a null target is ignored.
     */
    public void copyStyleInfo(ItemInfoModel target) {
        if (target != null) {
            target.setId(this.id);
            target.setType(this.type);
            target.setH(this.h);
            target.setW(this.w);
            target.setScale(this.scale);
            target.setSpace_h(this.space_h);
            target.setSpace_v(this.space_v);
            target.setStyle(this.style);
        }
    }
}
