/*
 * Retypes the last item of the last row to 2013 whenever a model is set or a data change arrives.
 * On a data change, it also tags every item carrying album data with the "record" data type. On
 * first start, it registers a weakly held listener as the ucenter card-data listener, and clears
 * that listener on destroy. Its policy records the item last acted on for click pingbacks and
 * focus restore. In both pingback maps, each type-2013 item gets a fixed label, its 1-based
 * position, resource 2 and an empty c1 appended after the normal values.
 */
package com.norlelor.video.lib.share.uikit2.card;

import android.view.ViewGroup;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.callback.CardDataListener;
import com.norlelor.video.lib.share.pingback2.PingbackBiBuilder;
import com.norlelor.video.lib.share.pingback2.PingbackParamsProvider;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeriesGuideCard extends HistoryFilterCard implements PingbackParamsProvider {

    /**
     * Created once on the first start and set to null on destroy, so a later start would register
     * a new one.
     */
    private SeriesRefreshListener pingbackListener;

    private BaseCardItem focusedHolder;

    private int focusedIndex;

    private final String tag = "SeriesGuideCard";

    private Object lock = new Object();

    public SeriesGuideCard() {
        actionPolicy = new SeriesGuidePolicy(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check stops repeated starts from creating and registering a new listener each
        // time.
        if (pingbackListener == null) {
            pingbackListener = new SeriesRefreshListener(this);
            ServiceManager.getUcenterManager().setCardDataListener(pingbackListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the global card-data listener to null without checking that it is still this
        // card's.
        ServiceManager.getUcenterManager().setCardDataListener((CardDataListener) null);
        pingbackListener = null;
    }

    @Override
    public Map<String, String> getParams() {
        // The four list keys start empty so fillBiValueMap and appendValue can add to them for
        // each item index.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cardposlist", "");
        map.put("itemlist", "");
        map.put("resourcelist", "");
        map.put("c1list", "");

        synchronized (lock) {
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                BaseCardItem item = getItem(i);
                ItemInfoModel model = item.getModel();
                PingbackBiBuilder.fillBiValueMap(i, model, map);

                // A type-2013 item is filled normally first, and then gets the extra values. At
                // index 3, for example, position 4 is appended to cardposlist.
                if (model.getType() == 2013) {
                    // 全部记录
                    PingbackBiBuilder.appendValue(map, "itemlist", ",", "全部记录");
                    PingbackBiBuilder.appendValue(map, "cardposlist", ",", String.valueOf(i + 1));
                    PingbackBiBuilder.appendValue(map, "resourcelist", ",", "2");
                    PingbackBiBuilder.appendValue(map, "c1list", ",", "");
                }
            }
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "buildShowPingBackParams CARD_POS_LIST : " + map.get("cardposlist"));
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "buildShowPingBackParams ITEM_LIST : " + map.get("itemlist"));
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "buildShowPingBackParams RESOURCE_LIST : " + map.get("resourcelist"));
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "buildShowPingBackParams C1LIST : " + map.get("c1list"));
        }

        return map;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cardposlist", "");
        map.put("itemlist", "");
        map.put("resourcelist", "");
        map.put("c1list", "");

        // Unlike getParams this takes no lock, and it needs focusedHolder to be non-null, which
        // holds only after SeriesGuidePolicy has recorded an action.
        PingbackBiBuilder.fillBiValueMap(focusedIndex, focusedHolder.getModel(), map);

        // Same extra values as in getParams, with focusedIndex + 1 as the position.
        if (focusedHolder.getModel().getType() == 2013) {
            // 全部记录
            PingbackBiBuilder.appendValue(map, "itemlist", ",", "全部记录");
            PingbackBiBuilder.appendValue(map, "cardposlist", ",", String.valueOf(focusedIndex + 1));
            PingbackBiBuilder.appendValue(map, "resourcelist", ",", "2");
            PingbackBiBuilder.appendValue(map, "c1list", ",", "");
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "buildClickPingBackParams CARD_POS_LIST : " + map.get("cardposlist"));
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "buildClickPingBackParams ITEM_LIST : " + map.get("itemlist"));
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "buildClickPingBackParams RESOURCE_LIST : " + map.get("resourcelist"));
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "buildClickPingBackParams C1LIST : " + map.get("c1list"));
        }

        return map;
    }

    private class SeriesRefreshListener implements CardDataListener {

        /**
         * The card is reached only through this reference, and every call below assumes it is
         * still live.
         */
        private WeakReference<SeriesGuideCard> cardRef;

        public SeriesRefreshListener(SeriesGuideCard card) {
            cardRef = new WeakReference<>(card);
        }

        @Override
        public void onDataChange(CardInfoModel cardInfoModel) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "onDataChange card : " + cardInfoModel);
            }

            // Order matters: album items are tagged first, then the last item is retyped, and only
            // then is the parent updated with the incoming model rather than getModel().
            cardRef.get().markRecordItems(cardInfoModel);
            cardRef.get().markLastItemType(cardInfoModel);
            cardRef.get().getParent().updateCard(cardInfoModel);

            // Same focus move as KidsRecordCard's restore, but it is skipped for type 2013 and
            // focusedHolder is never cleared, so it can repeat on every data change.
            if (focusedHolder != null && focusedHolder.getModel().getType() != 2013) {
                int firstPos = cardRef.get().getBlockLayout().getItemWidth();
                int focusPosition = cardRef.get().getParent().getRoot().getFocusPosition();
                if (!cardRef.get().getBlockLayout().isOutside(focusPosition)) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(tag, "onDataChange firstPos: " + firstPos);
                    }
                    cardRef.get().getParent().getRoot().setFocusPosition(firstPos);
                }

            }
        }
    }

    class SeriesGuidePolicy extends CardActionPolicy {
        public SeriesGuidePolicy(Card card) {
            super(card);
        }

        @Override
        protected void performAction(ViewGroup parent, int position, String block, BaseCardItem holder) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "performClick ");
            }
            try {
                // These logs index row 0 and item 0, which throws on empty rows or items. The
                // catch swallows that so logging never stops the click.
                LogUtils.d(tag, "refreshUi, card = " + holder.getCard().getModel().hashCode() + ", firstItem.album = " + holder.getCard().getModel().getRows().get(0).getItems().get(0).getData() + ", items = " + holder.getCard().getModel().getRows().get(0).getItems());
                LogUtils.d(tag, "refreshUi, thisItem = " + holder.getModel().hashCode() + ", firstItem.album = " + holder.getModel().getData());
            }catch (Exception e) {
            }

            // Stored before the base action so that getExtraParams and onDataChange see this item.
            focusedHolder = holder;
            focusedIndex = position;
            super.performAction(parent, position, block, holder);
        }
    }

    /**
     * True only when the item and its data map exist and the map's "album" entry is non-null.
     */
    private boolean hasAlbumData(ItemInfoModel item) {
        if (item == null || item.getData() == null || item.getData().get("album") == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void setModel(CardInfoModel model) {
        // Every model set on this card has its last item retyped before the base card sees it, and
        // a null model is passed on as null.
        super.setModel(markLastItemType(model));
    }

    /**
     * Tags every item in every row that hasAlbumData accepts, and leaves all other items as they
     * are.
     */
    private void markRecordItems(CardInfoModel model) {
        if (model == null) {
            return;
        }

        List<Row> rows = model.getRows();
        if (rows != null && rows.size() > 0) {
            for (Row row : rows) {
                List<ItemInfoModel> items = row.getItems();
                if (items != null && items.size() > 0) {
                    for (ItemInfoModel item : items) {
                        if (hasAlbumData(item)) {
                            item.setData_type("record");
                        }
                    }
                }
            }
        }
    }

    /**
     * Retypes the model in place and returns the same object. With rows [a, b] and [c, d, e], for
     * example, only e becomes type 2013.
     */
    private CardInfoModel markLastItemType(CardInfoModel model) {
        if (model == null) {
            return null;
        }

        List<Row> rows = model.getRows();
        if (rows != null && rows.size() > 0) {
            Row row = rows.get(rows.size() - 1);
            List<ItemInfoModel> lastRowItems = row.getItems();
            if (lastRowItems == null) {
                return model;
            }

            // Locks the same list object that HistoryFilterCard.fillBlockLayout locks while
            // counting the row's items.
            synchronized (lastRowItems) {
                if (lastRowItems != null && lastRowItems.size() > 0) {
                    ItemInfoModel lastItem = lastRowItems.get(lastRowItems.size() - 1);
                    lastItem.setType(2013);
                }
            }
        }

        return model;
    }

}
