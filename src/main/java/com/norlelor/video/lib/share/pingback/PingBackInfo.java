/*
 * Singleton holding the current page id and recommendation parameters; both setters replace null
 * with an empty value, so the getters never return null.
 */
package com.norlelor.video.lib.share.pingback;

import com.norlelor.video.lib.share.sdk.player.BIRecommendParams;

/**
 * The page the user is on, and the recommendation parameters of the item they clicked, for the
 * pingbacks of the next page.
 */
public class PingBackInfo {
    private static final PingBackInfo sInstance = new PingBackInfo();
    private volatile String mPageId = "";
    /**
     * The getter returns this object itself, not a copy, so changes made through it are seen by
     * later readers.
     */
    private volatile BIRecommendParams mRecommendParams = new BIRecommendParams();

    public static PingBackInfo getInstance() {
        return sInstance;
    }

    public String getPageId() {
        return mPageId;
    }

    public void setPageId(String pageId) {
        mPageId = pageId == null ? "" : pageId;
    }

    public BIRecommendParams getRecommendParams() {
        return mRecommendParams;
    }

    public void setRecommendParams(BIRecommendParams recommendParams) {
        mRecommendParams = recommendParams == null ? new BIRecommendParams() : recommendParams;
    }
}
