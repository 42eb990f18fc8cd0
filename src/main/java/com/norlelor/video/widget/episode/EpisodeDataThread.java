/*
 * Splits a video list into pages of ten on a background thread, keeps a list copy of each page
 * keyed by page index, and records which page and slot hold the selected video by matching image
 * URLs. Each page also gets a text label built from the video ids of its first and last entries,
 * and the labels are grouped five at a time into parent pages. setDataSource and setListener must
 * be called before start, since run reads their fields and a Thread can only be started once. When
 * run ends it hands the maps and positions to the listener, choosing the normal or reversed
 * callback by the flag given to setListener.
 */
package com.norlelor.video.widget.episode;

import android.content.Context;

import com.norlelor.video.widget.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EpisodeDataThread extends Thread {
    private List<EpisodeVideoInfo> videos;
    private EpisodePageListener listener;
    private int currentPage = 0;
    /**
     * -1 means the selected video was not found in any page; run sets it back to -1 in that case.
     */
    private int currentItem = -1;
    private int currentParentPage = 0;
    private EpisodeVideoInfo selectedVideo;
    private Context mContext;

    /**
     * Only picks which listener method run calls; it does not change how pages are built.
     */
    private boolean reverse;

    /**
     * Page index to a separate list copy of that page's videos, so later changes to the source
     * list do not alter stored pages.
     */
    private HashMap<Integer, List<EpisodeVideoInfo>> pageDataMap = new HashMap<Integer, List<EpisodeVideoInfo>>();

    private HashMap<Integer, List<String>> parentPageMap = new HashMap<Integer, List<String>>();

    /**
     * One label per page, in page order; getParentMap slices it into groups of five.
     */
    ArrayList<String> pageLabels = new ArrayList<String>();

    private boolean hasSelection = false;

    /**
     * Adds this instance's hash code in hex so log lines from separate threads can be told apart.
     */
    private final String tag = "EpisodeDataThreadClass@" + Integer.toHexString(hashCode());

    /**
     * Clears the selection flag and all three caches so a new run starts from empty pages and
     * labels.
     */
    public void setDataSource(List<EpisodeVideoInfo> videos, EpisodeVideoInfo selectedVideo) {
        this.videos = videos;
        this.selectedVideo = selectedVideo;
        hasSelection = false;
        pageDataMap.clear();
        parentPageMap.clear();
        pageLabels.clear();
    }

    public void setListener(EpisodePageListener listener, boolean reverse) {
        this.listener = listener;
        this.reverse = reverse;
    }

    public EpisodeDataThread(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        LogUtils.log(tag, "setDataSource run");
        // For a null or empty list nothing is built and the listener is not called.
        if (videos != null && videos.size() != 0) {
            int j = 0;
            // i steps through source indexes ten at a time while j counts pages; e.g. 23 videos
            // give i = 0, 10, 20 and pages 0, 1, 2 holding 10, 10 and 3 videos.
            for (int i = 0; i < videos.size(); i += 10, j++) {

                /* 每页10条记录, 最后一页只取剩余的数据 */
                List<EpisodeVideoInfo> data;
                if (videos.size() < 10) {
                    data = videos.subList(i, videos.size());
                } else if (videos.size() - i < 10) {
                    int endIndex = videos.size();
                    data = videos.subList(i, endIndex);
                } else {
                    data = videos.subList(i, i + 10);
                }

                /* 获取分页当中是否存在当前播放的视频的位置 */
                if (!hasSelection && selectedVideo != null) {
                    for (int k = 0; k < data.size(); k++) {
                        String tvid = data.get(k).getVideoImageUrl();
                        LogUtils.log(tag, "run tvid:" + tvid + ", mVideo.getTvId:" + selectedVideo.getVideoImageUrl());
                        if (tvid != null && tvid.equals(selectedVideo.getVideoImageUrl())) { // 根据tvid判断是否一致
                            hasSelection = true;
                            currentPage = j;
                            currentItem = k;
                            break;
                        }
                    }
                }
                List<EpisodeVideoInfo> temData = new ArrayList<EpisodeVideoInfo>();
                temData.addAll(data);
                pageDataMap.put(j, temData);
                LogUtils.log(tag, "setDataSource run mDataMap:" + j + "/" + i);
                // A page is never empty here, so its first and last elements exist; a one-video
                // page passes the same object twice.
                addPageLabel(temData.get(0), temData.get(temData.size() - 1));
            }

            if (!hasSelection) {
                // 未找到当前视频
                currentItem = -1;
            }
            if (listener != null) {
                if (reverse) {
                    listener.onPagesChangedReversed(pageDataMap, getParentMap(), currentItem, currentPage,
                            currentParentPage);
                } else {
                    listener.onPagesChanged(pageDataMap, getParentMap(), currentItem, currentPage, currentParentPage);
                }
            }
        }
    }

    /**
     * 保存每页的显示数据格式为(1-10),(11-20),保存为ArrayList<String>，在getParentMap进行处理
     * 
     * @param firstVideo 第一个视频对象
     * @param lastVideo 最后一个视频对象
     */
    private void addPageLabel(EpisodeVideoInfo firstVideo, EpisodeVideoInfo lastVideo) {
        if (firstVideo != null && lastVideo != null) {
            String itemLabel;
            // Reference comparison, so only a one-video page takes the else branch and gets a
            // single id instead of a first-last range such as 11-20.
            if (firstVideo != lastVideo) {
                itemLabel = String.valueOf(firstVideo.getVideoId());
                if (firstVideo.isLocked()) {
                }

                if (lastVideo.isLocked()) {
                    itemLabel += "-" + lastVideo.getVideoId();
                } else {
                    itemLabel += "-" + lastVideo.getVideoId();
                }
            } else {
                itemLabel = String.valueOf(firstVideo.getVideoId());
                if (firstVideo.isLocked()) {
                }
            }
            pageLabels.add(itemLabel);
        } else if (LogUtils.isDebug) {
            LogUtils.log(tag, "setParentMap video is null");
        }
    }

    /**
     * 将每页的页Label加载到ParentPageMap中
     * 
     * @return parentPageMap
     */
    private HashMap<Integer, List<String>> getParentMap() {
        int j = 0;
        // Returns null when no labels were added, and the listener then receives null as the
        // parent map.
        if (pageLabels == null || pageLabels.size() < 1) {
            return null;
        }
        LogUtils.log(tag, "getParentMap:" + pageLabels.size());
        // Same slicing as run but five labels per group; e.g. 12 labels give groups 0, 1, 2 of
        // sizes 5, 5, 2.
        for (int i = 0; i < pageLabels.size(); i += 5, j++) {
            List<String> data;
            if (pageLabels.size() <= 5) {
                data = pageLabels.subList(i, pageLabels.size());
            } else if (pageLabels.size() - i <= 5) {
                int endIndex = pageLabels.size();
                data = pageLabels.subList(i, endIndex);
            } else {
                data = pageLabels.subList(i, i + 5);
            }
            List<String> temData = new ArrayList<String>();
            temData.addAll(data);
            parentPageMap.put(j, temData);
            caculateCurrentParentPage(j);
        }
        return parentPageMap;
    }

    private void caculateCurrentParentPage(int j) {
        LogUtils.log(tag, "caculateCurrentParentPage:" + j);
        // Parent page j covers pages 5j through 5j+4, so currentPage 7 sets currentParentPage 1;
        // when no group matches, the earlier value stays.
        if ((this.currentPage >= j * 5) && (this.currentPage < (j + 1) * 5)) {
            this.currentParentPage = j;
        }
    }
}
