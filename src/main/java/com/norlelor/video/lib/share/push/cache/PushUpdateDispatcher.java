/*
 * Decides whether a pushed PageUpdate can be applied at once, and otherwise caches it per page id
 * in two concurrent maps. A message whose leading card ids differ from the displayed page model is
 * stored as a whole-page update, keeping only the newest by timestamp; other messages are stored
 * as card updates and merged position by position. Callers read the caches back through
 * getPendingPageUpdate or getCardUpdates, filter them against the page model with
 * findAvailableCardUpdates, and clear them with the remove methods. Applying a message immediately
 * also clears both caches for that page.
 */
package com.norlelor.video.lib.share.push.cache;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.push.PageUpdate;
import com.norlelor.video.lib.share.uikit2.loader.impl.PageStateDispatcher;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * push消息缓存器
 * 
 */
public final class PushUpdateDispatcher {
	private static final String LOG_TAG = "PushUtils";

	// key: pageId
	private static final Map<Integer, ArrayList<PageUpdate.CardUpdate>> pendingCardUpdates = new ConcurrentHashMap<Integer, ArrayList<PageUpdate.CardUpdate>>();

	// key: pageId
	private static final Map<Integer, PageUpdate> pendingPageUpdates = new ConcurrentHashMap<Integer, PageUpdate>();

	/**
	 * Returns true only when the message targets the current page and that page is visible, the
	 * home screen is active and the app is active. A message with no cards returns false and
	 * caches nothing. When the current page id is 0, nothing is cached either.
	 */
	public static boolean dispatchMessage(PageUpdate message, PageInfoModel dataModel) {
		boolean isProcessUpdateImmediately = false;
		if (message.getCardsCount() == 0) {
			return isProcessUpdateImmediately;
		}

		LogUtils.d(LOG_TAG, "dispatchMessage of messageId: " + message.getPageId());
		PageStateDispatcher dispatcher = PageStateDispatcher.getInstance();

		int currentPageId = dispatcher.getCurrentPageId();
		LogUtils.d(LOG_TAG, "currentPageId: " + currentPageId);

		try {
			if (currentPageId != 0) {
				int messagePageId = message.getPageId();
				// 标识当前页面是否是在最上
				boolean isOnTop = dispatcher.isPageVisible();
				boolean isActive = dispatcher.isHomeActive();
				boolean isAppActive = dispatcher.isActive();

				LogUtils.d(LOG_TAG, "currentPage onTop? " + isOnTop);
				LogUtils.d(LOG_TAG, "homeActivityActive? " + isActive);
				LogUtils.d(LOG_TAG, "appActive? " + isAppActive);

				// Clearing both caches here keeps an older cached update from being applied later
				// over this newer one.
				if (currentPageId == messagePageId && isOnTop && isActive && isAppActive) {
					removePageUpdate(messagePageId);
					removeCardUpdates(messagePageId);
					LogUtils.d(LOG_TAG, "process message immediately of page: " + currentPageId);
					isProcessUpdateImmediately = true;
				} else {
					LogUtils.d(LOG_TAG, "process message delayed of page: " + currentPageId);
					isProcessUpdateImmediately = false;
					// This call also replaces the message's card list with its first min(cards, 3)
					// entries, so at most three cards are cached for a page with a model.
					if (isPageUpdateMessage(message, dataModel)) {
						LogUtils.d(LOG_TAG, "page update message");
						PageUpdate cachedMessage = pendingPageUpdates.get(messagePageId);
						if (cachedMessage != null) {
							// An equal timestamp keeps the cached message, so a repeated push does
							// not replace it.
							if (message.getLastUpdatedAt() > cachedMessage
									.getLastUpdatedAt()) {
								pendingPageUpdates.put(messagePageId, message);
							}
						} else {
							pendingPageUpdates.put(messagePageId, message);
						}

						LogUtils.d(LOG_TAG, "PageMap content: " + pendingPageUpdates);
					} else {
						LogUtils.d(LOG_TAG, "card update message");
						ArrayList<PageUpdate.CardUpdate> cachedMessages = pendingCardUpdates
								.get(messagePageId);
						if (cachedMessages != null && cachedMessages.size() != 0) {
							LogUtils.d(LOG_TAG, "saved card message");
							ArrayList<PageUpdate.CardUpdate> mergedCardUpdates = mergeCardUpdates(
									cachedMessages, message.getCardUpdates());
							pendingCardUpdates.put(messagePageId, mergedCardUpdates);
						} else {
							LogUtils.d(LOG_TAG, "no saved card message");
							// The cards are copied into a new ArrayList so the cached list is not
							// the message's own list.
							pendingCardUpdates.put(messagePageId,
									new ArrayList<PageUpdate.CardUpdate>(message.getCardUpdates()));
						}

						LogUtils.d(LOG_TAG, "CardMap content: " + pendingCardUpdates);
					}
				}
			} else {
				isProcessUpdateImmediately = false;
			}
		} catch (Exception e) {
			LogUtils.e(LOG_TAG, "dispatchMessage exception: ", e);
		}
		LogUtils.d(LOG_TAG, "dispatch message of " + message.getPageId() + " done");
		return isProcessUpdateImmediately;
	}

