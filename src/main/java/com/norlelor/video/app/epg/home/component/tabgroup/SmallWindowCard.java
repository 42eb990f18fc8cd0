/*
 * Card that pairs a small player window item with a list of sources, both driven by one list of
 * SmallWindowItemData built from the card in parserItems. Parsing takes the first item of each
 * kind and cross-wires them: focusing a list entry selects it in the window, and player state
 * events move the list. A window with no list runs alone in mode 1. start() marks both items as
 * unchanged when data exists and the model needs no change. The inner action policy reloads or
 * hides the window on scroll and sends clicks to album detail or the default action, and
 * getParams/getExtraParams report the visible or selected entries for pingbacks.
 */
package com.norlelor.video.app.epg.home.component.tabgroup;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.ViewGroup;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.component.item.FocusPositionListener;
import com.norlelor.video.app.epg.home.component.item.ItemStateListener;
import com.norlelor.video.app.epg.home.component.item.SmallWindowItemData;
import com.norlelor.video.app.epg.home.component.item.SmallWindowItem;
import com.norlelor.video.app.epg.home.component.item.SmallWindowItemInfoModel;
import com.norlelor.video.app.epg.home.component.item.SmallWindowSourceItem;
import com.norlelor.video.app.epg.home.resource.HomeResourceConfig;
import com.norlelor.video.app.epg.home.resource.ResourceHelper;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.pingback.PingbackUtils;
import com.norlelor.video.lib.share.pingback2.PingbackBiBuilder;
import com.norlelor.video.lib.share.pingback2.PingbackParamsProvider;
import com.norlelor.video.lib.share.uikit2.WeakHolder;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.card.HistoryFilterCard;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:small window player and related items card.
 *
 * @see Card
 */

public class SmallWindowCard extends HistoryFilterCard implements PingbackParamsProvider {
    /**
     * The hex identity hash in the tag tells apart the log lines of several cards.
     */
    private final String tag = "SmallWindowCard@" + Integer.toHexString(this.hashCode());

    private SmallWindowItem windowItem;
    private SmallWindowSourceItem listItem;
    /**
     * One list object, cleared and refilled on each parse and handed to both items.
     */
    private final ArrayList<SmallWindowItemData> smallWindowItems = new ArrayList();

    public SmallWindowCard() {
        // The policy keeps this card and handles its scroll, click and focus events.
        this.actionPolicy = new SmallWindowActionPolicy(this);
    }

    @Override
    public void start() {
        LogRecorder.log(this.tag, "start");
        CardInfoModel model = this.getModel();
        if(model != null) {
            Log.d(this.tag, "card = " + this + " item size = " + this.smallWindowItems.size() + " needModify = " + model.needModify);
            // Only when data was already parsed and the model asks for no change; the flags are
            // set before super.start() runs.
            if(this.smallWindowItems.size() > 0 && !model.needModify) {
                LogUtils.d(this.tag, "Data not changed.");
                if(this.windowItem != null) {
                    this.windowItem.setDataUnchanged(true);
                }

                if(this.listItem != null) {
                    this.listItem.setDataUnchanged(true);
                }
            }
        }

        super.start();
    }

    @Override
    public void parserItems(CardInfoModel modelWrapper) {
        LogRecorder.log(this.tag, "parserItems" + modelWrapper);
        // References from an earlier parse are dropped first, so a card whose new items lack one
        // kind does not keep the old item.
        this.windowItem = null;
        this.listItem = null;
        this.smallWindowItems.clear();
        super.parserItems(modelWrapper);
        // Nothing is built or wired when the base parse left no item list.
        List itData = this.getItems();
        if(itData == null) {
            LogRecorder.log(this.tag, "items of small window card is null.");
        } else {
            ResourceHelper.fillSmallWindowData(this, this.smallWindowItems);
            LogRecorder.log(this.tag, "build small window data, size is " + this.smallWindowItems.size());

            int itemCount;
            // Keeps only the first SmallWindowItem and the first SmallWindowSourceItem; later
            // items of either type are ignored.
            for(itemCount = 0; itemCount < itData.size(); ++itemCount) {
                BaseCardItem aitem = (BaseCardItem)itData.get(itemCount);
                if(this.windowItem == null && aitem instanceof SmallWindowItem) {
                    this.windowItem = (SmallWindowItem)aitem;
                } else if(this.listItem == null && aitem instanceof SmallWindowSourceItem) {
                    this.listItem = (SmallWindowSourceItem)aitem;
                }
            }

            // With both items present, the window uses mode 0 and the non-V2 style, and each item
            // gets a listener that points at the other. Both share the same data list.
            if(this.windowItem != null && this.listItem != null) {
                this.windowItem.setCard(this);
                this.windowItem.setV2Style(false);
                this.windowItem.setListener(new SmallWindowCard.PlayerWindowListener(this.listItem));
                this.windowItem.setDataList(this.smallWindowItems);
                this.windowItem.setMode(0);
                this.listItem.setCard(this);
                this.listItem.setOnItemFocusListener(new SmallWindowCard.SourceFocusListener(this.windowItem));
                this.listItem.setDataList(this.smallWindowItems);
            } else if(this.windowItem != null) {
                // A window alone gets V2 style, mode 1 and no listeners, which later makes
                // startAction treat its clicks as VPlus.
                this.windowItem.setCard(this);
                this.windowItem.setV2Style(true);
                this.windowItem.setDataList(this.smallWindowItems);
                this.windowItem.setMode(1);
            } else if(this.listItem != null) {
                ;
            }

        }
    }

