/*
 * Holds the gifts of an activity detail answer, both as a list and as a separate single GiftInfo.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.GiftInfo;

import java.util.List;

/**
 * Answer of the gift activity detail call.
 */
public class ActivityDetailResult extends ApiResult {
    public List<GiftInfo> giftList;
    public GiftInfo giftList_1;
}