	/**
	 * Compares card ids position by position over the first min(model cards, 3) entries; any
	 * mismatch makes this a page-level update. For example, with model ids [5,7,9,11] and message
	 * cards [5,8], it checks two positions, finds 7 != 8 and returns true. A null model returns
	 * false and leaves the message untouched; an empty card list returns false without trimming.
	 */
	public static boolean isPageUpdateMessage(PageUpdate message, PageInfoModel dataModel) {
		boolean isPageMessage = false;
		if (dataModel != null) {
			List<CardInfoModel> models = dataModel.getCards();
			if (models == null || models.size() == 0) {
				return isPageMessage;
			}
			ArrayList<PageUpdate.CardUpdate> updateCards = new ArrayList<PageUpdate.CardUpdate>();
			int globalSize = Math.min(models.size(), 3);
			LogUtils.d(LOG_TAG, "isPageUpdateMessage globalSize: " + globalSize);
			if (message.getCardsCount() > globalSize) {
				updateCards.addAll(message.getCardUpdates().subList(0, globalSize));
			} else {
				updateCards.addAll(message.getCardUpdates());
			}

			LogUtils.d(LOG_TAG, "processUpdateCards size: " + updateCards.size());
			for (int i = 0; i < updateCards.size(); i++) {
				PageUpdate.CardUpdate cardUpdate = updateCards.get(i);
				CardInfoModel model = models.get(i);

				// A null model entry counts as id -1, so it mismatches any real card id.
				int uikitCardId = model == null ? -1 : model.getId();
				int updateCardId = cardUpdate.getCardId();

				LogUtils.d(LOG_TAG, "uikitCardId: " + uikitCardId + "," + "updateCardId: "
						+ updateCardId);
				if (uikitCardId != updateCardId) {
					isPageMessage = true;
					break;
				}
			}

			// The trimmed list is written back even when the result is false, so the caller caches
			// only the compared cards.
			message.setCardUpdates(updateCards);
		}

		LogUtils.d(LOG_TAG, "isPageUpdateMessage: " + isPageMessage);
		return isPageMessage;
	}

