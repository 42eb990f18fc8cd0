/*
 * Reads the launch extras into a SoloTabInfoModel, builds the header, binds the card engine to the
 * blocks view, and starts a loader for the page id. The loader's results arrive as UikitEvents on
 * the event bus; only those tagged with this engine's identity are applied, and they are applied
 * on the main thread. The lifecycle calls come in pairs: onStart and onStop drive the header and
 * the engine, and onDestroy unregisters both listeners before it destroys the engine and nulls it.
 */
package com.norlelor.video.app.epg.ui.solotab;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.uikit2.UiKitEngine;
import com.norlelor.video.lib.share.uikit2.loader.HomeDataLoader;
import com.norlelor.video.lib.share.uikit2.loader.UikitEvent;
import com.norlelor.video.lib.share.uikit2.loader.data.PageRequestParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One home tab, or one page of cards, as a screen of its own (started by SoloTabLauncher): the
 * tab's header and action bar, and the page ("page_id") loaded from the API into the card engine.
 */
public class SoloTabActivity extends QBaseActivity implements SoloTabCallback {
    /**
     * Bound to the main looper so that events, which arrive on a background thread, can reach the
     * engine and the views safely.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SoloTabInfoModel tabInfo;
    private SoloTabHeaderView headerView;
    private UiKitEngine engine;
    private HomeDataLoader dataLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_solotab);
        tabInfo = new SoloTabInfoModel();
        tabInfo.setPageEntryName(getIntent().getStringExtra("page_id"));
        tabInfo.setTabName(getIntent().getStringExtra("tab_name"));
        tabInfo.setChannelId(getIntent().getStringExtra("channel_id"));
        tabInfo.setFrom(getIntent().getStringExtra("from"));
        // A fresh event id for each visit, kept in the model for reporting.
        tabInfo.setE(PingBackUtils.createEventId());
        headerView = new SoloTabHeaderView(this, findViewById(R.id.epg_solotab_root), tabInfo, this);

        engine = UiKitEngine.create(this);
        engine.bindBlocksView((BlocksView) findViewById(R.id.epg_solotab_blocks));
        // Paging on scroll is switched off, so page content comes from the loader's events.
        engine.getPage().setLoadMoreEnabled(false);
        // Registered before the loader starts so that its events, including sticky ones posted
        // earlier, are delivered here.
        EventBus.getDefault().register(this);
        // Retries up to 3 times. The engine identity tags the loader's events, so onUikitEvent can
        // pick out its own.
        dataLoader = new HomeDataLoader(PageRequestParams.create().setRetryCount(3)
                .setPageId(tabInfo.getPageEntryName()).setEngineId(engine.getIdentity()));
        dataLoader.register();
        dataLoader.start();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onUikitEvent(final UikitEvent event) {
        // A first filter on the background thread drops events for other engines and any that
        // arrive after onDestroy has nulled engine.
        if (engine == null || event.engineId != engine.getIdentity()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, because onDestroy may null engine between the
                // post and the run.
                if (engine == null || event.pageInfoModel == null) {
                    return;
                }
                // Type 32 replaces the engine's page info and type 33 appends to it. Any other
                // type is ignored.
                if (event.eventType == 32) {
                    engine.setPageInfo(event.pageInfoModel);
                } else if (event.eventType == 33) {
                    engine.appendPageInfo(event.pageInfoModel);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        headerView.start();
        engine.startEngine();
    }

    @Override
    protected void onStop() {
        // Mirrors onStart: the header and the engine stop before the superclass call.
        headerView.stop();
        engine.stopEngine();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before destroying, so no new event can reach a destroyed engine. The
        // null check inside the posted runnable covers events already queued.
        EventBus.getDefault().unregister(this);
        dataLoader.unregister();
        engine.destroyEngine();
        engine = null;
        super.onDestroy();
    }

    public UiKitEngine getUikitEngine() {
        return engine;
    }

    /** The page gets the keys first. */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        return engine.getPage().handleKeyEvent(event) || super.handleKeyEvent(event);
    }
}
