/*
 * Builds a PageUpdate from a push message object by reading its private fields through reflection
 * on classes looked up by name, and registers a push callback on a client by calling a method by
 * name. Each field is made accessible and read in turn: the page fields come first, then each
 * card's id and timestamp. Reflection failures are printed or logged and swallowed, so callers get
 * no exception and must cope with a partly filled or empty result.
 */
package com.norlelor.video.lib.share.push.cache;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.multiscreen.utils.ReflectException;
import com.norlelor.video.lib.share.multiscreen.utils.Reflector;
import com.norlelor.video.lib.share.push.PageUpdate;
import com.norlelor.video.lib.share.push.PushConfig;

import java.lang.reflect.Field;
import java.util.List;

/**
 * push反射工具类
 *
 */
public class PushClientReflectUtils{
	private static final String LOG_TAG = "PushClientReflectUtils";

	/**
	 * Does nothing unless PushConfig.enabled is set; a ReflectException is printed and dropped, so
	 * the caller cannot tell whether registration succeeded.
	 */
	public static void registerCallback(Object client, Object cb) {
		if (PushConfig.enabled) {
			try {
				Reflector.forObject(client).callMethod("registerPushCallback", cb);
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Always returns a non-null PageUpdate; if a lookup or cast fails partway, whatever was set
	 * before the failure stays, for example the page id and timestamp without cards.
	 */
	public static PageUpdate toPageUpdate(Object message) {
		PageUpdate pushedMessage = new PageUpdate();
		try {
			Class<?> pageClass = Class.forName("com.norlelor.tv.push.proto.Wire$PageUpdate");
			Field field = pageClass.getDeclaredField("cards_");
			field.setAccessible(true);
			Object cards = field.get(message);
			LogUtils.d(LOG_TAG, "access cards: " + cards);

			field = pageClass.getDeclaredField("pageID_");
			field.setAccessible(true);
			Object pageId = field.get(message);
			LogUtils.d(LOG_TAG, "access pageId: " + pageId);

			field = pageClass.getDeclaredField("lastUpdatedAt_");
			field.setAccessible(true);
			Object lastUpdatedAt = field.get(message);
			LogUtils.d(LOG_TAG, "access lastUpdatedAt: " + lastUpdatedAt);

			// The casts assume the message fields hold an Integer and a Long; a mismatch throws
			// ClassCastException, which is caught by the general Exception handler below.
			pushedMessage.setPageId((Integer) pageId);
			pushedMessage.setLastUpdatedAt((Long) lastUpdatedAt);
			if (cards != null) {
				LogUtils.d(LOG_TAG, "cards not null");
				List<?> cardList = (List<?>) cards;
				Class<?> cardClass = Class.forName("com.norlelor.tv.push.proto.Wire$PageUpdate$Card");

				// The card Field objects are resolved once, outside the loop, and reused for every
				// card in the list.
				field = cardClass.getDeclaredField("id_");
				field.setAccessible(true);

				Field updateField = cardClass.getDeclaredField("lastUpdatedAt_");
				updateField.setAccessible(true);

				// Cards are appended in list order, so card positions match the message and the
				// positional comparisons in PushUpdateDispatcher.
				for (Object card : cardList) {
					Object cardId = field.get(card);
					Object cardUpdatedAt = updateField.get(card);
					PageUpdate.CardUpdate cardMessage = new PageUpdate.CardUpdate();
					cardMessage.setCardId((Integer) cardId);
					cardMessage.setLastUpdatedAt((Long) cardUpdatedAt);
					pushedMessage.addCardUpdate(cardMessage);
				}
			}
			LogUtils.d(LOG_TAG, "reflectObject finished: " + pushedMessage);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			LogUtils.e(LOG_TAG, "reflectObject unknown exception", e);
		}
		return pushedMessage;
	}

	public static Class<?> loadClass(String className) {
		return Reflector.forClassName(className).getType();
	}
}