	/**
	 * Merges by position. A slot takes the new entry only when both entries are non-null, have the
	 * same card id and the new one is strictly newer. Extra new entries are appended, and extra
	 * cached entries are kept. For example, cached [(1,100),(2,100)] and new
	 * [(1,150),(3,200),(4,50)] give [(1,150),(2,100),(4,50)].
	 */
	private static ArrayList<PageUpdate.CardUpdate> mergeCardUpdates(
			List<PageUpdate.CardUpdate> cardMessages1,
			List<PageUpdate.CardUpdate> cardMessages2) {
		LogUtils.d(LOG_TAG, "mergeCardUpdateMessages");
		LogUtils.d(LOG_TAG, "cardMessages1:" + cardMessages1.toString());
		LogUtils.d(LOG_TAG, "cardMessages1:" + cardMessages2.toString());
		ArrayList<PageUpdate.CardUpdate> mergedCards = new ArrayList<PageUpdate.CardUpdate>(
				cardMessages1);
		int size1 = mergedCards.size();
		int size2 = cardMessages2.size();
		LogUtils.d(LOG_TAG, "size1: " + size1 + ",size2: " + size2);
		if (size2 > size1) {
			for (int i = 0; i < size1; i++) {
				PageUpdate.CardUpdate update1 = mergedCards.get(i);
				PageUpdate.CardUpdate update2 = cardMessages2.get(i);
				if (update1 != null && update2 != null) {
					if (update1.getCardId() == update2.getCardId()) {
						if (update2.getLastUpdatedAt() > update1.getLastUpdatedAt()) {
							mergedCards.set(i, update2);
						}
					}
				}
			}

			for (int i = size1; i < size2; i++) {
				mergedCards.add(cardMessages2.get(i));
			}
		} else {
			for (int i = 0; i < size2; i++) {
				PageUpdate.CardUpdate update1 = mergedCards.get(i);
				PageUpdate.CardUpdate update2 = cardMessages2.get(i);
				if (update1 != null && update2 != null) {
					if (update1.getCardId() == update2.getCardId()) {
						if (update2.getLastUpdatedAt() > update1.getLastUpdatedAt()) {
							mergedCards.set(i, update2);
						}
					}
				}
			}
		}

		LogUtils.d(LOG_TAG, "after merge: " + mergedCards);
		return mergedCards;
	}

	public static PageUpdate getPendingPageUpdate(int pageId) {
		return pendingPageUpdates.get(pageId);
	}

	public synchronized static void removePageUpdate(int pageId) {
		pendingPageUpdates.remove(pageId);
	}

	public synchronized static void removeCardUpdates(int pageId) {
		pendingCardUpdates.remove(pageId);
	}

	public static ArrayList<PageUpdate.CardUpdate> getCardUpdates(int pageId) {
		return pendingCardUpdates.get(pageId);
	}

	/**
	 * Returns null for an empty input list, and an empty list when there is no model or the model
	 * has no cards. Otherwise it walks min(model cards, updates) positions and keeps an update
	 * when the model's utime is 0 or the update is strictly newer. For example, utimes [0,200,300]
	 * with updates [(a,100),(b,150)] keep only a. Null updates are skipped.
	 */
	public static ArrayList<PageUpdate.CardUpdate> findAvailableCardUpdates(
			List<PageUpdate.CardUpdate> cardUpdates, PageInfoModel dataModel) {
		ArrayList<PageUpdate.CardUpdate> availableUpdateCards = (cardUpdates.size() == 0) ?
				null :
				new ArrayList<PageUpdate.CardUpdate>();
		if (availableUpdateCards == null || dataModel == null) {
			return availableUpdateCards;
		}

		LogUtils.d(LOG_TAG, "findAvaliableCardUpdates pageInfoModel not null");
		List<CardInfoModel> models = dataModel.getCards();
		if (models == null || models.size() <= 0) {
			return availableUpdateCards;
		}
		LogUtils.d(LOG_TAG, "findAvaliableCardUpdates cards not null");
		if (models.size() > cardUpdates.size()) {
			for (int i = 0; i < cardUpdates.size(); i++) {
				PageUpdate.CardUpdate cardUpdate = cardUpdates.get(i);
				if (cardUpdate != null) {
					LogUtils.d(LOG_TAG, "cardUpdateTime: " + cardUpdate.getLastUpdatedAt()
							+ ",pageCardTime: " + models.get(i).getUtime());
					if (models.get(i).getUtime() == 0L) {
						availableUpdateCards.add(cardUpdate);
					} else if (cardUpdate.getLastUpdatedAt() > models.get(i).getUtime()) {
						availableUpdateCards.add(cardUpdate);
					}
				}
			}
		} else {
			for (int i = 0; i < models.size(); i++) {
				PageUpdate.CardUpdate cardUpdate = cardUpdates.get(i);
				if (cardUpdate != null) {
					LogUtils.d(LOG_TAG, "cardUpdateTime: " + cardUpdate.getLastUpdatedAt()
							+ ",pageCardTime: " + models.get(i).getUtime());
					if (models.get(i).getUtime() == 0L) {
						availableUpdateCards.add(cardUpdate);
					} else if (cardUpdate.getLastUpdatedAt() > models.get(i).getUtime()) {
						availableUpdateCards.add(cardUpdate);
					}
				}
			}
		}
		return availableUpdateCards;
	}
}
