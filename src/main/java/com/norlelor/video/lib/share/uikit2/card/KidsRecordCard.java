/*
 * Rebuilds the incoming model as a kids record card before parsing it. On start, it asks its
 * parent to redraw it and then tries to put focus back. Until a "history_db_reload_finished" bus
 * event has been handled once, each new card subscribes a listener for that event. The first
 * listener to run sets a static flag, unsubscribes itself and refreshes its card. The action
 * policy records the item last acted on, which focus restore and click pingbacks use.
 */
package com.norlelor.video.lib.share.uikit2.card;

import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.GridLayout2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.MessageBus;
import com.norlelor.video.lib.share.bus.SubscribeOnType;
import com.norlelor.video.lib.share.bus.event.EventCallback;
import com.norlelor.video.lib.share.pingback2.PingbackBiBuilder;
import com.norlelor.video.lib.share.pingback2.PingbackParamsProvider;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;
import com.norlelor.video.lib.share.uikit2.data.data.processor.CardInfoBuildTool;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;

import java.util.HashMap;
import java.util.Map;

public class KidsRecordCard extends HistoryFilterCard implements PingbackParamsProvider {

    /**
     * Shared by all instances, and set true only inside the reload listener. Until then, every
     * constructed card subscribes its own listener.
     */
    private static boolean sRegistered = false;

    private final String tag = "KidsRecordCard";

    /**
     * Held only by the two pingback methods, not by the policy that writes focusedHolder and
     * focusedIndex.
     */
    private Object lock = new Object();

    /**
     * Written by FocusTrackingPolicy on each action and reset to null after restoreFocus has run
     * past its early exit.
     */
    private BaseCardItem focusedHolder;

    private int focusedIndex;

    private HistoryReloadListener reloadListener;

    public KidsRecordCard() {
        this.actionPolicy = new FocusTrackingPolicy(this);

        if (!sRegistered) {
            LogUtils.d(tag, "register HISTORY_DB_RELOAD_COMPLETED event");
            reloadListener = new HistoryReloadListener();
            MessageBus.getInstance().subscribe("history_db_reload_finished", reloadListener);
        }
    }

    @Override
    public void parserItems(CardInfoModel cardInfoModel) {
        LogUtils.d(tag, "parse Items");
        // The base parse sees only this rebuilt model, never the argument itself.
        CardInfoModel model = CardInfoBuildTool.buildChildRecordInfoCard(cardInfoModel);

        if (model.getRows() != null && model.getRows().size() > 0) {
            for (Row row : model.getRows()) {
                LogUtils.d(tag, row.toString());
            }
        } else {
            LogUtils.d(tag, "no kids record,won't show KidsRecordCard");
        }
        super.parserItems(model);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d(tag, "onStart update");

        // Requires the card to have a parent by the time it starts.
        getParent().updateCard(getModel());

        restoreFocus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(tag, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(tag, "onDestroy");
    }

    private void restoreFocus() {
        // Nothing is restored if no item was acted on or if that item is of type 253.
        if (focusedHolder == null || focusedHolder.getModel().getType() == 253) {
            return;
        }

        // The value returned by getItemWidth is what gets used as the new focus position.
        int firstPos = ((GridLayout2)getBlockLayout()).getItemWidth();
        int focusPosition = getParent().getRoot().getFocusPosition();
        // Focus moves only when the root's current focus position is not outside this card's block
        // layout.
        if (!((GridLayout2) getBlockLayout()).isOutside(focusPosition)) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "onDataChange firstPos: " + firstPos);
            }
            getParent().getRoot().setFocusPosition(firstPos);
        }
        // Clearing the holder means one action leads to at most one focus restore.
        focusedHolder = null;
    }

    @SubscribeOnType(sticky = true)
    private class HistoryReloadListener implements EventCallback<String> {
        @Override
        public void onEvent(String e) {
            // Once any listener has set the flag, this block is skipped, so only the first
            // delivery across all cards refreshes a card.
            if (!sRegistered) {
                LogUtils.d(tag, "receive HISTORY_DB_RELOAD_COMPLETED event");
                sRegistered = true;
                MessageBus.getInstance().unsubscribe("history_db_reload_finished", reloadListener);

                getParent().updateCard(getModel());
                restoreFocus();
            }
        }
    }

    class FocusTrackingPolicy extends CardActionPolicy {

        FocusTrackingPolicy(Card card) {
            super(card);
        }

        @Override
        protected void performAction(ViewGroup parent, int position, String block, BaseCardItem holder) {
            // Recorded before the base action runs, so later pingback and focus code see the item
            // just acted on.
            focusedHolder = holder;
            focusedIndex = position;
            super.performAction(parent, position, block, holder);
        }
    }

    @Override
    public Map<String, String> getParams() {
        // The four list keys start empty so fillBiValueMap can add one entry for each item index,
        // from 0 to getItemCount() - 1.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cardposlist", "");
        map.put("itemlist", "");
        map.put("resourcelist", "");
        map.put("c1list", "");

        synchronized (lock) {
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                ItemInfoModel model = getItem(i).getModel();
                PingbackBiBuilder.fillBiValueMap(i, model, map);
            }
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

        synchronized (lock) {
            // focusedHolder must be non-null here, so this is only valid after an action has been
            // recorded and before restoreFocus clears it.
            PingbackBiBuilder.fillBiValueMap(focusedIndex, focusedHolder.getModel(), map);
        }

        return map;
    }

}
