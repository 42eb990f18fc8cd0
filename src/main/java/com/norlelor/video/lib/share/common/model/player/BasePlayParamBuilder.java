/*
 * Common holder for the inputs of a player start, filled by chained setters and read through the
 * public fields. The recursive parameter T lets every base setter return self(), so base and
 * subclass setters mix in one chain, e.g. new LivePlayParamBuilder().setFrom(f).setLiveAlbum(a).
 * Fields that are never set keep their defaults: null, false, or -1 for the play order.
 */
package com.norlelor.video.lib.share.common.model.player;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.BIRecommendParams;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

/**
 * What a player start needs: the album, the play list parameters and the pingback sources. The
 * player launcher reads the fields. The setters return the builder's own type, so a chain of them
 * can end with a setter of a subclass.
 */
public class BasePlayParamBuilder<T extends BasePlayParamBuilder<T>> {
    public Album mAlbumInfo;
    public PlayParams mPlayParams;
    public String mFrom;
    public String mBuySource;
    public String mTabSource;
    /**
     * Starts at -1, the value a reader sees when setPlayOrder was never called.
     */
    public int mPlayOrder = -1;
    public boolean mClearTaskFlag;
    public BIRecommendParams mBIRecommendParams;

    public T setAlbumInfo(Album album) {
        mAlbumInfo = album;
        return self();
    }

    public T setPlayParams(PlayParams params) {
        mPlayParams = params;
        return self();
    }

    public T setFrom(String from) {
        mFrom = from;
        return self();
    }

    public T setBuySource(String buySource) {
        mBuySource = buySource;
        return self();
    }

    public T setTabSource(String tabSource) {
        mTabSource = tabSource;
        return self();
    }

    public T setPlayOrder(int playOrder) {
        mPlayOrder = playOrder;
        return self();
    }

    public T setClearTaskFlag(boolean clearTaskFlag) {
        mClearTaskFlag = clearTaskFlag;
        return self();
    }

    public T setBIRecommendParams(BIRecommendParams params) {
        mBIRecommendParams = params;
        return self();
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        // Unchecked cast. It is correct only when a subclass passes itself as T, as every subclass
        // here does (class X extends BasePlayParamBuilder<X>).
        return (T) this;
    }
}
