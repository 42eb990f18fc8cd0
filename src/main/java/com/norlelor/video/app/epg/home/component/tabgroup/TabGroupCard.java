/*
 * Shows a card whose header lists tabs and whose body shows the items of the selected tab.
 * parserItems rebuilds the tab list through TabDataBuilder, keeps the selected index in range, and
 * passes the selected tab's model to the inherited parsing. It then fills the header titles and
 * installs a TabSelectListener. Header selections go through TabGroupHandler: a changed index
 * posts a select message that refreshes the body and notifies the parent, and every selection
 * restarts a 500 ms delay after which a tab pingback is posted.
 */
package com.norlelor.video.app.epg.home.component.tabgroup;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.norlelor.video.albumlist.layout.GridLayout2;
import com.norlelor.video.app.epg.home.component.tabbuilder.TabDataBuilder;
import com.norlelor.video.app.epg.home.data.pingback.HomeDataPingbackHelper;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;
import com.norlelor.video.lib.share.uikit2.contract.CardContract;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.card.HistoryFilterCard;
import com.norlelor.video.lib.share.uikit2.data.data.Model.TabData;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 类TabGroupCard的功能描述 : TabGroups 样式Card
 * 
 * @ClassName com.norlelor.video.app.epg.home.component.tabgroup.TabGroupCard
 */
public class TabGroupCard extends HistoryFilterCard
{
    /**
     * Includes the identity hash so that log lines from separate cards can be told apart.
     */
    private final String TAG = "TabGroupCard@" + hashCode();
    private List<TabData> tabDataList = new ArrayList<>();
    /**
     * Index into tabDataList of the tab whose items the body shows; starts at 0 and survives
     * reparsing while it is still in range.
     */
    private int selectedIndex;
    /**
     * Bound to the Looper of the thread that constructs the card; set to null in onRelease.
     */
    private TabGroupHandler handler = new TabGroupHandler();
    /** The model of the selected tab, which the card's items are built from. */
    private CardInfoModel mCardInfoModel;

    public TabGroupCard() {
        actionPolicy = new TabGroupActionPolicy(this);
    }

