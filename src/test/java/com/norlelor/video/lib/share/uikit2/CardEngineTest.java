/*
 * Tests how a UiKitEngine turns a PageInfoModel into list positions, by which it shows a page of
 * cards. setUp builds the engine on a plain Robolectric Activity, registers test item type 9001
 * and card type 9100, binds a BlocksView and keeps the engine's page. Each test builds cards with
 * the item, row and card helpers and gives them to the page. It then checks the kept cards, the
 * position count, the block layout, and the adapter's binding of a view to its item. It also
 * checks in-place card updates and that destroying a started engine stops each item before
 * destroying it.
 */
package com.norlelor.video.lib.share.uikit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.uikit2.card.GridCard;
import com.norlelor.video.lib.share.uikit2.contract.ItemContract;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.item.CardTagItem;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;
import com.norlelor.video.lib.share.uikit2.page.Page;
import com.norlelor.video.lib.share.uikit2.view.ItemLifecycle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The card engine turns a page of cards from the API into list positions: cards and items of
 * unknown types are left out, a card with a title gets a header before its items, each card's
 * block covers its items, and each position's view is bound to its item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardEngineTest {
    /**
     * The engine's page; every test feeds its model through this object.
     */
    private Page page;
    private BlocksView blocksView;

    /**
     * Item view for type 9001. It remembers the presenter it was last bound to, so a test can
     * check which item a position got, and clears it on unbind.
     */
    public static class TestItemView extends View implements ItemLifecycle<ItemContract.Presenter> {
        ItemContract.Presenter bound;

        public TestItemView(Context context) {
            super(context);
        }

        @Override
        public void onBind(ItemContract.Presenter item) {
            bound = item;
        }

        @Override
        public void onUnbind(ItemContract.Presenter item) {
            bound = null;
        }

        @Override
        public void onShow(ItemContract.Presenter item) {
        }

        @Override
        public void onHide(ItemContract.Presenter item) {
        }
    }

    /**
     * Item for type 9002 that counts onStop calls, so the destroy test can see the stop happen.
     */
    public static class StopCountingItem extends BaseCardItem {
        int stops;

        @Override
        protected void onStop() {
            stops++;
        }
    }

    @Before
    public void setUp() {
        // what the app's start does before any screen shows
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as a screen sets up its engine: its own item and card types, then its list
        UiKitEngine engine = UiKitEngine.create(activity);
        // With this registration, positions of type 9001 get a BaseCardItem shown in a
        // TestItemView; the first test relies on that when it casts the holder's view.
        engine.getFactory().registerItem(9001, BaseCardItem.class, TestItemView.class);
        engine.getFactory().registerCard(9100, GridCard.class);
        blocksView = new BlocksView(activity);
        // The BlocksView is bound before any page info is set, so the adapter read in the tests is
        // the engine's.
        engine.bindBlocksView(blocksView);
        page = engine.getPage();
    }

    private static ItemInfoModel item(int type, int w) {
        ItemInfoModel model = new ItemInfoModel();
        model.setType(type);
        // Height is fixed at 200, so width is what tells items apart; the first test picks out its
        // 310-wide item by it.
        model.setW(w);
        model.setH(200);
        return model;
    }

    private static Row row(ItemInfoModel... items) {
        Row row = new Row();
        row.setItems(new ArrayList<ItemInfoModel>(Arrays.asList(items)));
        return row;
    }

    private static CardInfoModel card(int id, int type, String title, Row... rows) {
        CardInfoModel card = new CardInfoModel();
        card.setId(id);
        card.setType(type);
        card.setTitle(title);
        card.setRows(new ArrayList<Row>(Arrays.asList(rows)));
        return card;
    }

    @Test
    public void unknownTypesAreLeftOutAndViewsBindToTheirItems() {
        PageInfoModel model = new PageInfoModel();
        // Card 1 has three known items in two rows. Card 2 keeps its 9001 item and drops type
        // 4242. Card 3 is dropped for its unknown type 4343. That leaves 2 cards and positions 0
        // to 3: positions 0 to 2 belong to card 1 and position 3 to card 2.
        model.setCards(new ArrayList<CardInfoModel>(Arrays.asList(
                card(1, 9100, "", row(item(9001, 300), item(9001, 300)), row(item(9001, 310))),
                card(2, 9100, "", row(item(9001, 400), item(4242, 1))),
                card(3, 4343, "", row(item(9001, 400))))));
        page.setPageInfo(model);

        assertEquals(2, page.getCards().size());
        assertEquals(4, page.getItemCount());
        // Card 2's block covers only position 3, so position 2 lies outside it.
        assertTrue(page.getCards().get(1).getBlockLayout().isOutside(2));
        assertTrue(!page.getCards().get(1).getBlockLayout().isOutside(3));
        assertEquals(1, page.getItem(2).getLine());

        BlocksView.Adapter adapter = blocksView.getAdapter();
        assertEquals(4, adapter.getCount());
        // The view type comes from position 2, so the new holder wraps a TestItemView.
        BlocksView.ViewHolder holder = adapter.onCreateViewHolder(blocksView, adapter.getItemViewType(2));
        adapter.onBindViewHolder(holder, 2);
        assertSame(page.getItem(2), ((TestItemView) holder.itemView).bound);
        // The bound view's width is the model's 310.
        assertEquals(310, holder.itemView.getLayoutParams().width);
    }

    @Test
    public void titledCardHasAHeaderAndUpdatesInPlace() {
        PageInfoModel model = new PageInfoModel();
        model.setCards(new ArrayList<CardInfoModel>(Arrays.asList(card(7, 9100, "Hot", row(item(9001, 300))))));
        page.setPageInfo(model);
        // A title gives the card a CardTagItem header at position 0, so one item plus the header
        // makes 2 positions.
        assertEquals(2, page.getItemCount());
        assertTrue(page.getItem(0) instanceof CardTagItem);
        assertSame(page.getCards().get(0), page.getItem(1).getCard());

        // Same id 7: the card is replaced where it stands, not added. Three items plus the header
        // give 4 positions.
        page.updateCard(card(7, 9100, "Hot", row(item(9001, 300), item(9001, 300), item(9001, 300))));
        assertEquals(1, page.getCards().size());
        assertEquals(3, page.getCards().get(0).getItemCount());
        assertEquals(4, page.getItemCount());
        // No card with id 8 is on the page, so updateCard returns false and the page keeps one
        // card.
        assertTrue(!page.updateCard(card(8, 9100, "", row(item(9001, 300)))));
    }

    @Test
    public void destroyingAStartedPageStopsItsItemsFirst() {
        // The page's service manager is the engine created in setUp, so registering on it affects
        // this page.
        UiKitEngine engine = (UiKitEngine) page.getServiceManager();
        engine.getFactory().registerItem(9002, StopCountingItem.class, TestItemView.class);
        PageInfoModel model = new PageInfoModel();
        model.setCards(new ArrayList<CardInfoModel>(Arrays.asList(card(4, 9100, "", row(item(9002, 300))))));
        // The engine is started before the model is set.
        engine.startEngine();
        page.setPageInfo(model);
        StopCountingItem item = (StopCountingItem) page.getItem(0);

        // destroyEngine on the started engine must call onStop once and leave the item destroyed.
        engine.destroyEngine();
        assertEquals(1, item.stops);
        assertTrue(item.isDestroy());
    }
}
