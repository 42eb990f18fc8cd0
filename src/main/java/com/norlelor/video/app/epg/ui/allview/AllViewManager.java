/*
 * Drives the all-view page: it binds a UiKitEngine to the BlocksView, loads one card, and keeps
 * the header title, the loading view and the page-show report in step with that card. loadData
 * shows a carried CardInfoModel directly. Otherwise it starts a HomeDataLoader, whose results
 * arrive as sticky EventBus events on a background thread and are replayed on the main thread.
 * usingLocalCard and hasFetchedData are shared by the event handler, the reconnect callback and
 * resume to decide whether to ignore an event, reload or reset. init must come first and destroy
 * last.
 */
package com.norlelor.video.app.epg.ui.allview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.common.NetworkMonitor;
import com.norlelor.video.lib.framework.core.network.check.NetworkChecker;
import com.norlelor.video.lib.framework.core.network.check.callback.NetworkStateCallback;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.ProgressBarItem;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;
import com.norlelor.video.lib.share.uikit2.UiKitEngine;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.loader.DataLoader;
import com.norlelor.video.lib.share.uikit2.loader.HomeDataLoader;
import com.norlelor.video.lib.share.uikit2.loader.UikitEvent;
import com.norlelor.video.lib.share.uikit2.loader.data.PageRequestParams;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllViewManager {
    /**
     * Static, yet every constructor rewrites it with its own hash, so ConnectionListener and all
     * instances log under the tag of the latest manager.
     */
    private static String TAG = "AllViewManage";
    private Context context;
    private AllViewInfoModel infoModel;
    /**
     * Main-looper handler that lets background loader events touch views; destroy sets it to null.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressBarItem loadingView;
    private TextView titleView;
    private CardFocusHelper focusHelper;
    private AllViewFocusListener focusListener;
    /**
     * True until the first resume ends, so that resume does not reload the local card or report
     * the page show again on the first showing.
     */
    private boolean firstLoad = true;
    private NetworkMonitor connectionHelper;

    private BlocksView blocksView;
    private DataLoader dataLoader;
    private UiKitEngine uikitEngine;

    /**
     * if data load by sourceId and CardID. please check {@link #loadFromNetwork()}
     */
    private boolean hasFetchedData;

    /**
     * if data load by LocalCard. please check {@link #loadLocalCard()}
     */
    private boolean usingLocalCard = false;
    private CardInfoModel currentCard;
    private String cardTitle;
    private View rootView;

    public AllViewManager(Context context, View rootView, AllViewInfoModel infoModel) {
        TAG = "AllViewManage@" + Integer.toHexString(hashCode());
        this.context = context;
        this.rootView = rootView;
        this.infoModel = infoModel;
        LogUtils.d(TAG, "newInstance AllViewManage(), mContext=" + this.context + ",mInfoModel=" + this.infoModel);
    }

    public void init() {
        initViews();
        loadData();
    }

    private void initViews() {
        loadingView = (ProgressBarItem) rootView.findViewById(R.id.epg_all_view_loading_view);
        loadingView.setText(ResourceUtils.getString(R.string.album_list_loading));
        blocksView = (BlocksView) rootView.findViewById(R.id.epg_all_view);
        titleView = (TextView) rootView.findViewById(R.id.epg_allview_title);
        blocksView.setPadding(0, ResourceUtils.scalePx(60), 0, ResourceUtils.scalePx(60));
        focusHelper = new CardFocusHelper(rootView.findViewById(R.id.epg_card_focus));
        focusHelper.setFocusMode(2);
        ViewGroup.LayoutParams layoutParams = blocksView.getLayoutParams();
        // use the list's top margin for the focus helper
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            final int marginTop = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
            focusHelper.setTopMargin(marginTop);
        }
        // Registered before loadData starts the loader; because the subscriber is sticky, an event
        // posted earlier is still delivered on registration.
        EventBus.getDefault().register(this);
        uikitEngine = UiKitEngine.create(context);
        uikitEngine.bindBlocksView(blocksView);
        uikitEngine.getPage().setLoadMoreEnabled(false);
        uikitEngine.getPage().setFocusMemoryEnabled(true);
        // The policy starts the engine and takes focus on first layout.
        uikitEngine.getPage().setActionPolicy(new AllViewActionPolicy(uikitEngine));
    }

    public UiKitEngine getUikitEngine() {
        return uikitEngine;
    }

    private void reportPageShow() {
        sendPageShowPingback();
    }

    private void sendPageShowPingback() {
        // block stays null until a card is current; the other fields are fixed values for this
        // page.
        String block = null;
        if (currentCard != null) {
            block = "card_" + currentCard.getName();
        }
        ServiceManager.getPingbackFactory().createPingback(HomePingbackType.ShowPingback.ALLVIEW_PAGE_SHOW_PINGBACK)
                .addItem("qtcurl", "all_universal")
                .addItem("block", block)
                .addItem("c1", "")
                .addItem("qpid", "")
                .post();

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onUikitEvent(final UikitEvent event) {
        // Local copies are taken because destroy may null these fields on the main thread while
        // this runs on a background thread.
        final UiKitEngine engine = uikitEngine;
        final Handler handler = mainHandler;
        if (engine == null || handler == null) {
            return;
        }
        LogUtils.d(TAG, "eventbus, uikitEngineId=", event.engineId, ",mEngine.getId() = ", engine.getIdentity());
        // check engine id
        if (event.engineId != engine.getIdentity()) {
            return;
        }
        // A local-card page starts no loader, so any loader event is ignored.
        if (usingLocalCard) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread because destroy may have run between post and
                // run.
                if (uikitEngine == null) {
                    return;
                }
                LogUtils.d(TAG, "eventbus, receive loader event: ", event);
                handleLoaderEvent(event);
            }
        });
    }

    private void handleLoaderEvent(final UikitEvent event) {
        switch (event.eventType) {
            case 32: // cards set
                LogUtils.d(TAG, "onUikitEvent loader_set_cards,sourceId = ", event.sourceId, " pageNo = ", event.pageNo,
                        " pageInfoModel = ", event.pageInfoModel);
                // On an empty result the loading view stays up and hasFetchedData is cleared, so a
                // later reconnect reloads; a toast appears only if the check finds no network.
                if (event.pageInfoModel == null || ListUtils.isEmpty(event.pageInfoModel.getCards())) {
                    showLoading();
                    hasFetchedData = false;
                    NetworkChecker.getInstance().checkNetwork(new NetworkStateCallback() {
                        @Override
                        public void onStateResult(int state) {
                            boolean networkAvaliable = NetworkUtils.isNetworkAvaliable();
                            LogUtils.e(TAG, "onUikitEvent loader_set_cards,checkNetWork,state = ", state, " networkAvaliable = ", networkAvaliable);
                            if (!networkAvaliable) {
                                ToastUtils.showToast(ResourceUtils.getAppContext(), R.string.result_no_net, 4000);
                            }
                        }
                    });
                    return;
                }

                // set page data
                hasFetchedData = true;
                LogUtils.d(TAG, "setData, Engine id:", uikitEngine.getIdentity(), " mSourceId = ", infoModel.getSourceId());
                // Only the first card is used; its title is copied to titleView and cleared on the
                // model before the page is set.
                currentCard = event.pageInfoModel.getCards().get(0);
                if (currentCard != null) {
                    final String title = currentCard.getTitle();
                    titleView.setText(title);
                    currentCard.setTitle("");
                }

                uikitEngine.setPageInfo(event.pageInfoModel);
                hideLoading();
                reportPageShow();
                break;
            case 33: // cards appended
                LogUtils.d(TAG, "onUikitEvent loader_add_cards,sourceId = ", event.sourceId, ",pageNo = ", event.pageNo, "pageInfoModel = ", event.pageInfoModel);
                // Adds cards to the page already set without changing the title, loading view or
                // report.
                uikitEngine.appendPageInfo(event.pageInfoModel);
                break;
            default:
                break;
        }
    }

    /**
     * A carried card model wins over the ids; with neither, only an error is logged and nothing is
     * loaded.
     */
    private synchronized void loadData() {
        LogUtils.d(TAG, "loadData, Engine id:", uikitEngine.getIdentity(), " mSourceId = ", infoModel.getSourceId(),
                " mSuccessFetchedData = ", hasFetchedData);
        String sourceId = infoModel.getSourceId();
        String cardId = infoModel.getCardId();
        if (infoModel.getCardInfoModel() != null) {
            usingLocalCard = true;
            loadLocalCard();
        } else if (!TextUtils.isEmpty(sourceId) && !TextUtils.isEmpty(cardId)) {
            usingLocalCard = false;
            loadFromNetwork();
        } else {
            LogUtils.e(TAG, "loadData illegal infomodel = ", infoModel);
        }
    }

    /**
     * load local card
     */
    private void loadLocalCard() {
        // Runs at init and again on each later resume, so the title is captured only once. After
        // the first pass clears card's title, a second capture would fall back to the card name.
        CardInfoModel card = infoModel.getCardInfoModel();
        currentCard = card;
        if (TextUtils.isEmpty(cardTitle)) {
            cardTitle = TextUtils.isEmpty(card.getTitle()) ? card.getName() : card.getTitle();
        }
        card.setTitle("");
        normalizeItemTypes(card);
        final String title = cardTitle;
        PageInfoModel pageInfoModel = new PageInfoModel();
        List<CardInfoModel> cards = new ArrayList<>(1);
        cards.add(card);
        pageInfoModel.setCards(cards);
        uikitEngine.setPageInfo(pageInfoModel);

        // The item count is read from the engine's page cards after a 50 ms delay; for example,
        // title "Movies" with 12 items becomes "Movies 12个", and zero items clears the header.
        uikitEngine.getPage().getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                int itemsSize = 0;
                if (!ListUtils.isEmpty(uikitEngine.getPage().getCards())) {
                    itemsSize = ListUtils.getCount(uikitEngine.getPage().getCards().get(0).getItems());
                }
                String text = itemsSize > 0 ? new StringBuilder(title).append(" ").append(itemsSize).append("个").toString() : null;
                titleView.setText(text);
            }
        }, 50L);
        reportPageShow();
    }

    /**
     * items of type 247 do not draw focus or lay out correctly here, so they are reset to the default type.
     *
     * @param cardInfoModel
     */
    private void normalizeItemTypes(CardInfoModel cardInfoModel) {
        if (cardInfoModel == null || ListUtils.isEmpty(cardInfoModel.getRows())) {
            return;
        }
        for (Row row : cardInfoModel.getRows()) {
            if (row == null || ListUtils.isEmpty(row.getItems())) {
                continue;
            }
            for (ItemInfoModel itemInfo : row.getItems()) {
                if (itemInfo == null || itemInfo.getType() != 247) {
                    continue;
                }
                itemInfo.setType(0);// 0, default.
            }
        }
    }

    private void loadFromNetwork() {
        // Does nothing once data has arrived. The loader is built and registered once per manager
        // with three retries, and later calls only restart it.
        if (!hasFetchedData) {
            showLoading();
            int retryCount = 3;
            if (dataLoader == null) {
                PageRequestParams params = PageRequestParams.create()
                        .setRetryCount(retryCount)
                        .setPageId(infoModel.getSourceId())
                        .setEngineId(uikitEngine.getIdentity())
                        .setVip(infoModel.isVip())
                        .setCardId(StringUtils.parse(infoModel.getCardId(), 0))
                        .setUseHistory(true);
                dataLoader = new HomeDataLoader(params);
                dataLoader.register();
            }
            dataLoader.start();
        }
    }

    private void showLoading(){
        LogUtils.d(TAG, "showLoading");
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading(){
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void start() {
    }

    public void resume() {
        // reset card if local
        if (!firstLoad && usingLocalCard) {
            loadLocalCard();
        }

        if (uikitEngine != null) {
            uikitEngine.startEngine();
        }

        if (connectionHelper == null) {
            connectionHelper = new NetworkMonitor(context);
        }
        // A new listener is registered on every resume and unregistered in pause; it holds the
        // manager through a WeakReference so the monitor does not keep it reachable.
        connectionHelper.register(new ConnectionListener(this));

        if (focusListener != null) {
            focusListener.attach(blocksView);
        }
        // report show and set focus
        if (!firstLoad) {
            reportPageShow();
            final View itemView = blocksView.getFocusView();
            int position = blocksView.getViewPosition(itemView);
            if (focusListener != null) {
                focusListener.onFocusPositionChanged(blocksView, position, true);
            }
        }
        firstLoad = false;
    }

    /**
     * Reloads only when connectivity changed, the page is network-backed and no data has arrived
     * yet, for example after an empty loader result.
     */
    private static class ConnectionListener implements NetworkMonitor.Callback {
        private WeakReference<AllViewManager> managerRef;

        public ConnectionListener(AllViewManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onConnected(boolean isChanged) {
            final AllViewManager manager = managerRef.get();
            if (manager == null) {
                return;
            }

            LogUtils.d(AllViewManager.TAG, "onConnected() isChanged = ", isChanged, " mSuccessFetchedData = ", manager.hasFetchedData);
            if (isChanged && !manager.usingLocalCard && !manager.hasFetchedData) {
                // reload data from Remote
                manager.loadData();
            }
        }
    }

    public void pause() {
        if (connectionHelper != null) {
            connectionHelper.unregister();
        }
        // Passes the holder that had focus when pausing to the focus listener as lost focus.
        final View itemView = blocksView.getFocusView();
        BlocksView.ViewHolder focusHolder = blocksView.getViewHolderByPosition(blocksView.getViewPosition(itemView));
        if (focusListener != null) {
            focusListener.onFocusLost(blocksView, focusHolder);
        }
    }

    public void stop() {
        // Stops the engine; resume starts it again.
        uikitEngine.stopEngine();
    }

    public void destroy() {
        connectionHelper = null;
        // Pending posts are removed and the handler nulled first, so onUikitEvent returns early
        // for events that still arrive; then the bus, focus helper, loader and engine are
        // released.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        EventBus.getDefault().unregister(this);
        focusHelper.release();
        if (dataLoader != null) {
            dataLoader.unregister();
            dataLoader = null;
        }
        uikitEngine.destroyEngine();
        uikitEngine = null;
    }
}
