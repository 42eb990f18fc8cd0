/*
 * Loads recommendation EPG items for one channel from a list of tags and hands them to an
 * AlbumCallback. fetchRecommend runs on a worker thread and first tries the channel's cache
 * through collectCachedData. If that yields nothing, it calls the resource API once per tag, in
 * order. A ResourceCallback for each tag puts the channel's recRes items into one shared list and
 * everything else into another, and writes total, tagPositions and the cache as results arrive.
 * The two lists are then merged, and for one channel the merged list is passed through
 * loadViewership before success is reported.
 */
package com.norlelor.video.lib.share.data.albumprovider.recommend;

import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.tvapi.vrs.VrsHelper;
import com.norlelor.tvapi.vrs.result.ApiResultViewership;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.ApiResult;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.data.albumprovider.AlbumSettings;
import com.norlelor.video.lib.share.data.albumprovider.callback.AlbumCallback;
import com.norlelor.video.lib.share.data.albumprovider.log.AlbumLog;
import com.norlelor.video.lib.share.data.albumprovider.logic.cache.CacheEntry;
import com.norlelor.video.lib.share.data.albumprovider.logic.cache.CacheManager;
import com.norlelor.video.lib.share.data.albumprovider.logic.cache.ChannelManager;
import com.norlelor.video.lib.share.data.albumprovider.recommend.base.EmptyAlbumProvider;
import com.norlelor.video.lib.share.data.albumprovider.model.QChannel;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getTotal and getTotalCount report the total from the most recent successful tag response, and
 * are 0 before any response.
 */
public class RecommendProvider extends EmptyAlbumProvider {
	private String channelId = "", label = "";

	private int total = 0;

	@SuppressWarnings("unused")
	private boolean cacheFirst = false;

	private String logTag = "AlbumProvider";
	private QChannel channel;
	private Tag tag;
	/**
	 * Maps a tag id to its last known position string. collectCachedData fills it from the cache,
	 * and handleResult fills it from responses. fetchRecommend reads it as the position argument
	 * of the next request for that tag.
	 */
	private Map<String, String> tagPositions = new HashMap<String, String>();

	public RecommendProvider(String chId, boolean cache) {
		channelId = chId;
		cacheFirst = cache;
		// The channel's recRes id later decides which tag's items go first.
		channel = ChannelManager.instance().getChannel(channelId);
	}

	/**
	 * Same as the other constructor, but the extra tag also sets the layout.
	 */
	public RecommendProvider(String chId, boolean cache, Tag extraTag) {
		channelId = chId;
		cacheFirst = cache;
		tag = extraTag;
		channel = ChannelManager.instance().getChannel(channelId);
	}

	/**
	 * 获取布局样式
	 */
	@Override
	public QLayoutKind getLayoutKind() {
		// Example: with no extra tag, the layout comes from the channel id alone.
		return tag != null ? tag.getLayout() : AlbumHelper.layoutKindOf(channelId);
	}

	@Override
	public int getTotal() {
		return total;
	}

