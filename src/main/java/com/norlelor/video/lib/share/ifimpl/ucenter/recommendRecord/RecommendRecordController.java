/*
 * Keeps a UI card of recommended watch records in step with play history. The shared card listener
 * takes the card from the UI kit, and its upload, delete, clear and refresh events rebuild the
 * card's content on one high-priority worker thread. Each path updates RecommendRecordCache,
 * builds show data with mergeBiAndRecord, writes its items onto the card with setRowItems and
 * calls refreshUi, which passes the card to the registered UI listener. Episode-count requests run
 * asynchronously, and their two callbacks re-enter the same worker queue to patch cached records
 * and repeat the merge-and-refresh step. The static members reach the controller through
 * ServiceManager, not through this, so they act on whichever controller it returns.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.result.EpgUpdatesResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.recommendRecord.IRecommendRecordCardListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.recommendRecord.IRecommendRecordController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.recommendRecord.IRecommendRecordUiListener;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RecommendRecordController extends IRecommendRecordController.Wrapper {
	/**
	 * Every task goes through this one thread in submission order, so cache reads and writes from
	 * upload, delete, clear, refresh and the API callbacks never run at the same time.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {// 单线程池，优先级设为最高
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r);
			t.setPriority(Thread.MAX_PRIORITY);
			return t;
		}
	});
	private CardInfoModel card;
	/**
	 * Holds 4 until setCard runs; after that it is the card's item model count, or 0 for a null
	 * card.
	 */
	private int itemCount = 4;
	/**
	 * A non-null listener is what hasRecommendRecordCard treats as the card being on screen, so
	 * setting it to null stops the delete and refresh paths from touching the card.
	 */
	private IRecommendRecordUiListener listener;
	/**
	 * Static and shared by every controller instance; onCardInit runs on the caller's thread,
	 * while the other events queue their work on the executor.
	 */
	private static IRecommendRecordCardListener cardListener = new IRecommendRecordCardListener() {
		@Override
		public CardInfoModel onCardInit(CardInfoModel card) {
			LogUtils.d("RecommendRecordController", "<onCardInit>  card = " + (card == null ? "null" : card));
			if (card != null) {
				//记录uikit给的卡片.
				ServiceManager.getRecommendRecordController().setCard(card);
				//更新新的uikit给的数据.
				RecommendRecordCache.INSTANCE.setItemList(RecommendRecordUtils.getItemsFromRows(card.getRows()));

				// 合并用于展示的数据
				RecommendRecordShowData recommendData = RecommendRecordUtils.mergeBiAndRecord();
				// With nothing to show, the UI kit's original rows are kept in the cache and the
				// card is returned with no rows; refreshAlbumCallback may fill it later once the
				// count request returns.
				if (recommendData == null || recommendData.isEmpty()) {
					RecommendRecordCache.INSTANCE.setRows(card.getRows());
					// 显示数据为0
					card.setRows(null);

					LogUtils.d("RecommendRecordController", "<onCardInit>  return card = " + card);
					// 请求节目更新数据
					RecommendRecordUtils.requestTvCounts(refreshAlbumCallback, RecommendRecordCache.INSTANCE.getRecCache());
					return card;
				}
				List<RecommendRecordModel> recommendRecordModels = recommendData.records;
				// The show list is stored before the count request goes out, so a callback that
				// fires early still finds the current records.
				RecommendRecordCache.INSTANCE.setShowList(recommendRecordModels);
				// 请求节目更新数据
				RecommendRecordUtils.requestTvCounts(refreshAlbumCallback, RecommendRecordCache.INSTANCE.getRecCache());

				// 设置给UIKIT
				RecommendRecordUtils.setRowItems(card, recommendData.items);
			}

			LogUtils.d("RecommendRecordController", "<onCardInit>  return card = " + (card == null ? "null" : card));
			return card;
		}

		@Override
		public void onUploadRecord(final HistoryInfo historyInfo) {
			LogUtils.d("RecommendRecordController", "<onUploadRecord>  historyInfo = " + historyInfo);
			// A null history or album is dropped before anything is queued.
			if (historyInfo == null || historyInfo.getAlbum() == null) {
				return;
			}

			executor.execute(new Runnable() {
				@Override
				public void run() {
					Album album = historyInfo.getAlbum();
					// 本地缓存中已有，或者判定为推荐观影记录
					if(RecommendRecordCache.INSTANCE.isInCache(album) != null || RecommendRecordUtils.isValidRecommendAlbum(album)){
						RecommendRecordCache.INSTANCE.add(album);
						// 请求节目集数更新
						if (!RecommendRecordUtils.callTvCountForHistory(tvCountCallback, historyInfo)) {
							// 合并用于展示的数据
							if (ServiceManager.getRecommendRecordController().hasRecommendRecordCard()) {
								RecommendRecordShowData recommendData = RecommendRecordUtils.mergeBiAndRecord();
								// An empty merge result returns without a refresh, so the card
								// keeps showing its previous items.
								if (recommendData == null || recommendData.isEmpty()) {
									return;
								}
								List<RecommendRecordModel> recommendRecordModels = recommendData.records;
								RecommendRecordCache.INSTANCE.setShowList(recommendRecordModels);
								RecommendRecordUtils.setRowItems(ServiceManager.getRecommendRecordController().getCard(), recommendData.items);
								// 更新界面
								ServiceManager.getRecommendRecordController().refreshUi();
							}
						}
					}else{
						LogUtils.d("RecommendRecordController", "<onUploadRecord>  isn't recommendrecord");
					}
				}
			});
		}

		@Override
		public void onDeleteRecord(final String deleteAlbumId) {
			LogUtils.d("RecommendRecordController", "<onDeleteRecord>");
			executor.execute(new Runnable() {
				@Override
				public void run() {
					// 如果不是当前展示页面，则不做更新
					if (ServiceManager.getRecommendRecordController().hasRecommendRecordCard()) {
						RecommendRecordCache.INSTANCE.remove(deleteAlbumId);
						// 合并用于展示的数据
						RecommendRecordShowData recommendData = RecommendRecordUtils.mergeBiAndRecord();
						// Unlike the upload path, an empty result here still empties the card
						// through cacheRowsAndClear and refreshes, so the last deleted record
						// disappears from the screen.
						if (recommendData == null || recommendData.isEmpty()) {
							RecommendRecordUtils.cacheRowsAndClear();
							// 更新界面
							ServiceManager.getRecommendRecordController().refreshUi();
							return;
						}

						List<RecommendRecordModel> recommendRecordModels = recommendData.records;
						// The card is redrawn only when setShowList returns true; if it returns
						// false, the card is left as it is.
						if (RecommendRecordCache.INSTANCE.setShowList(recommendRecordModels)) {//本地缓存有更新历史记录才刷新页面
							// 设置给UIKIT
							RecommendRecordUtils.setRowItems(ServiceManager.getRecommendRecordController().getCard(), recommendData.items);

							// 更新界面
							ServiceManager.getRecommendRecordController().refreshUi();
						}

					}
				}
			});
		}

		@Override
		public void onClearRecord() {
			LogUtils.d("RecommendRecordController", "<onClearRecord>");
			executor.execute(new Runnable() {
				@Override
				public void run() {
					// 清空本地缓存
					RecommendRecordCache.INSTANCE.clear();

					// 如果不是当前展示页面，则不做更新
					if (ServiceManager.getRecommendRecordController().hasRecommendRecordCard()) {
						RecommendRecordUtils.cacheRowsAndClear();
						// 更新界面
						ServiceManager.getRecommendRecordController().refreshUi();
					}
				}
			});
		}

		@Override
		public void onRefreshRecord() {
			LogUtils.d("RecommendRecordController", "<onRefreshRecord>");
			executor.execute(new Runnable() {
				public void run() {
					boolean hasChange = false;
					// loadRecords returns null when there is no history or no qualifying record,
					// and isRecordListChanged compares that result with the current cache.
					LinkedList<RecommendRecordModel> recordList = RecommendRecordLoader.loadRecords();
					hasChange = RecommendRecordUtils.isRecordListChanged(recordList, RecommendRecordCache.INSTANCE.getRecCache());

					LogUtils.d("RecommendRecordController", "<onRefreshRecord>  hasChange = " + hasChange + ", recordList = " + recordList);

					if (hasChange) {
						// 更新内存缓存
						RecommendRecordCache.INSTANCE.setRecCache(recordList);
						// 请求节目更新数据
						if (!RecommendRecordUtils.callTvCountsIfNeeded(refreshAlbumCallback)) {
							// 合并用于展示的数据
							if(ServiceManager.getRecommendRecordController().hasRecommendRecordCard()){
								RecommendRecordShowData recommendData = RecommendRecordUtils.mergeBiAndRecord();
								if (recommendData == null || recommendData.isEmpty()) {
									return;
								}
								List<RecommendRecordModel> recommendRecordModels = recommendData.records;
								RecommendRecordCache.INSTANCE.setShowList(recommendRecordModels);
								RecommendRecordUtils.setRowItems(ServiceManager.getRecommendRecordController().getCard(), recommendData.items);
								// 更新界面
								ServiceManager.getRecommendRecordController().refreshUi();
							}
						}
					}
				}
			});
		}

	};

	/**
	 * Used for single-history uploads: it only copies the new episode count into matching records,
	 * whereas refreshAlbumCallback replaces the record's album data through refreshAlbum.
	 */
	private static IApiCallback<EpgUpdatesResult> tvCountCallback = new IApiCallback<EpgUpdatesResult>() {
		@Override
		public void onSuccess(EpgUpdatesResult result) {
			// The result is handed to the worker thread so the cache is patched in the same queue
			// as every other change.
			handleSuccess(result);
		}

		private void handleSuccess(final EpgUpdatesResult result) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					LogUtils.d("RecommendRecordController", "<epgUpdates> call success");
					if (result != null && !ListUtils.isEmpty(result.data)) {
						LinkedList<RecommendRecordModel> recCache = RecommendRecordCache.INSTANCE.getRecCache();
						// Each returned EPG item is checked against every cached record, so
						// several records that match one album are all updated.
						for (EPGData item : result.data) {
							Album album = item.toAlbum();
							for (RecommendRecordModel rec : recCache) {
								if (RecommendRecordUtils.isSameAlbumRecord(rec, album)) {
									LogUtils.d("RecommendRecordController", "<epgUpdates> refreshAlbum " + album);
									rec.setTvCount(album.tvCount);
								}
							}
						}

						// Called after all counts are patched and before merging, so the merge
						// sees the updated records.
						RecommendRecordCache.INSTANCE.upLoadAlbum();

						// 合并用于展示的数据
						RecommendRecordShowData recommendData = RecommendRecordUtils.mergeBiAndRecord();
						if (recommendData == null || recommendData.isEmpty()) {
							return;
						}

						// 更新界面缓存
						List<RecommendRecordModel> recommendRecordModels = recommendData.records;
						RecommendRecordCache.INSTANCE.setShowList(recommendRecordModels);

						// 设置给UIKIT
						RecommendRecordUtils.setRowItems(ServiceManager.getRecommendRecordController().getCard(), recommendData.items);

						// 更新界面
						ServiceManager.getRecommendRecordController().refreshUi();
					}
				}
			});
		}

		@Override
		public void onException(final ApiException exception) {
			// On failure the cached data is still merged and shown, only without new counts.
			executor.execute(new Runnable() {
				@Override
				public void run() {
					LogUtils.d("RecommendRecordController", "<epgUpdates> call faild, exception = " + exception.getException());
					RecommendRecordShowData recommendData = RecommendRecordUtils.mergeBiAndRecord();
					if (recommendData == null || recommendData.isEmpty()) {
						return;
					}

					// 更新界面缓存
					List<RecommendRecordModel> recommendRecordModels = recommendData.records;
					RecommendRecordCache.INSTANCE.setShowList(recommendRecordModels);

					// 设置给UIKIT
					RecommendRecordUtils.setRowItems(ServiceManager.getRecommendRecordController().getCard(), recommendData.items);

					// 更新界面
					ServiceManager.getRecommendRecordController().refreshUi();
				}
			});
		}
	};

	/**
	 * Used by onCardInit and onRefreshRecord, whose requests cover the whole record cache.
	 */
	private static IApiCallback<EpgUpdatesResult> refreshAlbumCallback = new IApiCallback<EpgUpdatesResult>() {
		@Override
		public void onSuccess(EpgUpdatesResult result) {
			handleSuccess(result);
		}

		private void handleSuccess(final EpgUpdatesResult result) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					LogUtils.d("RecommendRecordController", "<epgUpdates> call success");
					if (result != null && !ListUtils.isEmpty(result.data)) {
						LinkedList<RecommendRecordModel> recCache = RecommendRecordCache.INSTANCE.getRecCache();
						for (EPGData item : result.data) {
							Album album = item.toAlbum();
							for (RecommendRecordModel rec : recCache) {
								if (RecommendRecordUtils.isSameAlbumRecord(rec, album)) {
									LogUtils.d("RecommendRecordController", "<epgUpdates> refreshAlbum " + album);
									rec.refreshAlbum(album);
								}
							}
						}

						RecommendRecordCache.INSTANCE.upLoadAlbum();
						// 合并用于展示的数据
						RecommendRecordShowData recommendData = RecommendRecordUtils.mergeBiAndRecord();
						if (recommendData == null || recommendData.isEmpty()) {
							return;
						}

						// 更新界面缓存
						List<RecommendRecordModel> recommendRecordModels = recommendData.records;
						RecommendRecordCache.INSTANCE.setShowList(recommendRecordModels);

						// 设置给UIKIT
						RecommendRecordUtils.setRowItems(ServiceManager.getRecommendRecordController().getCard(), recommendData.items);

						// 更新界面
						ServiceManager.getRecommendRecordController().refreshUi();
					}
				}
			});
		}

		@Override
		public void onException(final ApiException exception) {
			// Logged on the callback's own thread before queueing, unlike tvCountCallback, which
			// logs inside the task.
			LogUtils.d("RecommendRecordController", "<epgUpdates> call faild, exception = " + exception.getException());
			executor.execute(new Runnable() {
				@Override
				public void run() {
			// Only this task catches exceptions, so a failure in merging or refreshing is printed
			// instead of being thrown out of the task.
			try {
				RecommendRecordShowData recommendData = RecommendRecordUtils.mergeBiAndRecord();
				if (recommendData == null || recommendData.isEmpty()) {
					return;
				}

				// 更新界面缓存
				List<RecommendRecordModel> recommendRecordModels = recommendData.records;
				RecommendRecordCache.INSTANCE.setShowList(recommendRecordModels);

				// 设置给UIKIT
				RecommendRecordUtils.setRowItems(ServiceManager.getRecommendRecordController().getCard(), recommendData.items);

				// 更新界面
				ServiceManager.getRecommendRecordController().refreshUi();
			} catch (Exception e) {
				e.printStackTrace();
			}
				}
			});
		}
	};

	@Override
	public CardInfoModel getCard() {
		return card;
	}

	@Override
	public void setCard(CardInfoModel card) {
		this.card = card;
		// Item count is taken when the card is set; later changes to the card's items do not
		// update it until setCard runs again.
		itemCount = card == null ? 0 : card.getItemModelListSize();
	}

	@Override
	public int getItemCount() {
		return itemCount;
	}

	@Override
	public void setListener(IRecommendRecordUiListener listener) {
		this.listener = listener;
	}

	@Override
	public IRecommendRecordCardListener getCardListener() {
		return cardListener;
	}

	@Override
	public void refreshUi() {
		LogUtils.d("RecommendRecordController", "refreshUi, listener = " + listener);
		// Reads the card through ServiceManager rather than this.card, so it refreshes whichever
		// controller ServiceManager returns.
		CardInfoModel card = ServiceManager.getRecommendRecordController().getCard();
		// Logging only: the try block absorbs the exception from a null card or from empty rows or
		// items, so refreshUi goes on to the listener check.
		try {
			LogUtils.d("RecommendRecordController", "refreshUi, card = " + card.hashCode() + ", firstItem.album = "
					+ card.getRows().get(0).getItems().get(0).getData() + ", items = " + card.getRows().get(0).getItems());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Nothing is sent to the UI unless a listener is registered and a card exists.
		if (listener != null && ServiceManager.getRecommendRecordController().getCard() != null) {
			listener.onCardChanged(ServiceManager.getRecommendRecordController().getCard());
		}
	}

	@Override
	public boolean hasRecommendRecordCard() {
		LogUtils.d("RecommendRecordController", "hasRecommendRecordCard, listener = " + listener);
		return listener != null;
	}
}
