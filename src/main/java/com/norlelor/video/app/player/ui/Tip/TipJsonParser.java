/*
 * Turns a JSON array text into a list of tip entries, one per object, from its "id", "common" and
 * "vip" fields. Both methods run the same steps and differ only in the entry type they build.
 * Either one returns null for null input or on any parse, missing-key or type error, so a caller
 * never gets a partial list.
 */
package com.norlelor.video.app.player.ui.Tip;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipJsonParser {
    public static ArrayList<TipDetail> parseDetails(String json) {
        ArrayList<TipDetail> detailList;
        if (json == null) {
            detailList = null;
        } else {
            try {
                JSONArray array = new JSONArray(json);
                // An empty array such as "[]" gives an empty list, not null.
                detailList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // The cast needs "id" to be stored as Integer. A long or a string value throws
                    // ClassCastException, which the catch below turns into a null result.
                    int tipId = ((Integer) item.get("id")).intValue();
                    // "common" and "vip" must be JSON strings. A missing key throws JSONException,
                    // and a JSON null (JSONObject.NULL) fails the String cast; either one makes
                    // the whole result null.
                    detailList.add(new TipDetail().setTipId(tipId).setCommonText((String) item.get("common")).setVipText((String) item.get("vip")));
                }
            } catch (JSONException | ClassCastException e) {
                e.printStackTrace();
                detailList = null;
            }
        }
        return detailList;
    }

    public static ArrayList<TipItem> parseItems(String json) {
        ArrayList<TipItem> itemList;
        if (json == null) {
            itemList = null;
        } else {
            try {
                JSONArray array = new JSONArray(json);
                itemList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // Same rules as parseDetails, e.g. [{"id":7,"common":"a","vip":"b"}] gives one
                    // TipItem with id 7, common "a" and vip "b".
                    int tipId = ((Integer) item.get("id")).intValue();
                    itemList.add(new TipItem().setTipId(tipId).setCommonText((String) item.get("common")).setVipText((String) item.get("vip")));
                }
            } catch (JSONException | ClassCastException e) {
                e.printStackTrace();
                itemList = null;
            }
        }
        return itemList;
    }
}