	public void fetchRecommend(
			final AlbumCallback callback,
			final Tag[] tags,
			String uid,
			final boolean vip
	) {
		ThreadUtils.execute(new Runnable() {

			@SuppressWarnings("synthetic-access")
			@Override
			public void run() {
				// These checks throw inside the worker Runnable, not on the caller's thread, so
				// the caller never sees them.
				if (callback == null) {
					throw new NullPointerException("A callback is needed for AlbumProvider");
				}

				if (tags == null || tags.length <= 0) {
					throw new NullPointerException("one or more Tags are needed for AlbumProvider");
				}

				// 优先使用缓存接口数据
				if (CacheManager.instance().hasCache(channelId)) {
					CacheEntry cache = CacheManager.instance().getCache(channelId, false);
					if (cache != null && cache.getStore() != null) {
						final List<EPGData> list = collectCachedData(cache, tags);
						// An empty cache result falls through to the network path.
						// collectCachedData has already recorded the cached positions by then, so
						// the requests below reuse them.
						if (list != null && list.size() > 0) {
							AlbumLog.log("Get Cache recommed data" + list.size());
							// The cached list is delivered on the configured executor. The network
							// path below calls the callback directly on this worker thread.
							AlbumSettings.instance().getConfig().getExecutor()
									.execute(new Runnable() {

										@Override
										public void run() {
											callback.onSuccess(list);
										}
									});
							return;
						}
					}
				}

				final List<EPGData> recommendList = new ArrayList<EPGData>();
				final List<EPGData> otherList = new ArrayList<EPGData>();

				// 请求每个tag对应的数据
				AlbumLog.log("call tag length : " + tags.length);
				for (int i = 0; i < tags.length; i++) {
					String tagId = tags[i].getID();
					AlbumLog.log("call id [" + i + "]: " + tagId);
					// This is null when no position has been recorded for the tag yet.
					String position = tagPositions.get(tagId);
					// Calls run synchronously one after another on this worker thread, so both
					// shared lists are complete before they are merged below. A failed tag is only
					// logged and the loop goes on; the outcome is reported once after the loop.
					ITVApi.resourceApi().callSync(new ResourceCallback(
							callback, tagId, recommendList, otherList), tagId, position, "60",
							vip ? "1" : "0");
				}

				// The recRes items come first, followed by the items of every other tag in the
				// order the tags were requested.
				recommendList.addAll(otherList);

				if (recommendList != null && recommendList.size() > 0) {
					// 该频道需要补充收视数据
					if (channelId.equals("1000004")) {
						loadViewership(callback, recommendList);
					} else {
						callback.onSuccess(recommendList);
					}
				} else {
					// This is reached only when no tag produced any items, including when every
					// call failed.
					callback.onFailure(new ApiException(null, "-100", "200", null));
				}

			}
		});
	}

	/**
	 * Builds the same ordering as the network path, using cached per-tag lists. Example: for tags
	 * [A, R] where R is channel.recRes, with 3 items under A and 6 under R, it returns R's 6 items
	 * and then A's 3. A tag's position is recorded even when its list is empty or missing.
	 */
	public List<EPGData> collectCachedData(CacheEntry cache, Tag[] tags) {
		List<EPGData> recommendList = new ArrayList<EPGData>();
		List<EPGData> otherList = new ArrayList<EPGData>();

		for (Tag tag : tags) {
			List<EPGData> tempList = cache.getStore().getEpgList(tag.getID());
			if (tempList != null && tempList.size() > 0) {
				if (tag.getID().equals(channel.recRes)) {
					recommendList.addAll(tempList);
				} else {
					otherList.addAll(tempList);
				}
			}
			tagPositions.put(tag.getID(), cache.getStore().getTagPosition(tag.getID()));
		}

		recommendList.addAll(otherList);

		return recommendList;
	}

	/**
	 * One instance is made per tag. Every instance appends to the same two lists created in
	 * fetchRecommend.
	 */
	private class ResourceCallback implements IApiCallback {
		private AlbumCallback callback;

		private String tagId;

		private List<EPGData> recommendList;
		private List<EPGData> otherList;

		ResourceCallback(AlbumCallback callback, String tagId, List<EPGData> recommendList,
				List<EPGData> otherList) {
			this.callback = callback;
			this.tagId = tagId;
			this.recommendList = recommendList;
			this.otherList = otherList;
		}

		@Override
		public void onSuccess(Object object) {
			handleResult((ResourceResult) object);
		}

