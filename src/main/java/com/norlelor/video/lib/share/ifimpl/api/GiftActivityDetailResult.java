/*
 * Carries the merged sign-in outcome: status and currSignDays come from the sign call, while code
 * and the gifts come from the activity-detail call, as assembled by GiftApiProvider.
 */
package com.norlelor.video.lib.share.ifimpl.api;

import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.api.IApiResult;

import java.util.List;

/**
 * 签到详情
 */
public class GiftActivityDetailResult implements IApiResult {
    public int status;
    public int currSignDays;
    public String code;
    public String welcomePic;
    public List<Gift> giftList;
    public Gift giftList_1;
    /**
     * Starts as an empty string rather than null; handleActivityDetail does not set it.
     */
    public String tomorrowPic = "";

    @Override
    public String toString() {
        return "GiftActivityDetailResult{" +
                "status=" + status +
                ", currSignDays=" + currSignDays +
                ", code='" + code + '\'' +
                ", welcomePic='" + welcomePic + '\'' +
                ", giftList=" + giftList +
                ", giftList_1=" + giftList_1 +
                ", tomorrowPic='" + tomorrowPic + '\'' +
                '}';
    }
}
