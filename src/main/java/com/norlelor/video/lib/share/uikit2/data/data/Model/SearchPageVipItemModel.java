/*
 * Wraps an ItemInfoModel for a search-page VIP item. It copies the action and the multi-subject
 * model, and parses the item's JSON data into an EPGData object. The raw JSON is also kept. The
 * getters read fields from the parsed EPGData and fall back to null, an empty string or zero when
 * parsing did not happen.
 */
package com.norlelor.video.lib.share.uikit2.data.data.Model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.uikit2.action.Action;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;

public class SearchPageVipItemModel {
    private Action action;
    private EPGData epgData;
    private JSONObject epgJsonObject;
    private IMultiSubjectInfoModel iMultiSubjectInfoModel;

    public SearchPageVipItemModel(ItemInfoModel itemInfoModel) {
        this.action = itemInfoModel.getAction();
        JSONObject data = itemInfoModel.getData();
        // Parsing runs only when the data is non-null and its serialized form is non-empty.
        // Otherwise epgData stays null, so getType and getAlbum return null, the string getters
        // return an empty string and getQipuId returns 0.
        if (data != null && !TextUtils.isEmpty(data.toJSONString())) {
            this.epgData = JSON.parseObject(data.toJSONString(), EPGData.class);
        }
        this.iMultiSubjectInfoModel = itemInfoModel.getIMultiSubjectInfoModel();
        // The unparsed JSON is stored even when it is null, so getEpgJsonObject returns the object
        // exactly as received.
        this.epgJsonObject = data;
    }

    public Action getAction() {
        return this.action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public EPGData getEpgData() {
        return this.epgData;
    }

    public JSONObject getEpgJsonObject() {
        return this.epgJsonObject;
    }

    public IMultiSubjectInfoModel getiMultiSubjectInfoModel() {
        return this.iMultiSubjectInfoModel;
    }

    public EPGData.ResourceType getType() {
        if (this.epgData == null) {
            return null;
        }
        return this.epgData.getType();
    }

    @Override
    public String toString() {
        // fastjson serializes this object through its getters, so calling toString also runs
        // getAlbum's conversion.
        return JSON.toJSONString(this);
    }

    public String getAlbumPic() {
        return this.epgData != null ? this.epgData.albumPic : "";
    }

    public String getPayMarkUrl() {
        // Returns an empty string when either epgData or its vipInfo is missing; otherwise it
        // returns payMarkUrl as stored, which may itself be null.
        return (this.epgData == null || this.epgData.vipInfo == null) ? "" : this.epgData.vipInfo.payMarkUrl;
    }

    public Album getAlbum() {
        if (this.epgData != null) {
            // A new Album is converted from epgData on each call rather than cached.
            return this.epgData.toAlbum();
        }
        return null;
    }

    public long getQipuId() {
        return this.epgData != null ? this.epgData.qipuId : 0;
    }
}
