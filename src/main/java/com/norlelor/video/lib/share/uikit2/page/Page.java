/*
 * Keeps parallel lists of page models and their Card objects. After every change it flattens them
 * into the cards, items and layouts lists that the adapter and the list callback read. Data calls
 * such as setPageInfo, addPage and setCardInfo create or destroy Cards, then notifyDataChanged
 * rebuilds the positions and tells the list. List events arrive through BlocksViewListener and go
 * to the primary action policy first, then to any extra policies. Lifecycle calls start, stop and
 * destroy the laid-out cards, and a card created while the page is started starts at once.
 */
package com.norlelor.video.lib.share.uikit2.page;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.albumlist.layout.SingleRowLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.LifecycleComponent;
import com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy;
import com.norlelor.video.lib.share.uikit2.actionpolicy.UikitActionPolicy;
import com.norlelor.video.lib.share.uikit2.callback.ListCallbacks;
import com.norlelor.video.lib.share.uikit2.callback.ServiceLocator;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.core.BinderViewHolder;
import com.norlelor.video.lib.share.uikit2.core.ViewTypeHolder;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.item.CardTagItem;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.registry.CardClassRegistry;
import com.norlelor.video.lib.share.uikit2.registry.ItemRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of one or more PageInfoModels shown in one list: each card model becomes a Card of the
 * class registered for its type, the items of all cards (each card's header first) make the
 * adapter's positions, and the cards' block layouts are handed to the list in the same order.
 */
public class Page extends LifecycleComponent {

    /**
     * The source of the card-class and item registries used to build cards and views.
     */
    private final ServiceLocator engine;
    /**
     * models and pageCards are kept at equal length: index i holds page i and its Cards.
     */
    private final List<PageInfoModel> models = new ArrayList<PageInfoModel>();
    private final List<List<Card>> pageCards = new ArrayList<List<Card>>();
    /**
     * cards, items and layouts are derived; only notifyDataChanged fills them, and onDestroy
     * clears them.
     */
    private final List<Card> cards = new ArrayList<Card>();
    private final List<BaseCardItem> items = new ArrayList<BaseCardItem>();
    private final List<RowLayoutBase> layouts = new ArrayList<RowLayoutBase>();
    private final List<ActionPolicy> actionPolicies = new ArrayList<ActionPolicy>();
    private final PageAdapter adapter = new PageAdapter();
    private final BlocksViewListener blocksViewListener = new BlocksViewListener();
    /**
     * The primary policy, a UikitActionPolicy for this page unless replaced; it hears every event
     * first.
     */
    private ActionPolicy actionPolicy;
    private ListCallbacks.ListCallback listCallback;
    /**
     * While true, bound and attached views are not told to show.
     */
    private boolean suspended;
    private boolean loadMoreEnabled = true;
    private boolean focusMemoryEnabled;
    private boolean loopFocus;
    /**
     * Reset by setPageInfo and cleared by showNoMoreData; isLoadMoreEnabled needs both this and
     * loadMoreEnabled.
     */
    private boolean hasMoreData = true;

    public Page(ServiceLocator engine) {
        this.engine = engine;
        this.actionPolicy = new UikitActionPolicy(this);
    }

    public ServiceLocator getServiceManager() {
        return engine;
    }

    public BlocksView.Adapter getAdapter() {
        return adapter;
    }

    public BlocksViewListener getBlocksViewListener() {
        return blocksViewListener;
    }

    public void setListCallback(ListCallbacks.ListCallback listCallback) {
        this.listCallback = listCallback;
        // A callback set after data has arrived still gets the current layouts; listCallback must
        // be non-null here when there are items.
        if (!items.isEmpty()) {
            listCallback.addItems(layouts);
        }
    }

    public BlocksView getBlocksView() {
        return listCallback != null ? listCallback.getBlocksView() : null;
    }

    public BlocksView getRoot() {
        return getBlocksView();
    }

    public void setActionPolicy(ActionPolicy policy) {
        this.actionPolicy = policy;
    }

    public ActionPolicy getActionPolicy() {
        return actionPolicy;
    }

    /** Extra policies hear every event after the page's own policy. */
    public void addActionPolicy(ActionPolicy policy) {
        // Null and duplicate policies are ignored, so each policy hears an event once.
        if (policy != null && !actionPolicies.contains(policy)) {
            actionPolicies.add(policy);
        }
    }

    public void removeActionPolicy(ActionPolicy policy) {
        actionPolicies.remove(policy);
    }

    private List<ActionPolicy> policies() {
        // A fresh list is built for each event, so a policy may add or remove policies during
        // dispatch without disturbing the loop.
        List<ActionPolicy> all = new ArrayList<ActionPolicy>(actionPolicies.size() + 1);
        if (actionPolicy != null) {
            all.add(actionPolicy);
        }
        all.addAll(actionPolicies);
        return all;
    }

    // ---- data ----

    public void setPageInfo(PageInfoModel model) {
        // Old cards are destroyed before the lists are cleared, so none keeps running after the
        // page is replaced.
        for (List<Card> old : pageCards) {
            releaseCards(old);
        }
        models.clear();
        pageCards.clear();
        hasMoreData = true;
        addPage(model);
        // addPage ignores null, so this call is what empties the list on screen.
        if (model == null) {
            notifyDataChanged();
        }
    }

    public void addPage(PageInfoModel model) {
        if (model == null) {
            return;
        }
        models.add(model);
        // Adding the same model twice gives two independent sets of Cards.
        pageCards.add(createCards(model));
        notifyDataChanged();
    }

    public void setPageInfoAt(PageInfoModel model, int pagePosition) {
        // An out-of-range position, including -1 or models.size(), appends instead. Example: with
        // two pages, position 2 adds a third page.
        if (pagePosition < 0 || pagePosition >= models.size()) {
            addPage(model);
            return;
        }
        releaseCards(pageCards.get(pagePosition));
        models.set(pagePosition, model);
        // model must not be null here, because createCards reads its cards.
        pageCards.set(pagePosition, createCards(model));
        notifyDataChanged();
    }

    public void removePage(PageInfoModel model) {
        // indexOf uses equals and removes only the first match.
        int index = models.indexOf(model);
        if (index < 0) {
            return;
        }
        models.remove(index);
        releaseCards(pageCards.remove(index));
        notifyDataChanged();
    }

    /**
     * Puts the card model in place of the card with the same id, or adds it at the end of the
     * last page.
     */
    public void setCardInfo(CardInfoModel model) {
        if (!updateCard(model)) {
            // With no page yet, an empty page is made so that the card has somewhere to go.
            if (models.isEmpty()) {
                PageInfoModel page = new PageInfoModel();
                page.setCards(new ArrayList<CardInfoModel>());
                models.add(page);
                pageCards.add(new ArrayList<Card>());
            }
            Card card = createCard(model);
            if (card != null) {
                // Only the last page's Card list gets the card; the PageInfoModel's own card list
                // is not changed.
                pageCards.get(pageCards.size() - 1).add(card);
                notifyDataChanged();
            }
        }
    }

    public void setCardInfoAt(int pagePosition, CardInfoModel model) {
        if (pagePosition >= 0 && pagePosition < pageCards.size()) {
            for (Card card : pageCards.get(pagePosition)) {
                // Matching is by id within this page only, and the first match takes the model; a
                // card with no match is appended to this page.
                if (model != null && card.getModel() != null && card.getModel().getId() == model.getId()) {
                    card.setModel(model);
                    notifyCardChanged(card);
                    return;
                }
            }
            Card card = createCard(model);
            if (card != null) {
                pageCards.get(pagePosition).add(card);
                notifyDataChanged();
            }
            return;
        }
        // An out-of-range page position falls back to a search of all cards.
        setCardInfo(model);
    }

    /**
     * Gives the card with the model's id the new model; false when no card has that id.
     */
    public boolean updateCard(CardInfoModel model) {
        if (model == null) {
            return false;
        }
        // Searches the flattened list from the last layout, across all pages; the first card with
        // the id wins.
        for (Card card : cards) {
            if (card.getModel() != null && card.getModel().getId() == model.getId()) {
                card.setModel(model);
                notifyCardChanged(card);
                return true;
            }
        }
        return false;
    }

    public void notifyCardChanged(Card card) {
        // Any card change rebuilds all positions and layouts of the page.
        notifyDataChanged();
    }

    private List<Card> createCards(PageInfoModel model) {
        List<Card> list = new ArrayList<Card>();
        if (model.getCards() != null) {
            for (CardInfoModel cardModel : model.getCards()) {
                Card card = createCard(cardModel);
                if (card != null) {
                    list.add(card);
                }
            }
        }
        return list;
    }

    /**
     * A card of the class registered for the model's type; null for a type with no class.
     */
    private Card createCard(CardInfoModel model) {
        // A null model gives no card.
        if (model == null) {
            return null;
        }
        CardClassRegistry registry = engine.getService(CardClassRegistry.class);
        // A type with no registered class, or no registry at all, yields null, and callers then
        // skip the model.
        Card card = registry != null ? (Card) registry.createInstance(model.getType()) : null;
        if (card == null) {
            return null;
        }
        // The parent and services are set before the model, so the card has both when it receives
        // its data.
        card.setParent(this);
        card.setServiceManager(engine);
        card.setModel(model);
        // A card created while the page is started starts at once, to match the page.
        if (isStart()) {
            card.start();
        }
        return card;
    }

    private void releaseCards(List<Card> list) {
        for (Card card : list) {
            card.destroy();
        }
    }

    /**
     * Lays the items of all cards out again and tells the list.
     */
    private void notifyDataChanged() {
        // Worked example: card A has a header and 3 items, card B has no header and 2 items, and
        // card C has a header and no items. They give position 0 for A's header, 1 to 3 for A's
        // items, 4 and 5 for B's items, and 6 for C's header: 7 items and 4 layouts.
        cards.clear();
        items.clear();
        layouts.clear();
        int position = 0;
        for (List<Card> list : pageCards) {
            for (Card card : list) {
                // The line is the card's index across all pages, in display order.
                card.setLine(cards.size());
                cards.add(card);
                CardTagItem header = card.getHeaderItem();
                if (header != null) {
                    SingleRowLayout headerLayout = new SingleRowLayout();
                    // Each header gets its own one-position row layout, placed before the card's
                    // block layout.
                    headerLayout.setOffset(1);
                    headerLayout.setItemRange(position, position);
                    layouts.add(headerLayout);
                    items.add(header);
                    position++;
                }
                List<BaseCardItem> cardItems = card.getItems();
                // A card without items adds no block layout; its header, if it has one, still
                // stays.
                if (cardItems.isEmpty()) {
                    continue;
                }
                RowLayoutBase layout = card.getBlockLayout();
                // The card's block layout covers exactly its items, right after its header.
                layout.setItemRange(position, position + cardItems.size() - 1);
                layouts.add(layout);
                items.addAll(cardItems);
                position += cardItems.size();
            }
        }
        if (listCallback != null) {
            // A copy is handed over, so clearing layouts on the next rebuild does not change what
            // the callback holds.
            listCallback.addItems(new ArrayList<RowLayoutBase>(layouts));
        }
        // The adapter is notified only after the callback has the new layouts.
        adapter.notifyDataSetChanged();
    }

    /** The name of the page (of its first model). */
    public String getTitle() {
        // Null when there is no page, or when the first page has no base.
        return !models.isEmpty() && models.get(0).getBase() != null ? models.get(0).getBase().getName() : null;
    }

    /** The id of the page (of its first model). */
    public String getKey() {
        return !models.isEmpty() && models.get(0).getBase() != null ? String.valueOf(models.get(0).getBase().getId()) : null;
    }

    /**
     * These getters return the page's own lists, not copies; changes made through them skip
     * notifyDataChanged.
     */
    public List<PageInfoModel> getModels() {
        return models;
    }

    public List<Card> getCards() {
        return cards;
    }

    public List<BaseCardItem> getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    public BaseCardItem getItem(int position) {
        // An out-of-range position gives null rather than throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    // ---- state ----

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        // False after showNoMoreData until setPageInfo resets it, even if loading more is enabled.
        return loadMoreEnabled && hasMoreData;
    }

    /** After this the page asks for no further pages. */
    public void showNoMoreData() {
        hasMoreData = false;
    }

    public void setFocusMemoryEnabled(boolean enabled) {
        this.focusMemoryEnabled = enabled;
    }

    public boolean isFocusMemoryEnabled() {
        return focusMemoryEnabled;
    }

    public void setLoopFocus(boolean loopFocus) {
        this.loopFocus = loopFocus;
    }

    public boolean isOnTop() {
        // Without a list callback, the page counts as being at its top.
        return listCallback == null || listCallback.isAtStart();
    }

    public void scrollToTop() {
        BlocksView view = getBlocksView();
        // Only moves the focus position; it does not request focus.
        if (view != null && !items.isEmpty()) {
            view.setFocusPosition(0);
        }
    }

    /**
     * Focuses the item at position pos of the page at pagePosition.
     */
    public void setItemFocus(int pagePosition, int pos, boolean focus) {
        int offset = 0;
        // offset counts the positions before the page: each card's items plus one for its header.
        // Example: an earlier page with a 3-item card that has a header and a 2-item card that has
        // none gives offset 6, so pos 1 focuses position 7.
        for (int i = 0; i < pagePosition && i < pageCards.size(); i++) {
            for (Card card : pageCards.get(i)) {
                offset += card.getItemCount() + (card.getHeaderItem() != null ? 1 : 0);
            }
        }
        BlocksView view = getBlocksView();
        // Positions past the last item are ignored.
        if (view != null && offset + pos < items.size()) {
            view.setFocusPosition(offset + pos);
            if (focus) {
                view.requestFocus();
            }
        }
    }

    /**
     * Loop focus: down on the last item goes back to the top. Other keys go to the cards.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        BlocksView view = getBlocksView();
        // Loop focus needs a key-down of DPAD_DOWN on the last position; the event is then
        // consumed, so the list does not handle it too.
        if (loopFocus && view != null && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                && !items.isEmpty() && view.getFocusPosition() == items.size() - 1) {
            scrollToTop();
            return true;
        }
        // Iterates over a copy so a card may change the page while handling the event. Only
        // started cards are asked, and the first one that handles the event ends the search.
        for (Card card : new ArrayList<Card>(cards)) {
            if (card.isStart() && card.handleKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }

    public void reload() {
        // The models are copied first because the lists are cleared before the Cards are built
        // again; every Card object is recreated from the same models.
        List<PageInfoModel> copy = new ArrayList<PageInfoModel>(models);
        for (List<Card> old : pageCards) {
            releaseCards(old);
        }
        models.clear();
        pageCards.clear();
        for (PageInfoModel model : copy) {
            models.add(model);
            pageCards.add(createCards(model));
        }
        notifyDataChanged();
    }

    @Override
    protected void onStart() {
        // Only laid-out cards are started; createCard starts later cards itself.
        for (Card card : cards) {
            card.start();
        }
    }

    @Override
    protected void onStop() {
        for (Card card : cards) {
            card.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Every card is destroyed, and all lists and extra policies are cleared; the primary
        // policy and the list callback stay.
        for (List<Card> list : pageCards) {
            releaseCards(list);
        }
        pageCards.clear();
        models.clear();
        cards.clear();
        items.clear();
        layouts.clear();
        actionPolicies.clear();
    }

    /**
     * Positions are page items; each item's view comes from the view class registered for its
     * type and is bound to the item.
     */
    public class PageAdapter extends BlocksView.Adapter<BinderViewHolder> {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            BaseCardItem item = getItem(position);
            // A missing item reports view type 0.
            return item != null ? item.getType() : 0;
        }

        @Override
        public BinderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemRegistry registry = engine.getService(ItemRegistry.class);
            ViewTypeHolder holder = registry != null ? registry.find(viewType) : null;
            // Without a registered holder, a plain empty View is used, so the list always gets a
            // view.
            View view = holder != null ? holder.createView(parent.getContext()) : new View(parent.getContext());
            return new BinderViewHolder(view);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(BinderViewHolder holder, int position) {
            BaseCardItem item = getItem(position);
            if (item == null) {
                return;
            }
            // A size of 0 or less means match the parent's width or wrap the height. Example:
            // width 0 and height 360 give MATCH_PARENT by 360.
            int width = item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
            int height = item.getHeight() > 0 ? item.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params == null) {
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            } else {
                // Existing layout params are changed in place rather than replaced.
                params.width = width;
                params.height = height;
            }
            // A header view shows its card; every other view its item.
            holder.bind(item instanceof CardTagItem ? item.getCard() : item);
            // A suspended page binds the data but does not show the view.
            if (!suspended) {
                holder.show();
            }
        }
    }

    /**
     * The one listener of the list's events; hands each event to the page's policies.
     */
    public class BlocksViewListener extends BlocksView.OnScrollListener implements
            View.OnAttachStateChangeListener,
            BlocksView.OnFirstLayoutListener,
            BlocksView.OnFocusPositionChangedListener,
            BlocksView.OnItemClickListener,
            BlocksView.OnItemFocusChangedListener,
            BlocksView.OnItemStateChangeListener,
            BlocksView.OnLayoutFinishedListener,
            BlocksView.OnMoveToTheBorderListener,
            BlocksView.OnFocusSearchListener,
            BlocksView.OnFocusLostListener {

        /**
         * Every callback of this listener forwards the event to all policies in order, the primary
         * policy first.
         */
        @Override
        public void onScrollStart(ViewGroup parent) {
            for (ActionPolicy p : policies()) {
                p.onScrollStart(parent);
            }
        }

        @Override
        public void onScrollStop(ViewGroup parent) {
            for (ActionPolicy p : policies()) {
                p.onScrollStop(parent);
            }
        }

        @Override
        public void onScroll(ViewGroup parent, int scrollPos) {
            for (ActionPolicy p : policies()) {
                p.onScroll(parent, scrollPos);
            }
        }

        /**
         * Window attach and detach need no action; item attach and detach below drive show and
         * hide.
         */
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }

        @Override
        public void onFirstLayout(ViewGroup parent) {
            for (ActionPolicy p : policies()) {
                p.onFirstLayout(parent);
            }
        }

        @Override
        public void onLayoutFinished(ViewGroup parent) {
            for (ActionPolicy p : policies()) {
                p.onLayoutFinished(parent);
            }
        }

        @Override
        public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
            for (ActionPolicy p : policies()) {
                p.onFocusPositionChanged(parent, position, hasFocus);
            }
        }

        @Override
        public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
            for (ActionPolicy p : policies()) {
                p.onItemClick(parent, holder);
            }
        }

        @Override
        public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
            for (ActionPolicy p : policies()) {
                p.onItemFocusChanged(parent, holder, hasFocus);
            }
        }

        @Override
        public void onItemAttached(ViewGroup parent, BlocksView.ViewHolder holder) {
            // An attached view is shown unless the page is suspended; a detached view is always
            // hidden.
            if (holder instanceof BinderViewHolder && !suspended) {
                ((BinderViewHolder) holder).show();
            }
            for (ActionPolicy p : policies()) {
                p.onItemAttached(parent, holder);
            }
        }

        @Override
        public void onItemDetached(ViewGroup parent, BlocksView.ViewHolder holder) {
            if (holder instanceof BinderViewHolder) {
                ((BinderViewHolder) holder).hide();
            }
            for (ActionPolicy p : policies()) {
                p.onItemDetached(parent, holder);
            }
        }

        @Override
        public void onMoveToTheBorder(ViewGroup parent, View view, int direction) {
            for (ActionPolicy p : policies()) {
                p.onMoveToTheBorder(parent, view, direction);
            }
        }

        @Override
        public View onFocusSearch(ViewGroup parent, View focused, View child, int direction) {
            // The first policy that returns a view decides the focus; the result is null when no
            // policy returns one.
            for (ActionPolicy p : policies()) {
                View v = p.onFocusSearch(parent, focused, child, direction);
                if (v != null) {
                    return v;
                }
            }
            return null;
        }

        @Override
        public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {
            for (ActionPolicy p : policies()) {
                p.onFocusLost(parent, holder);
            }
        }
    }
}
