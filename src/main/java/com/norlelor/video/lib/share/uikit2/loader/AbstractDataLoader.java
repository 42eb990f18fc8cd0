/*
 * Receives sticky LoadRequest events from EventBus, filters them for this loader's page, and
 * queues a new LoadRequest built from each one on a Handler whose looper thread runs the
 * subclass's handleEvent. Pages that use history get a private HandlerThread. All other loaders
 * share one static thread, so their events run one after another. Events start flowing only after
 * register and while active is true; unregister4 detaches the loader and, for history pages,
 * clears the queue and stops the private thread. cardLoader and modelLoader hold this loader and
 * the same setting object.
 */
package com.norlelor.video.lib.share.uikit2.loader;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.uikit2.cache.CardCache;
import com.norlelor.video.lib.share.uikit2.cache.PageDataCache;
import com.norlelor.video.lib.share.uikit2.loader.data.PageRequestParams;
import com.norlelor.video.lib.share.uikit2.loader.impl.DataLoaderImpl;
import com.norlelor.video.lib.share.uikit2.loader.impl.RefreshScheduler;
import com.norlelor.video.lib.share.uikit2.loader.impl.SimpleUpdateAction;
import com.norlelor.video.lib.share.uikit2.loader.contract.CardUpdateAction;
import com.norlelor.video.lib.share.uikit2.loader.contract.UpdateAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractDataLoader implements DataLoader {
    /**
     * Looper shared by every loader without history; it is started once in the static block and
     * never stopped by this class.
     */
    private static HandlerThread staticThread = new HandlerThread("UikitDataLoader-StaticThread");

    static {
        staticThread.start();
    }

    /**
     * Exists only when setting.isUseHistory() is true, and is set back to null by unregister4.
     */
    private HandlerThread singleThread = null;

    /**
     * Can become null after unregister4 on history pages, which is why onGetEvent checks it before
     * sending.
     */
    DataHandler handler;

    PageRequestParams setting;

    UpdateAction cardLoader;

    CardUpdateAction modelLoader;

    private PageDataCache statsReporter = PageDataCache.getInstance();

    /**
     * Gate for onGetEvent: every event is dropped while this is false; reset clears it and
     * subclasses set it in start.
     */
    protected boolean active = false;

    AbstractDataLoader(PageRequestParams params) {
        // A null params object falls back to default parameters instead of failing, so setting is
        // never null after construction.
        if (params == null) {
            LogUtils.e("UikitDataLoader2", "Setting is null!");
            setting = PageRequestParams.create();
        } else {
            setting = params;
        }
        // Marks a refresh as started for this page index and id before any event can be handled.
        RefreshScheduler.getInstance().startRefresh(setting.getPageIndex(), setting.getPageId());
        if (setting.isUseHistory()) {
            singleThread = new HandlerThread("UikitDataLoader-SingleThread");
            singleThread.start();
            handler = new DataHandler(singleThread.getLooper());
        } else {
            handler = new DataHandler(staticThread.getLooper());
        }
        // Both helpers keep a reference to setting, so a subclass that replaces setting must also
        // pass the new one to them.
        cardLoader = new DataLoaderImpl(this, setting);
        modelLoader = new SimpleUpdateAction(this, setting);
    }

    @Override
    public void register() {
        register4();
    }

    @Override
    public void unregister() {
        unregister4();
    }

    @Override
    public void register4() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void postEvent(LoadRequest request) {
        // The screen reads the answer under its own names and only for its own engine.
        request.eventType = request.type;
        request.pageInfoModel = request.pageInfo;
        request.cardInfoModel = request.card;
        request.uikitEngineId = setting.getEngineId();
        // Sticky, so a subscriber that registers later still receives the most recent request.
        EventBus.getDefault().postSticky(request);
        // Types 32 and 33 are also wrapped in a UikitEvent carrying the engine id.
        if (request.type == 32 || request.type == 33) {
            EventBus.getDefault().postSticky(new UikitEvent(request, setting.getEngineId()));
        }
    }

    @Override
    public PageRequestParams getSetting() {
        return setting;
    }

    /**
     * Because the subscription is sticky, registering immediately delivers the last LoadRequest;
     * BACKGROUND mode keeps this work off the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onGetEvent(LoadRequest request) {
        if (!active) {
            return;
        }
        // Push events only need a matching page id; they skip the page index and needUpdate checks
        // below.
        if (request != null && "from_push".equals(request.source)) {
            if (request.pageId != null && request.pageId.equals(setting.getPageId()) && handler != null) {
                LoadRequest event = new LoadRequest(request);
                Message msg = Message.obtain();
                msg.obj = event;
                handler.sendMessage(msg);
            }
            return;
        }
        // Drops events for other page indexes and every event while the setting still needs an
        // update.
        if (request == null
                || request.pageIndex != setting.getPageIndex()
                || setting.isNeedUpdate()) {
            return;
        }

        if (request.type == 17) {
            if (request.page == null) {
                Log.d("UikitDataLoader2", "Discard the event, because the page is null");
                return;
            }

            // Drops a page that is already loaded: for example, with page_index 2 and a count of
            // 3, the third page is already in place.
            if (cardLoader.getCount() == request.page.getBase().getPage_index() + 1) {
                Log.d("UikitDataLoader2", "Discard the event, because the page number "
                        + cardLoader.getCount() + " has been loaded");
                return;
            }
        }
        if (handler == null) return;
        LoadRequest event = new LoadRequest(request);
        Message msg = Message.obtain();
        msg.obj = event;
        handler.sendMessage(msg);
    }

    @Override
    public void unregister4() {
        EventBus.getDefault().unregister(this);
        // Only history pages own a thread; the shared static thread keeps running for the other
        // loaders.
        if (setting.isUseHistory()) {
            if (handler != null) {
                // Clears pending messages so that handleEvent does not run after unregistering.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (singleThread != null) {
                singleThread.interrupt();
                // quitSafely (API 18 and later) still delivers messages already due; quit drops
                // everything still queued.
                if (Build.VERSION.SDK_INT >= 18) {
                    singleThread.quitSafely();
                } else {
                    singleThread.quit();
                }
                singleThread = null;
            }
        }
    }

    public DataHandler getHandler() {
        return handler;
    }

    /**
     * Stops accepting events and removes this page's cached data from PageDataCache and, under the
     * integer-parsed page id, from CardCache.
     */
    public void reset() {
        active = false;
        statsReporter.removePagesUpTo(setting.getRetryCount(), setting.getPageId(), 1, setting.getPageIndex());
        CardCache.removePage(StringUtils.parseInt(setting.getPageId()));
    }

    public void releaseCards() {
        if (cardLoader != null) {
            cardLoader.stop();
        }
    }

    /**
     * Runs on whichever looper it is given; it ignores any message whose obj is null.
     */
    public class DataHandler extends Handler {
        public DataHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadRequest item = (LoadRequest) msg.obj;
            if (item != null) {
                handleEvent(item);
            }
        }
    }

    /**
     * Called on the handler's looper thread, one request at a time per looper.
     */
    protected abstract void handleEvent(LoadRequest request);
}
