/*
 * Drives a paged album search for the result view. Keyword changes go through reLoad into
 * onRefresh, which compares the pending, loading and current SearchItem to decide whether a new
 * first page is needed, and loadMore goes through onLoad to fetch the next page. requestData sends
 * the request through SearchInteractor and, back on the UI handler, drops any reply whose item or
 * page no longer matches; otherwise it fills the shared card map, shows or appends it and advances
 * mPageNo. Pending values pass through mMutex, other state is touched on the UI thread, and the
 * pingbacks read mCurrentData and the stored per-page replies.
 */
package com.norlelor.video.app.epg.ui.search.viewmodel;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.app.epg.ui.search.data.AlbumSearchCard;
import com.norlelor.video.app.epg.ui.search.data.BaseSearchCard;
import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchItem;
import com.norlelor.video.app.epg.ui.search.data.TextSearchCard;
import com.norlelor.video.app.epg.ui.search.interactor.SearchInteractor;
import com.norlelor.video.app.epg.ui.search.pingback.SearchPingbackHelper;
import com.norlelor.video.app.epg.ui.search.util.SearchDataConverter;
import com.norlelor.video.app.epg.ui.search.view.SearchResultView;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.data.Subscription;
import com.norlelor.video.lib.share.data.Callback;
import com.norlelor.video.lib.share.data.callback.NeedMutex;
import com.norlelor.video.lib.share.data.callback.RunUiThread;
import com.norlelor.video.lib.share.data.callback.UiHandler;
import com.norlelor.video.lib.share.data.viewmodel.BaseViewModel;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultViewModel extends BaseViewModel<SearchResultView> {

	private final static int DEFAULT_PAGE_NO = 1;
	/**
	 * Every request asks for 60 items; mPageNo restarts at 1 for each new search.
	 */
	private final static int DEFAULT_PAGE_SIZE = 60;

	private final static long DELAY_MILLS = 0;
	/**
	 * Only pages after the first show the loading state, and only if no reply has removed the task
	 * within these 1000 ms.
	 */
	private final static long DELAY_MILLS_LOADING = 1000;

	/**
	 * Sentinel compared by reference: for mPendingData it means nothing new is queued, and for
	 * mLoadingData it means no request is in flight. It differs from null, which onRefresh treats
	 * as a request to clear the results.
	 */
	private final SearchItem NOT_SET = new SearchItem.EmptySearchItem();

	private int mPageNo = DEFAULT_PAGE_NO;
	private int mPageSize = DEFAULT_PAGE_SIZE;
	private String mPendingInputs = null;
	private String mCurrentInputs = null;
	/**
	 * Set false by an empty page or a failed first page; onLoad refuses to page while it is false,
	 * and each new page resets it from its own card count.
	 */
	private volatile boolean mHasMore = true;
	/**
	 * Card count of the shown result. onRefresh treats zero as no usable result, so the same item
	 * is searched again instead of being reused.
	 */
	private long mTotalDataSize = 0;

	private final Runnable mRefreshRunnable = new Runnable() {

		@Override
		public void run() {
			onRefresh();
		}
	};

	private final Runnable mLoadRunnable = new Runnable() {

		@Override
		public void run() {
			onLoad();
		}
	};

	private final Runnable SHOW_LOADING_TASK = new Runnable() {

		@Override
		public void run() {
			mView.showLoading();
		}
	};

	private final SearchInteractor mSearchInteractor;
	/**
	 * One map reused for every display and handed to the view directly; it is cleared on each
	 * first page and extended by later pages.
	 */
	private final SparseArray<List<BaseSearchCard>> mDataMap = new SparseArray<List<BaseSearchCard>>();
	/**
	 * Raw reply for each page number, read by the click pingbacks; cleared when a new first page
	 * arrives.
	 */
	private final SparseArray<AlbumListResult> mResultList = new SparseArray<AlbumListResult>();
	/**
	 * Items whose result-show pingback was already sent, so each is reported once until the input
	 * text changes.
	 */
	private final List<SearchItem> mResultShowPingback = new ArrayList<SearchItem>();
	/**
	 * Allows a single intent-show pingback; it is re-armed by each new first page and by an input
	 * change.
	 */
	private boolean mIntentShowPingback = false;

	/**
	 * mPendingData is written by reLoad, possibly off the UI thread, and taken by onRefresh under
	 * mMutex. mLoadingData is the item whose request is in flight, and mCurrentData the item whose
	 * results are shown.
	 */
	@NeedMutex
	private SearchItem mPendingData;
	private SearchItem mLoadingData;
	private SearchItem mCurrentData;

	public SearchResultViewModel(SearchResultView view) {
		super(view);
		TAG = "SearchResultViewModel";
		mSearchInteractor = new SearchInteractor();
		mPendingData = NOT_SET;
		mLoadingData = NOT_SET;
		mCurrentData = NOT_SET;
	}

	@Override
	public void onCreate(Bundle data) {
		super.onCreate(data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mSearchInteractor.cancelAll();
	}

	public SearchItem getCurrentData() {
		return mCurrentData;
	}

	public void onKeyWordChanged(String keywords, SearchItem pendingData) {
		reLoad(keywords, pendingData);
	}

	/**
	 * Removing queued refresh and load tasks first means several quick calls collapse into one
	 * refresh that sees only the last values.
	 */
	private void reLoad(String keywords, SearchItem pendingData) {
		synchronized (mMutex) {
			mPendingData = pendingData;
			mPendingInputs = keywords;
		}

		mUiHandler.removeCallback(mLoadRunnable);
		mUiHandler.removeCallback(mRefreshRunnable);
		if (UiHandler.isMainThread()) {
			mRefreshRunnable.run();
		} else {
			mUiHandler.postDelayed(mRefreshRunnable, DELAY_MILLS);
		}
	}

	public void loadMore() {
		// Any queued load is removed first, so repeated calls leave at most one onLoad pending.
		mUiHandler.removeCallback(mLoadRunnable);
		if (UiHandler.isMainThread()) {
			mLoadRunnable.run();
		} else {
			mUiHandler.post2(mLoadRunnable);
		}
	}

	@RunUiThread
	private void onRefresh() {
		boolean reload = false;
		SearchItem pendingData = null;
		String pendingInput = null;
		// Pending values are taken and reset together, so a second refresh with nothing new sees
		// NOT_SET and does nothing.
		synchronized (mMutex) {
			pendingData = mPendingData;
			mPendingData = NOT_SET;
			pendingInput = mPendingInputs;
			mPendingInputs = null;
		}

		// Null forces a reload, which clears results below. With nothing loading, a same-keyword
		// item over non-empty results is adopted without a request; e.g. "cat" shown with 20 cards
		// and "cat" pending gives no reload, while "dog" reloads. While loading, if pending
		// matches shown results, an in-flight request for another keyword is abandoned; otherwise
		// a reload happens when the input text or the item keyword differs.
		if (pendingData == null)
			reload = true;
		else if (pendingData == NOT_SET)
			reload = false;
		else if (mLoadingData == NOT_SET) {
			reload = (mTotalDataSize <= 0 || !isEquals(pendingData,
					mCurrentData));
			if (!reload)
				mCurrentData = pendingData;
		} else if (mTotalDataSize > 0 && isEquals(pendingData, mCurrentData)) {
			if (!isEquals(mLoadingData, mCurrentData)) {
				mLoadingData = NOT_SET;
				mCurrentData = pendingData;
				reload = false;
			} else
				reload = !isEquals(pendingInput, mCurrentInputs);

		} else
			reload = !isEquals(pendingInput, mCurrentInputs)
					|| !isEquals(pendingData, mLoadingData);

		if (!reload) {
			LogRecorder
					.log(TAG, "Search canceled, there is no need to reload.");
			// A changed input text re-arms the show pingbacks even though no request is made.
			if (!isEquals(pendingInput, mCurrentInputs)) {
				mResultShowPingback.clear();
				mIntentShowPingback = true;
			}
			mCurrentInputs = pendingInput;
		} else {
			// A null item or empty keyword clears the view instead of searching; mCurrentData
			// becomes null, so onLoad refuses to page.
			if (pendingData == null
					|| TextUtils.isEmpty(pendingData.getKeyword())) {
				LogRecorder.log(TAG, "Keyword is null, clear all data.");
				mView.showResults(null, false);
				mCurrentInputs = pendingInput;
				mCurrentData = null;
				mLoadingData = NOT_SET;
				return;
			}

			mPageNo = DEFAULT_PAGE_NO;
			requestData(pendingInput, pendingData, mPageNo, mPageSize);
		}
	}

	@RunUiThread
	private void onLoad() {
		// Pages only from a shown keyword, while more data may exist and no request is in flight,
		// using mPageNo, which every successful reply has already advanced.
		if (mCurrentData == null
				|| TextUtils.isEmpty(mCurrentData.getKeyword())) {
			LogRecorder.log(TAG, "Load more data failed, keyword is null");
			return;
		}
		if (!mHasMore) {
			LogRecorder.log(TAG, "Load more data canceled, no more data.");
			return;
		}
		if (mLoadingData != NOT_SET) {
			LogRecorder.log(TAG, "Load more data canceled, on loading.");
			return;
		}

		requestData(mCurrentInputs, mCurrentData, mPageNo, mPageSize);
	}

	@RunUiThread
	private void requestData(final String input, final SearchItem suggestData,
			final int pn, final int ps) {
		if (mSearchInteractor == null)
			return;

		List<BaseSearchCard> cards = new ArrayList<BaseSearchCard>();
		// With no network an error card is shown and paging stops at once, and the request below
		// is still issued, so a later reply can replace this card.
		if (!NetworkUtils.isNetworkAvaliable()) {
			cards.add(new TextSearchCard(ResourceUtils
					.getString2(R.string.tip_search_net_error)));
			mTotalDataSize = 0;
			mHasMore = false;
			mDataMap.clear();
			SearchDataConverter.fillSearchSections(mDataMap, cards);
			mView.showResults(mDataMap, mHasMore);
		}
		final long startLoadingTime = System.currentTimeMillis();
		LogRecorder.log(TAG,
				"request data key is " + suggestData.getKeyword() + ", pn is "
						+ pn + ", ps is " + ps);
		mSearchInteractor.requestAlbumList(
				new Callback<AlbumListResult, ApiException>() {

					@Override
					public void onSubscribe(Subscription createdSubscription) {
						LogRecorder.log(TAG, "onSubscribe");
						// The in-flight mark is what replies are matched against later.
						mLoadingData = suggestData;
						// A reply removes this task before showing results, so quick replies never
						// show the loading state.
						if (pn > 1) {
							mUiHandler.removeCallback(SHOW_LOADING_TASK);
							mUiHandler.postDelayed(SHOW_LOADING_TASK,
									DELAY_MILLS_LOADING);
						}
					}

					@Override
					public void onComplete(AlbumListResult result) {
						LogRecorder.log(TAG, "onComplete" + result);

						// A null result or a failed conversion takes the error path, so it is
						// handled like a failed request.
						if (result == null) {
							onError(new ApiException("data result is null."));
							return;
						}

						final DataResource<List<BaseSearchCard>> data = SearchDataConverter
								.buildAlbumListResource(pn, result);
						if (data == null) {
							onError(new ApiException("data is null."));
							return;
						}
						data.setPageNo(pn);
						data.setPageSize(ps);
						data.setTotalSize(result.total);
						data.setRaw(result);

						mUiHandler.post2(new Runnable() {

							@Override
							public void run() {

								// A reply counts only if its item keyword still matches the
								// in-flight item and its page is the expected one. Example: "cat"
								// page 1 is in flight and the user switches to "dog"; once the
								// "dog" request subscribes, mLoadingData is "dog", so the "cat"
								// reply is dropped.
								if (!isEquals(suggestData, mLoadingData)
										|| pn != mPageNo)
									return;

								List<BaseSearchCard> cards = data.getData();
								final int cardSize = cards != null ? cards
										.size() : 0;
								// An empty page ends paging.
								mHasMore = cardSize > 0;
								if (mPageNo > 1) {
									// Later pages add to the running count, e.g. 60 cards on page
									// 1 and 60 on page 2 give 120.
									mTotalDataSize += cardSize;
									SearchDataConverter.fillSearchSections(
											mDataMap, cards);
									mUiHandler.removeCallback(SHOW_LOADING_TASK);
									mView.appendResults(
											mDataMap, false);
								} else {
									// An empty first page shows one no-result card, but the count
									// stays 0, so refreshing the same item searches again.
									mTotalDataSize = cardSize;
									if (mTotalDataSize == 0) {
										cards = new ArrayList<BaseSearchCard>();
										cards.add(new TextSearchCard(
												ResourceUtils
														.getString2(R.string.tip_search_no_result)));
									}
									mResultList.clear();
									mDataMap.clear();
									SearchDataConverter.fillSearchSections(
											mDataMap, cards);
									mUiHandler.removeCallback(SHOW_LOADING_TASK);
									mView.showResults(
											mDataMap, false);
									mIntentShowPingback = true;
									// Result-show history is kept only while the input text stays
									// the same.
									if (!isEquals(input, mCurrentInputs)) {
										mResultShowPingback.clear();
										mIntentShowPingback = true;
									}
									// Only a first page makes the finished item the shown one.
									mCurrentData = mLoadingData;
									mCurrentInputs = input;
								}
								
								mResultList.put(pn, result);
								postResultRequestPingBack(cards, result, startLoadingTime, pn);
								// Clearing the in-flight mark and advancing the page lets onLoad
								// ask for the next page; after page 1, mPageNo is 2.
								mLoadingData = NOT_SET;
								++mPageNo;
							}
						});
					}

					@Override
					public void onError(ApiException error) {
						LogRecorder.log(TAG, "onError" + error);

						mUiHandler.post2(new Runnable() {

							@Override
							public void run() {

								if (!isEquals(suggestData, mLoadingData)
										|| pn != mPageNo)
									return;

								// Only a failed first page replaces the results with an error
								// card. A failed later page leaves the shown results, mHasMore and
								// mPageNo as they were, so loadMore asks for the same page again.
								if (mPageNo == DEFAULT_PAGE_NO) {
									List<BaseSearchCard> cards = new ArrayList<BaseSearchCard>();
									if (!NetworkUtils.isNetworkAvaliable()) {
										cards.add(new TextSearchCard(
												ResourceUtils
														.getString2(R.string.tip_search_net_error)));
									} else {
										cards.add(new TextSearchCard(
												ResourceUtils
														.getString2(R.string.tip_search_data_error)));

									}
									mTotalDataSize = 0;
									mHasMore = false;
									mDataMap.clear();
									SearchDataConverter.fillSearchSections(
											mDataMap, cards);
									mView.showResults(
											mDataMap, mHasMore);
								}
								mUiHandler.removeCallback(SHOW_LOADING_TASK);
								mLoadingData = NOT_SET;
							}
						});

					}
				}, suggestData.getKeyword(), pn, ps);
	}

	private void postResultRequestPingBack(List<BaseSearchCard> cards, AlbumListResult result, long startLoadingTime, int pn){
		// Measured from the request call to this UI-thread handling of the reply.
		final long loadingTime = System.currentTimeMillis() - startLoadingTime;
		SearchPingbackHelper.sendPageShowVvPingback(cards, mCurrentData, result,
				loadingTime, pn);
	}
	
	public void postResultClickPingback(int position, AlbumSearchCard data,
			AlbumInfoModel albumInfo) {
		// Both click pingbacks get the shown item together with the raw replies for every page.
		SearchItem resultData = mCurrentData;
		SearchPingbackHelper.sendResultClickPingback(position, data,
				resultData, albumInfo);
		SearchPingbackHelper.sendVvClickByPosition(position, data,
				resultData, mResultList);
	}

	public void postIntentClickPingback(int position, AlbumSearchCard data,
			AlbumInfoModel albumInfo) {
		SearchItem resultData = mCurrentData;
		SearchPingbackHelper.sendIntentClickPingback(position, data, resultData,
				albumInfo);
		SearchPingbackHelper.sendVvClickPingback(position, data, resultData,
				mResultList);
		// An intent click is also counted as a result click at position 0.
		SearchPingbackHelper.sendResultClickPingback(0, data, resultData, albumInfo);
	}

	public void postResultShowPingback() {
		SearchItem resultData = mCurrentData;
		// The show pingback goes out once per shown item until an input change clears the history.
		if (!mResultShowPingback.contains(resultData)) {
			SearchPingbackHelper.sendResultShowPingback(resultData);
			mResultShowPingback.add(resultData);
		}
	}

	public void postIntentShowPingback(AlbumSearchCard data) {
		// At most one intent-show pingback is sent per arming.
		if (mIntentShowPingback) {
			SearchPingbackHelper.sendIntentShowPingback(data);
			mIntentShowPingback = false;
		}
	}

	/**
	 * Items match when they are the same reference, or both are non-null with equal non-null
	 * keywords; other fields are ignored, and two distinct items with null keywords never match.
	 */
	private static boolean isEquals(SearchItem l, SearchItem r) {
		return l == r
				|| (l != null
						&& r != null
						&& (l.getKeyword() != null && l.getKeyword().equals(
								r.getKeyword())));
	}

	/**
	 * Null-safe string equality in which two nulls are equal.
	 */
	private static boolean isEquals(String l, String r) {
		return l != null ? l.equals(r) : null == r;
	}
}
