/*
 * Home page loader. start either announces that an update is needed or queues the first load
 * directly on the handler. handleEvent routes numeric request types to the card loader or the
 * model loader. Events reach handleEvent only through the filtering in onGetEvent, except for the
 * initial type 1 request.
 */
package com.norlelor.video.lib.share.uikit2.loader;

import android.os.Message;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.loader.data.PageRequestParams;

public class HomeDataLoader extends AbstractDataLoader {
    public HomeDataLoader(PageRequestParams params) {
        super(params);
    }

    @Override
    public void start() {
        active = true;
        dispatchInitialLoad();
    }


    @Override
    public void updateSetting(PageRequestParams params) {
        // Swaps the parameters and passes them to both helpers; the handler thread chosen in the
        // constructor stays the same.
        setting = params;
        cardLoader.setPageInfo(params);
        modelLoader.setPageInfo(params);
    }

    private void dispatchInitialLoad() {
        // While an update is needed, onGetEvent would drop every event, so only a type 32 event is
        // posted for the screen. Otherwise a type 1 request is sent straight to the handler,
        // bypassing EventBus.
        if (setting.isNeedUpdate()) {
            LoadRequest request = new LoadRequest();
            request.pageIndex = setting.getPageIndex();
            request.type = 32;
            request.pageId = setting.getPageId();
            request.position = 0;
            request.page = null;
            postEvent(request);
        } else {
            LoadRequest request = new LoadRequest();
            request.pageIndex = setting.getPageIndex();
            request.type = 1;
            request.priority = 1;
            request.pageId = setting.getPageId();
            Message msg = Message.obtain();
            msg.obj = request;
            handler.sendMessage(msg);
        }
    }

    public void requestRefresh() {
        // Does nothing once the retry count is 3. A posted type 83 request that comes back through
        // onGetEvent clears the model loader's page cache.
        if (setting.getRetryCount() == 3) return;
        LoadRequest request = new LoadRequest();
        request.type = 83;
        request.priority = 2;
        request.pageId = setting.getPageId();
        request.pageIndex = setting.getPageIndex();
        postEvent(request);
    }

    @Override
    protected void handleEvent(LoadRequest event) {
        switch (event.type) {
            case 1:
                cardLoader.updateApp(event);
                break;
            case 16:
                cardLoader.updateAdvertisement(event);
                // The card loader is released unless the request came from the loader itself.
                if (!"loader".equals(event.source)) {
                    cardLoader.release();
                }
                break;
            case 17:
                cardLoader.updateRecord(event);
                break;
            case 18:
                cardLoader.updateCarouselHistory(event);
                break;
            case 48:
                // Skips the update when playback is in home and the page size is 50001.
                if (AppRuntimeEnv.get().isPlayInHome() && 50001 == setting.getPageSize()) {
                    LogUtils.d("UikitDataLoader2", "carousel is playing,no update home carousel tab");
                    break;
                }
                cardLoader.updateAt(event, -1);
                break;
            case 50:
            case 66:
                modelLoader.updateApp(event);
                break;
            case 67:
                modelLoader.updateAdvertisement(event);
                break;
            case 68:
                modelLoader.updateRecord(event);
                break;
            case 81:
                modelLoader.updateCarouselHistory(event);
                break;
            case 83:
                modelLoader.clearPageCache(event);
                break;
            case 84:
                cardLoader.clearPageCache(event);
                break;
            case 85:
                cardLoader.release();
                break;
        }
    }
}