		public void handleResult(ResourceResult result) {
			if (result != null && result.epg != null) {
				AlbumLog.log("ResourceApiCallback onSuccess pos :" + result.pos + " ,totle :"
						+ result.total);
				// Each successful tag overwrites total, so after the loop it holds the last
				// successful tag's value.
				tagPositions.put(tagId, String.valueOf(result.pos));
				total = result.total;
				// 回应成功
				List<EPGData> epg = result.epg;
				CacheEntry cache = null;
				if (CacheManager.instance().hasCache(channelId)) {
					cache = CacheManager.instance().getCache(channelId, true);
				}
				List<EPGData> tempList = new ArrayList<EPGData>();
				if (epg != null && epg.size() > 0) {

					for (EPGData data : epg) {
						long albumId = data.albumId;
						long qipuId = data.qipuId;
						// An item without an album id but with a positive qipuId takes the qipuId
						// as its album id. Example: albumId 0 and qipuId 123 become albumId 123.
						if (albumId == 0 && qipuId > 0) {
							data.albumId = qipuId;
						}
						tempList.add(data);
					}
					if (tempList != null && tempList.size() > 0) {
						if (tagId.equals(channel.recRes)) {
							// The recRes slot always holds exactly six items. Example: 4 items get
							// 2 blank EPGData appended, while 9 items are cut to the first 6 by
							// subList.
							if (tempList.size() < 6) {
								for (int i = tempList.size(); i < 6; i++) {
									EPGData data = new EPGData();
									tempList.add(data);
								}

							}
							recommendList.addAll(tempList.subList(0, 6));
							// The cache is only updated when a channel cache exists and already
							// knows this tag; no new tags are added to it.
							if (cache != null && cache.getStore() != null
									&& cache.getStore().hasTag(tagId)) {
								AlbumLog.log("Add Cache Recommend Data size:"
										+ recommendList.size());
								// A copy of only this tag's items is stored under this tag.
								cache.getStore().putEpgList(tagId,
										new ArrayList<EPGData>(tempList.subList(0, 6)));
								cache.getStore().putTagPosition(tagId, String.valueOf(result.pos));
							}
						} else {
							otherList.addAll(tempList);
							if (cache != null && cache.getStore() != null
									&& cache.getStore().hasTag(tagId)) {
								AlbumLog.log("Add Cache Recommend Data size:" + otherList.size());
								// A copy of only this tag's items is stored under this tag.
								cache.getStore().putEpgList(tagId, new ArrayList<EPGData>(tempList));
								cache.getStore().putTagPosition(tagId, String.valueOf(result.pos));
							}
						}

					} else {
						AlbumLog.log("error with tempList");
					}

				} else {
					AlbumLog.log("error with multiChannalLabel List ");
				}
			} else {
				AlbumLog.log("error with multiChannalLabel List ");
			}
		}

		@Override
		public void onException(com.norlelor.tvapi.tv3.ApiException apiException) {
			// The failure is only logged. The tag adds no items, and fetchRecommend moves on to
			// the next tag.
			AlbumLog.log("ResourceApiCallback exception :" + apiException + " code:"
					+ apiException.getCode() + " http:" + apiException.getHttpCode() + " url:"
					+ apiException.getUrl());
		}
	}

	/**
	 * Builds a comma-separated list of the tvQids of at most the first 50 items. Example: qids 11
	 * and 22 build ",11,22", and replaceFirst turns it into "11,22". Viewership is requested only
	 * if at least one of those items is LIVE; otherwise the list is reported straight away.
	 */
	private void loadViewership(AlbumCallback callback, List<EPGData> epgDatas) {
		String interestList = "";
		boolean needLoad = false;
		for (int i = 0; i < 50 && i < epgDatas.size(); i++) {
			EPGData dataItem = epgDatas.get(i);
			interestList = interestList + "," + dataItem.getTvQid();
			// Once a LIVE item has set needLoad to true, later items cannot reset it.
			needLoad = (!needLoad && (dataItem.getType() == EPGData.ResourceType.LIVE)) ? true : needLoad;
		}
		if (needLoad) {
			AlbumLog.log("need Viewership");
			VrsHelper.viewership.call(new ViewershipCallback(callback, epgDatas),
					interestList.replaceFirst(",", ""));

		} else {
			callback.onSuccess(epgDatas);
		}
	}

	/**
	 * Every path through this callback ends in onSuccess with the list it was given, so a
	 * viewership problem never fails the whole request.
	 */
	private class ViewershipCallback implements IVrsCallback<ApiResultViewership> {

		private AlbumCallback callback;
		private List<EPGData> epgList;

		@Override
		public void onSuccess(ApiResultViewership apiResult) {
			handleViewership(apiResult);
		}

		public ViewershipCallback(AlbumCallback callback, List<EPGData> epgList) {
			this.callback = callback;
			this.epgList = epgList;
		}

		@Override
		public void onException(ApiException apiException) {
			AlbumLog.log("get Viewership failed");
			callback.onSuccess(epgList);
		}

		/**
		 * Both branches report the same epgList. A null or empty result is therefore treated like
		 * a successful one.
		 */
		public void handleViewership(ApiResultViewership result) {
			if (result != null && result.data != null && result.data.size() > 0) {
				List<EPGData> albumItemList = new ArrayList<EPGData>();
				for (int j = 0; j < result.data.size() && j < epgList.size(); j++) {
				}
				callback.onSuccess(epgList);
			} else {
				callback.onSuccess(epgList);
			}

		}
	}

	/**
	 * This returns the same value as getTotal.
	 */
	@Override
	public int getTotalCount() {
		return total;
	}
}
