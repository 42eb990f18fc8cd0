/*
 * Maps the collect list answer into a Data holder with the total count and one page of tv2 Album
 * objects.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiResult;

import java.util.List;

/**
 * Answer of the collect (watch later) list call: one page of the user's favourite albums and how
 * many there are in all.
 */
public class CollectListResult extends ApiResult {
    public Data data;

    public static class Data {
        public int total;
        public List<Album> list;
    }
}