    @Override
    public void parserItems(CardInfoModel cardInfoModel) {
        LogRecorder.debug(TAG, "parserItems , cardInfoModel :" + cardInfoModel.toString());
        // 1. 解析所有子卡的数据到 tabDataList 中
        tabDataList.clear();
        TabDataBuilder.buildTabGroups(cardInfoModel, tabDataList);
        // For example, an index of 5 kept from an earlier parse, with only 4 valid tabs now,
        // resets to the first tab.
        if (selectedIndex >= tabDataList.size()) {
            selectedIndex = 0;
        }
        LogRecorder.debug(TAG, "mTabDataList.size() = " + tabDataList.size());
        // 2. 将默认选中 CardInfoModel 保存到 mCardInfoModel
        updateSelectedModel();
        // 3. 解析 CardInfo 下面的数据
        super.parserItems(mCardInfoModel);
        LogRecorder.debug(TAG, "after super.parserItems, cardItems.size() = " + cardItems.size());
        // 4. 给 Header 部分设置数据
        updateHeader();
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        // The header's policy is detached and pending select and pingback messages are dropped, so
        // no delayed message runs selectTab or a pingback after release.
        if (getHeaderItem() != null) {
            getHeaderItem().setTabActionPolicy(null);
        }
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Returns the selected tab index; TabSelectListener compares against it to avoid reselecting
     * the current tab.
     */
    public int getParams() {
        return selectedIndex;
    }

    @Override
    public int getType() {
        return 122;
    }

    @Override
    public boolean hasHeader() {
        return true;
    }

    private CardInfoModel getExtraParams() {
        // Returns null when no tab passed validation; parserItems keeps selectedIndex within the
        // list size.
        if (!ListUtils.isEmpty(tabDataList) && tabDataList.get(selectedIndex) != null) {
            return tabDataList.get(selectedIndex).getTransferredModel();
        } else {
            return null;
        }

    }

    private void updateSelectedModel() {
        mCardInfoModel = getExtraParams();
        LogRecorder.debug(TAG,
                "After transferCardInfoModel, mCardInfoModel :" + (mCardInfoModel == null ? "null" : mCardInfoModel.toString()));
    }

    private void updateHeader() {
        if (getHeaderItem() != null) {
            getHeaderItem().setHeaderData(getHeaderItem().getHeaderData());
            getHeaderItem().setTabTitles(TabDataBuilder.extractTitles(tabDataList));
            getHeaderItem().setTabActionPolicy(new TabSelectListener(TabGroupCard.this));
        }
    }

    private void postTabFocusPingback() {
        // With current home tab "film" and card name "hot", qtcurl is "tab_film" and block is
        // "card_hottab"; with no model, block is "card_tab".
        String qtcurl = "tab_" + HomeDataPingbackHelper.getInstance().getCurrentTabName();
        String block =
                "card_" + (getModel() == null ? "" : getModel().getName()) + "tab";
        PingBackParams params = new PingBackParams();
        params.add("t", "21").add("qtcurl", qtcurl).add("block", block).add("c1", "")
        .add("qpid", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
        LogRecorder.debug(TAG, "postTabFocusPingback : qtcurl=" + qtcurl + ", block=" + block);
    }

    /**
     * 选中Tab.
     * 
     */
    private void selectTab(int index) {
        // The header, the selected model and the body items are updated in that order, and the
        // parent is notified last so it sees the refreshed items.
        this.selectedIndex = index;
        if (getHeaderItem() != null) {
            // header 部分设置对应的数据
            getHeaderItem().setSelectedTab(index);
        }
        updateSelectedModel();
        refreshItemsWithoutHeader(mCardInfoModel);
        getParent().notifyCardChanged(this);
    }

    class TabGroupActionPolicy extends CardActionPolicy
    {
        TabGroupActionPolicy(Card card) {
            super(card);
        }
    }

    static class TabSelectListener implements CardContract.TabActionPolicy {
        /**
         * Held weakly so this listener does not keep the card reachable.
         */
        private WeakReference<TabGroupCard> cardRef;

        TabSelectListener(TabGroupCard card) {
            this.cardRef = new WeakReference<>(card);
        }

        @Override
        public void onTabClicked(int index) {
            TabGroupCard card = cardRef.get();
            LogRecorder.debug(card.TAG, "onTabClicked index: " + index);
            // The block layout must be a GridLayout2, or this cast throws.
            int width = ((GridLayout2) card.getBlockLayout()).getItemWidth();
            card.getParent().getBlocksView().setFocusPosition(width);
            card.getParent().getBlocksView().requestFocus();
        }

        @Override
        public void onTabSelected(int targetIndex) {
            TabGroupCard card = cardRef.get();
            LogRecorder.debug(card.TAG, "onTabSelected targetIndex: " + targetIndex);
            // Each selection cancels the pending pingback and restarts its 500 ms delay, so moving
            // quickly across tabs posts one pingback, 500 ms after the last move.
            card.handler.removeMessages(TabGroupHandler.HANDLE_POST_TAB_PINGBACK);
            card.handler.sendEmptyMessageDelayed(TabGroupHandler.HANDLE_POST_TAB_PINGBACK, 500);
            // Reselecting the current index posts no select message; otherwise any earlier select
            // not yet handled is replaced by this one, which is queued with no delay rather than
            // run inline.
            if (card.getParams() != targetIndex) {
                card.handler.removeMessages(TabGroupHandler.HANDLE_SELECT_TAB);
                Message msg = Message.obtain();
                msg.what = TabGroupHandler.HANDLE_SELECT_TAB;
                msg.arg1 = targetIndex;
                card.handler.sendMessageDelayed(msg, 0);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    class TabGroupHandler extends Handler {
        static final int HANDLE_SELECT_TAB = 0x01;
        static final int HANDLE_POST_TAB_PINGBACK = 0x00;

        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's Looper thread; a select message carries the target index in
            // arg1.
            switch (msg.what) {
                case HANDLE_SELECT_TAB:
                    int index = msg.arg1;
                    selectTab(index);
                    break;
                case HANDLE_POST_TAB_PINGBACK:
                    postTabFocusPingback();
                    break;
                default:
                    break;
            }
        }
    }
}
