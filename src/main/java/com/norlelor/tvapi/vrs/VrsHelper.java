/*
 * Holds the shared VrsServer instances for labels, resource groups, recommendations, package
 * content, video info and viewership; each is built once when the class loads and owns its own
 * requester and cache controller. Values passed to call fill each template's slots by position,
 * and any slot left over is sent empty.
 */
package com.norlelor.tvapi.vrs;

import com.norlelor.tvapi.vrs.result.ApiResultChannelLabels;
import com.norlelor.tvapi.vrs.result.ApiResultGroupDetail;
import com.norlelor.tvapi.vrs.result.ApiResultPackageContent;
import com.norlelor.tvapi.vrs.result.ApiResultRecommendListQipu;
import com.norlelor.tvapi.vrs.result.ApiResultVideoInfo;
import com.norlelor.tvapi.vrs.result.ApiResultViewership;

/**
 * The VRS requests of labels, recommendations and video info.
 */
public final class VrsHelper {
    public static final VrsServer<ApiResultChannelLabels> channelLabels = new VrsServer<ApiResultChannelLabels>(
            "vrs/channelLabels?chnId=%s&isFree=%s", ApiResultChannelLabels.class, "channelLabels");
    public static final VrsServer<ApiResultGroupDetail> groupDetail = new VrsServer<ApiResultGroupDetail>(
            "vrs/groupDetail?groupId=%s&timestamp=%s", ApiResultGroupDetail.class, "groupDetail");
    /**
     * Seven slots in order: type, num, tvId, albumId, tag, chnId, vip; a call with only three
     * values sends tag, chnId and vip empty.
     */
    public static final VrsServer<ApiResultRecommendListQipu> guessLikeAlbums = new VrsServer<ApiResultRecommendListQipu>(
            "vrs/guessLike?type=%s&num=%s&tvId=%s&albumId=%s&tag=%s&chnId=%s&vip=%s", ApiResultRecommendListQipu.class, "guessLikeAlbums");
    public static final VrsServer<ApiResultPackageContent> packageContentOfAlbum = new VrsServer<ApiResultPackageContent>(
            "vrs/packageContent?aid=%s&agenttype=%s", ApiResultPackageContent.class, "packageContentOfAlbum");
    public static final VrsServer<ApiResultVideoInfo> videoInfo = new VrsServer<ApiResultVideoInfo>(
            "vrs/videoInfo?tvId=%s&vid=%s&type=%s", ApiResultVideoInfo.class, "videoInfo");
    public static final VrsServer<ApiResultViewership> viewership = new VrsServer<ApiResultViewership>(
            "vrs/viewership?ids=%s", ApiResultViewership.class, "viewership");

    private VrsHelper() {
    }
}