    @Override
    protected void onStart() {
        LogRecorder.log(this.tag, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogRecorder.log(this.tag, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogRecorder.log(this.tag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public int getType() {
        return 120;
    }

    @Override
    public Map<String, String> getParams() {
        // All four keys start empty, so they are present even when nothing is filled in.
        HashMap params = new HashMap();
        params.put("cardposlist", "");
        params.put("itemlist", "");
        params.put("resourcelist", "");
        params.put("c1list", "");
        if(this.listItem != null) {
            // The visible range is inclusive: a first position of 2 and a last of 4 fill entries
            // for positions 2, 3 and 4, skipping any without item info.
            int start = this.listItem.getFirstVisiblePosition();

            for(int end = this.listItem.getLastVisiblePosition(); start <= end; ++start) {
                SmallWindowItemData elem = this.listItem.getDataElement(start);
                if(elem != null && elem.getItemInfo() != null) {
                    PingbackBiBuilder.fillBiValueMap(start, elem.getItemInfo(), params);
                }
            }
        } else if(this.windowItem != null) {
            // Without a list, only the window's selected entry is reported.
            int position = this.windowItem.getSelectedIndex();
            SmallWindowItemData selected = this.windowItem.getSelectedElement();
            if(selected != null && selected.getItemInfo() != null) {
                PingbackBiBuilder.fillBiValueMap(position, selected.getItemInfo(), params);
            }
        }

        return params;
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap params = new HashMap();
        params.put("cardposlist", "");
        params.put("itemlist", "");
        params.put("resourcelist", "");
        params.put("c1list", "");
        // Extra params describe only the window's selected entry, whether or not a list exists.
        if(this.windowItem != null) {
            int position = this.windowItem.getSelectedIndex();
            SmallWindowItemData elem = this.windowItem.getSelectedElement();
            if(elem != null && elem.getItemInfo() != null) {
                PingbackBiBuilder.fillBiValueMap(position, elem.getItemInfo(), params);
            }
        }

        return params;
    }

    /**
     * Scans the current items on each call instead of using the windowItem field, and returns the
     * first SmallWindowItem or null.
     */
    private SmallWindowItem findWindowItem() {
        SmallWindowItem item = null;
        List items = this.getItems();
        if(!ListUtils.isEmpty(items)) {
            for(int i = 0; i < items.size(); ++i) {
                Object aitem = items.get(i);
                if(aitem instanceof SmallWindowItem) {
                    item = (SmallWindowItem)aitem;
                    break;
                }
            }
        }

        return item;
    }

    @Override
    public float getItemScale(BaseCardItem item) {
        boolean scaleEnabled = HomeResourceConfig.isScaleEnabled();
        // The base scale applies only to a SmallWindowItem in mode 0 or 1 with scaling enabled;
        // any other item stays at 1.0.
        return item instanceof SmallWindowItem && (((SmallWindowItem)item).getMode() == 1 || ((SmallWindowItem)item).getMode() == 0) && scaleEnabled?super.getItemScale(item):1.0F;
    }

    /**
     * Focus on a source list entry selects the same index in the window item. If get() returns
     * null, the event is dropped.
     */
    private class SourceFocusListener extends WeakHolder<SmallWindowItem> implements FocusPositionListener {
        private SourceFocusListener(SmallWindowItem owner) {
            super(owner);
        }

        @Override
        public void onItemFocused(ViewGroup viewgroup, int position) {
            SmallWindowItem owner = this.get();
            if(owner != null) {
                owner.selectItem(position, false, false);
                LogRecorder.log(SmallWindowCard.this.tag, "onSourceItemFocused, index is " + position);
            }
        }
    }

    /**
     * Player events carry the data index in event. Only the two listed state values move the list
     * to that position; other states are just logged.
     */
    private class PlayerWindowListener extends WeakHolder<SmallWindowSourceItem> implements ItemStateListener {
        private PlayerWindowListener(SmallWindowSourceItem owner) {
            super(owner);
        }

        @Override
        public void onEvent(int code, int event, int state) {
            SmallWindowSourceItem owner = this.get();
            if(owner != null) {
                if(state == 268435456 || state == 16) {
                    owner.selectPosition(event);
                }

                LogRecorder.log(SmallWindowCard.this.tag, "onPlayerWindow showing, index is " + event + " videoState is " + state);
            }
        }
    }

    /**
     * Inner class, so it can call findWindowItem and log with the card's tag.
     */
    class SmallWindowActionPolicy extends CardActionPolicy {
        SmallWindowActionPolicy(Card card) {
            super(card);
        }

        @Override
        public void onScrollStart(ViewGroup viewgroup) {
            super.onScrollStart(viewgroup);
            // Runs after the base handling, and looks the window item up afresh from the card's
            // current items.
            SmallWindowItem item = SmallWindowCard.this.findWindowItem();
            if(item != null) {
                item.reload();
            }
        }

        @Override
        public void onScrollStop(ViewGroup viewgroup) {
            super.onScrollStop(viewgroup);
            // Once scrolling stops, the window item is told it is hidden, after the base handling.
            SmallWindowItem item = SmallWindowCard.this.findWindowItem();
            if(item != null) {
                item.onHidden();
            }

        }

        @Override
        public void onItemClick(ViewGroup viewgroup, BlocksView.ViewHolder viewholder) {
            // The parent turns the layout position into an item, which is then turned into this
            // card's item index. The click ends if there is no item list or the item is missing
            // from the card.
            BaseCardItem item = this.card.getParent().getItem(viewholder.getLayoutPosition());
            List items = this.card.getItems();
            if(item == null || items == null) {
                return;
            }

            int position = items.indexOf(item);
            if(position < 0) {
                return;
            }

            ItemInfoModel holder = item.getModel();
            if(holder instanceof SmallWindowItemInfoModel) {
                SmallWindowItemInfoModel model = (SmallWindowItemInfoModel)holder;
                int dataIndex = model.getSelectedIndex();

                // The selected index is read before locking. The read lock is held during
                // startAction and released in finally even if it throws.
                try {
                    model.lockRead();
                    this.startAction(viewgroup, position, dataIndex, item, model);
                } finally {
                    model.unlockRead();
                }
                return;
            } else if(item instanceof SmallWindowSourceItem || item instanceof SmallWindowItem) {
                // Window or source items without the expected model are ignored; every other item
                // falls through to the base click handling.
                LogRecorder.log(SmallWindowCard.this.tag, "onItemClick, should never happened.");
                return;
            }

            super.onItemClick(viewgroup, viewholder);
        }

        /**
         * Nothing happens unless a selected element with EPG data exists.
         */
        void startAction(@NonNull ViewGroup viewgroup, int windowItemIndex, int dataIndex, @NonNull BaseCardItem item, @NonNull SmallWindowItemInfoModel itemInfoModel) {
            LogRecorder.log(SmallWindowCard.this.tag, "onItemChildClick window item position is " + windowItemIndex + ", data item position is " + dataIndex);
            SmallWindowItemData mData = itemInfoModel.getSelectedElement();
            if(mData != null && mData.getEpgData() != null) {
                boolean isVPlus = false;
                if(item instanceof SmallWindowItem) {
                    isVPlus = ((SmallWindowItem)item).getMode() == 1;
                }

                // Integer addition runs first: a window index of 1 and a data index of 2 give
                // "2_3", or just "2" in VPlus mode.
                String qtcurrlocation = windowItemIndex + 1 + (isVPlus?"":"_" + (dataIndex + 1));
                EPGData epgData = mData.getEpgData();
                // Album detail data opens the detail page with both ids taken from relation_qpid.
                // The ad click is handled before the page starts, and the pingback is sent after.
                if(ResourceHelper.isAlbumDetailData(epgData)) {
                    Album album = new Album();
                    album.tvQid = String.valueOf(epgData.kvPairs.relation_qpid);
                    album.qpId = String.valueOf(epgData.kvPairs.relation_qpid);
                    String from = PingbackUtils.getFrom(viewgroup.getContext(), "_rec");
                    String buySource = PingbackUtils.getBuySource(viewgroup.getContext());
                    String tabSource = PingBackUtils.getTabSrc();
                    AlbumDetailPlayParamBuilder paramBuilder = new AlbumDetailPlayParamBuilder();
                    paramBuilder.setAlbumInfo(album);
                    paramBuilder.setFrom(from);
                    paramBuilder.setBuySource(buySource);
                    paramBuilder.setTabSource(tabSource);
                    paramBuilder.setIsComplete(false);
                    this.handleAdClick(item);
                    ServiceManager.getAlbumDetailManager().startAlbumDetail(viewgroup.getContext(), paramBuilder);
                    LogRecorder.log(SmallWindowCard.this.tag, "start action to album detail, related_id is " + album.tvQid);
                    this.sendPingback(viewgroup, windowItemIndex, qtcurrlocation, item);
                } else {
                    // Other data goes through the base policy's action with the same location
                    // string.
                    this.performAction(viewgroup, windowItemIndex, qtcurrlocation, item);
                    LogRecorder.log(SmallWindowCard.this.tag, "start action by default logic.");
                }
            }
        }

        @Override
        public void onItemFocusChanged(ViewGroup viewgroup, BlocksView.ViewHolder viewholder, boolean hasFocus) {
            BaseCardItem item = this.card.getParent().getItem(viewholder.getLayoutPosition());
            if(item instanceof SmallWindowItem) {
                // The window item learns of the focus change before the base policy handles it.
                SmallWindowItem smallWindowItem = (SmallWindowItem)item;
                smallWindowItem.setStrategyFocused(hasFocus);
            }

            super.onItemFocusChanged(viewgroup, viewholder, hasFocus);
        }
    }
}
