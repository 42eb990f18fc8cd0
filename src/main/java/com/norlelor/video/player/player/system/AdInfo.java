/*
 * Holds a list of ad items together with their total duration. The constructor fixes the total
 * once: a positive value passed in is kept, otherwise it is the sum of the item durations. Reads
 * go through size() and get(), which treat a null list as empty and return null for an index out
 * of range.
 */
package com.norlelor.video.player.player.system;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 内核无关的广告信息封装类
 */
public class AdInfo {
    private static final String TAG = "Player/Player/AdInfo";

    private int mTotalDuration;
    private final List<AdItem> mList;

    public AdInfo(List<AdItem> list, int totalDuration) {
        mTotalDuration = totalDuration;
        mList = list;
        // A non-positive total is replaced by the sum of the item durations; e.g. items of 5000
        // and 10000 with totalDuration 0 give 15000. With a null list the value passed in is kept,
        // even if negative.
        if (mTotalDuration <= 0 && mList != null) {
            mTotalDuration = 0;
            Iterator<AdItem> iter = mList.iterator();
            while (iter.hasNext()) {
                AdItem curItem = iter.next();
                mTotalDuration += curItem.getDuration();
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "AdInfo(" + list + ", " + mTotalDuration + ")");
        }
    }

    public int getTotalDuration() {
        return mTotalDuration;
    }

    public int size() {
        int size = mList != null ? mList.size() : 0;
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "size() return " + size);
        }
        return size;
    }

    public AdItem get(int index) {
        AdItem ret = null;
        if (mList != null && index >= 0 && index < mList.size()) {
            ret = mList.get(index);
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "get(" + index + ") return " + ret);
        }
        return ret;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AdInfo{");
        sb.append("totalDuration=").append(mTotalDuration);
        sb.append(", list=").append(mList);
        sb.append('}');
        return sb.toString();
    }
}
