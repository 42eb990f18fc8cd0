/*
 * Ties a Page to a BlocksView and serves shared objects to it by class. create builds a factory,
 * lets it construct the engine and fill the service map with its registries and Context, then
 * makes the Page with this engine as its ServiceLocator. bindBlocksView later wires the view: it
 * installs the page adapter if none is set, gives the page a callback that forwards row layouts to
 * the view's layout manager, applies fixed view settings and routes view events to the page's
 * listener. The data, focus and lifecycle methods pass straight through to the page.
 */
package com.norlelor.video.lib.share.uikit2;

import android.content.Context;
import android.util.Log;

import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.lib.share.uikit2.callback.ListCallbacks;
import com.norlelor.video.lib.share.uikit2.callback.ServiceLocator;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.page.Page;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiKitEngine implements ServiceLocator {

    private Map<Class<?>, Object> services = new HashMap<>();
    private Page page;
    private BlocksView blocksView;
    public UiKitFactory factory;

    public static UiKitEngine create(Context context) {
        UiKitFactory factory = UiKitFactory.create(context);
        final UiKitEngine engine = factory.createEngine();
        // init runs after createEngine has registered the services, so they can already be looked
        // up when the Page is constructed.
        engine.init(factory);
        return engine;
    }

    private void init(UiKitFactory factory) {
        this.factory = factory;
        this.page = new Page(this);
    }

    public UiKitFactory getFactory() {
        return factory;
    }

    public Page getPage() {
        return page;
    }

    public void bindBlocksView(BlocksView blocksView) {
        this.blocksView = blocksView;
        // An adapter already set on the view is kept; the page adapter is installed only on a view
        // that has none.
        if (blocksView.getAdapter() == null) {
            blocksView.setAdapter(page.getAdapter());
        }
        BlocksCallback blocksCallback = new BlocksCallback();
        page.setListCallback(blocksCallback);
        // Configuration and listener setup read the blocksView field, so it must be assigned
        // before these calls.
        configureBlocksView();
        setupListeners();
    }

    private void setupListeners() {
        // All eleven event hooks on the view are served by page.getBlocksViewListener().
        blocksView.setOnScrollListener(page.getBlocksViewListener());
        blocksView.setOnItemClickListener(page.getBlocksViewListener());
        blocksView.setOnItemFocusChangedListener(page.getBlocksViewListener());
        blocksView.setOnItemStateChangeListener(page.getBlocksViewListener());
        blocksView.setOnFirstLayoutListener(page.getBlocksViewListener());
        blocksView.setOnFocusPositionChangedListener(page.getBlocksViewListener());
        blocksView.setOnMoveToTheBorderListener(page.getBlocksViewListener());
        blocksView.addOnAttachStateChangeListener(page.getBlocksViewListener());
        blocksView.setOnFocusLostListener(page.getBlocksViewListener());
        blocksView.setOnLayoutFinishedListener(page.getBlocksViewListener());
        blocksView.setOnFocusSearchListener(page.getBlocksViewListener());
    }

    private void configureBlocksView() {
        // Turning off child and padding clipping lets item views draw outside their own bounds and
        // into the padding.
        blocksView.setClipChildren(false);
        blocksView.setClipToPadding(false);
        blocksView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_EDGE);
        blocksView.setFocusMode(1);
        blocksView.setScrollRoteScale(1.7f, 1.5f, 2.8f);
        blocksView.setQuickFocusLeaveForbidden(true);
        blocksView.setWillNotDraw(false);
        blocksView.setFocusLoop(83);
        blocksView.setExtraPadding(ResourceUtils.scalePx(300));
        blocksView.getLayoutManager().setExtraLayoutEnabled(true);
    }

    public <T> void registerService(Class<T> clazz, T service) {
        services.put(clazz, service);
    }

    @Override
    public <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        // Returns null for a class that was never registered, or for any class after destroyEngine
        // has cleared the map.
        return service == null ? null : clazz.cast(service);
    }

    public void setPageInfo(PageInfoModel model) {
        page.setPageInfo(model);
    }

    public void setPageInfoAt(PageInfoModel model, int pagePosition) {
        page.setPageInfoAt(model, pagePosition);
    }

    public void appendPageInfo(PageInfoModel model) {
        page.addPage(model);
    }

    public void removePage(PageInfoModel model) {
        page.removePage(model);
    }

    public void updateCard(CardInfoModel model) {
        page.updateCard(model);
    }

    public void setCardInfo(CardInfoModel model) {
        page.setCardInfo(model);
    }

    public void setCardInfoAt(int pagePosition, CardInfoModel model) {
        page.setCardInfoAt(pagePosition, model);
    }

    public void setItemFocus(int pagePosition, int pos, boolean focus) {
        page.setItemFocus(pagePosition, pos, focus);
    }

    public void startEngine() {
        Log.d("UIKitEngine", "start");
        page.start();
    }

    public void stopEngine() {
        Log.d("UIKitEngine", "stop");
        page.stop();
    }

    public void destroyEngine() {
        Log.d("UIKitEngine", "destroy");
        page.destroy();
        // Services are cleared only after page.destroy returns; from then on getService returns
        // null for every class.
        services.clear();
    }

    public void reload() {
        page.reload();
    }

    public int getIdentity() {
        return System.identityHashCode(this);
    }

    /**
     * Reads the outer blocksView field on each call, so it acts on the view most recently passed
     * to bindBlocksView.
     */
    public class BlocksCallback implements ListCallbacks.ListCallback {

        @Override
        public void addItems(List<RowLayoutBase> items) {
            blocksView.getLayoutManager().setLayouts(items);
        }

        @Override
        public BlocksView getBlocksView() {
            return blocksView;
        }

        @Override
        public boolean isAtStart() {
            // Reports the start only when adapter position 0 is attached and the layout manager
            // also says it is at the top; position 0 merely being attached is not enough.
            if (blocksView.getFirstAttachedPosition() == 0) {
                return blocksView.getLayoutManager().isAtTop();
            }
            return false;
        }
    }

    public void setSuspended(boolean suspended) {
        page.setSuspended(suspended);
    }
}
