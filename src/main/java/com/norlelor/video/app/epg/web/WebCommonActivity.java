/*
 * Hosts a web page in a custom web view, either in plain page mode or in a play mode where a
 * SubjectController drives playback alongside the page. Mode, page info and URL come from the
 * launching intent. onCreate and reloadFromIntent run the same setup sequence (data, window theme,
 * web view, multi-screen controller, JS bindings), so a new intent rebuilds the page in place.
 * Lifecycle, key, activity-result and voice events reach the controller only while play mode is on
 * and a controller exists. releasePlayer tears the controller down on the UI thread and returns
 * the activity to page mode. CacheStore calls are delegated to a player pingback context.
 */
package com.norlelor.video.app.epg.web;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.norlelor.cache.CacheValue;
import com.norlelor.cache.CacheStore;
import com.norlelor.cache.ValueLookup;
import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.web.callback.WebTaskCallback;
import com.norlelor.video.app.epg.web.callback.WebCallbackImpl;
import com.norlelor.video.app.epg.web.listener.IntentListener;
import com.norlelor.video.app.epg.web.listener.WebExitListener;
import com.norlelor.video.app.epg.web.listener.WebPageListener;
import com.norlelor.video.app.epg.web.model.WebInfo;
import com.norlelor.video.app.epg.web.subject.controller.SubjectController;
import com.norlelor.video.app.epg.web.subject.controller.SubjectControllerFactory;
import com.norlelor.video.app.epg.web.utils.WebUtils;
import com.norlelor.video.app.epg.web.widget.IGaLaWebView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;
import com.norlelor.video.lib.share.multiscreen.EmptyMultiScreenService;

import java.util.ArrayList;
import java.util.List;

public class WebCommonActivity extends QMultiScreenActivity implements CacheStore, IntentListener
{
    private static final String TAG = "EPG/WebCommonActivity";
    private WebInfo mWebInfo;
    private String mWebUrl;
    /**
     * Base data for the common JS bindings. In play mode the controller wraps it; otherwise
     * WebUtils fills it from mWebInfo.
     */
    private WebViewDataImpl mWebViewData = ServiceManager.getWebViewDataFactory().createWebViewData();
    /**
     * Created in initWebView and used by showWebPage, updateWebView and the load-state listener,
     * so initWebView must run before them.
     */
    private WebTaskCallback mWebStatistics;
    private IGaLaWebView mGaLaWebView;
    private SubjectController mSubjectController;
    /**
     * Read from the intent. releasePlayer clears it, which switches off every branch that forwards
     * events to the controller.
     */
    private boolean mNeedPlayFunc = false;
    /** True between onStart and onStop. */
    private boolean started;
    /**
     * Backs this activity's own CacheStore methods at the end of the class.
     */
    private CacheStore mPlayerPingbackContext = new com.norlelor.video.lib.share.pingback.PlayerPingbackContext();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initImageProvider();
        // Order matters. The mode and URL must be known before the theme and web view use them.
        // setTheme must come before setContentView to affect the inflated views. initMultiScreen
        // must create the controller before bindJsFunctions so buildWebViewData can wrap it.
        initDataFromIntent(getIntent());
        applyWindowTheme();
        setContentView(R.layout.epg_activity_webview);
        initWebView();
        initMultiScreen(getIntent());
        bindJsFunctions();
        showWebPage(mWebUrl, getIntent());
    }

    private void initImageProvider()
    {
        ImageProviderFacade.getImageLoader().initialize();
    }

    private void initDataFromIntent(Intent intent)
    {
        // A null intent or a missing extra leaves model null and play mode off, and WebInfo is
        // still built. The flag is read before resolveWebUrl because the URL choice depends on it.
        WebIntentModel model = null;

        if (intent != null) {
            model = (WebIntentModel) intent.getSerializableExtra("intent_model");
            mNeedPlayFunc = intent.getBooleanExtra("needPlayFunc", false);
        }

        mWebInfo = new WebInfo(model);
        mWebUrl = resolveWebUrl();

        LogUtils.d(TAG, "initDataFromIntent: mWebInfo = " + mWebInfo + ", mNeedPlayFunc = " + mNeedPlayFunc + ", mWebUrl = " + mWebUrl);
    }

    /**
     * different style for play page and not play page.
     */
    private void applyWindowTheme()
    {
        // Play mode uses a transparent pixel format and keeps the screen on. Page mode clears that
        // flag, which matters when a reload switches from play mode to page mode.
        if (mNeedPlayFunc) {
            getWindow().setFormat(PixelFormat.TRANSPARENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (AppCapabilityManager.getInstance().getConfig().isHomeVersion()) {
                setTheme(R.style.AppTheme);
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setTheme(R.style.AppThemeBlack);
        }
    }

    private String resolveWebUrl()
    {
        return mNeedPlayFunc ? resolveSubjectUrl() : resolvePageUrl();
    }

    private String resolvePageUrl()
    {
        // An explicit page URL wins. An empty one falls back to a URL chosen by page type, and
        // missing info gives an empty string.
        return (mWebInfo == null ? "" :
               (StringUtils.isEmpty(mWebInfo.getPageUrl()) ? WebUtils.getUrlByPageType(mWebInfo.getCurrentPageType())
                                                     : mWebInfo.getPageUrl()));
    }

    private String resolveSubjectUrl()
    {
        // The test config forces a fixed test page. Otherwise the dynamic config path is used,
        // falling back to subject2/index.html when that path is empty, and WebUtils turns the path
        // into a full URL.
        String pathName = AppCapabilityManager.getInstance().getConfig().isTestErrorCodeAndUpgrade() ? "subject/test.html" : ServiceManager.getDynamicConfigProvider().getDynamicConfig().getUrlSubject();
        return WebUtils.getFullUrl(StringUtils.isEmpty(pathName) ? "subject2/index.html" : pathName);
    }

    private void initWebView()
    {
        mGaLaWebView = (IGaLaWebView) findViewById(R.id.epg_webview);
        mWebStatistics = new WebCallbackImpl();
        mWebStatistics.onStart();
        mGaLaWebView.init(mWebUrl);
        mWebStatistics.onCancel();
        mGaLaWebView.setIWebPageStatusListener(new NavigationListener());
        mGaLaWebView.setLoadStateListener(new com.norlelor.video.app.epg.web.callback.WebTaskCallback.Listener()
        {
            // Reports mWebUrl as it is when loading finishes, which after a reload is the new URL.
            @Override
            public void onDone()
            {
                if (mWebStatistics != null) {
                    mWebStatistics.onResult(mWebUrl);
                }
            }
        });
        mWebStatistics.onProgress(mGaLaWebView.getEventType());
    }

    private void updateWebView()
    {
        // Reload path: points the existing web view at the new URL instead of initializing it
        // again.
        if (mGaLaWebView == null) {
            LogUtils.e(TAG, "updateWebView: mGaLaWebView is null! ");
            return;
        }
        mGaLaWebView.update(mWebUrl);
        mWebStatistics.onProgress(mGaLaWebView.getEventType());
    }

    private void bindJsFunctions()
    {
        WebViewDataImpl viewData = buildWebViewData();
        mGaLaWebView.bindCommonJsFunction(viewData);
        // Binding null in page mode replaces any player bridge bound while an earlier intent was
        // in play mode.
        if (mNeedPlayFunc) {
            mGaLaWebView.bindPlayerJsFunction(new PlayerJsBridge());
        } else {
            mGaLaWebView.bindPlayerJsFunction(null);
        }
    }

    private WebViewDataImpl buildWebViewData()
    {
        return mNeedPlayFunc && mSubjectController != null ?
               mSubjectController.wrapWebViewData(mWebViewData) :
               WebUtils.buildWebViewData(mWebViewData, mWebInfo);
    }

    private void initMultiScreen(Intent intent)
    {
        // Only play mode builds a controller. It is wired to the web view's event source, player
        // container and screen callback, and the inherited multiScreenController is replaced by
        // one that routes through it. In page mode multiScreenController is left unchanged.
        if (mNeedPlayFunc && mGaLaWebView != null) {
            mSubjectController = SubjectControllerFactory.create(mWebInfo);
            mSubjectController.init(this, mGaLaWebView.getBasicEvent(), intent);
            mSubjectController.setPlayerContainer(mGaLaWebView.getPlayerContainer());
            mSubjectController.setScreenCallback(mGaLaWebView.getScreenCallback());
            multiScreenController = new SubjectMultiScreenService(new EmptyMultiScreenService(), mSubjectController);
        }
    }

    private synchronized void releasePlayer()
    {
        if (mNeedPlayFunc && mSubjectController != null) {
            // The controller is captured now and compared on the UI thread. If mSubjectController
            // has changed before the runnable runs, it does nothing. runOnUiThread runs at once
            // when already on the UI thread, so inside reloadFromIntent the release finishes
            // before the new data loads.
            final SubjectController controller = mSubjectController;
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mSubjectController != controller) {
                        return;
                    }
                    LogUtils.i(TAG, "start release player:");
                    mNeedPlayFunc = false;
                    mSubjectController.release();
                    mSubjectController = null;
                    // Only the subject-backed service is swapped out. A service set elsewhere is
                    // kept.
                    if (multiScreenController instanceof SubjectMultiScreenService) {
                        multiScreenController = new EmptyMultiScreenService();
                    }
                }
            });
        } else {
            LogUtils.i(TAG, "current page not support play, no need to release");
        }
    }

    private void showWebPage(String url, Intent intent)
    {
        // Needs mGaLaWebView and mWebStatistics from initWebView.
        mGaLaWebView.show(url, intent);
        mWebStatistics.onError();
    }

    @Override
    public void handleIntent(Intent intent)
    {
        LogUtils.d(TAG, "loadUrlInside: ");
        final Intent intentFinal = intent;
        // Both steps are posted together, so the page is shown with the URL the reload has just
        // resolved.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                reloadFromIntent(intentFinal);
                showWebPage(mWebUrl, intentFinal);
            }
        });
    }

    private void reloadFromIntent(Intent intent)
    {
        // Follows the same order as onCreate, but first releases any current player and updates
        // the existing web view instead of inflating a new layout. A null intent changes nothing.
        if (intent != null) {
            releasePlayer();
            initImageProvider();
            initDataFromIntent(intent);
            applyWindowTheme();
            updateWebView();
            initMultiScreen(intent);
            bindJsFunctions();
        }
    }

    @Override
    public void finish()
    {
        super.finish();

        // The custom exit animation is only applied below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            overridePendingTransition(0, R.anim._0_share_page_exit);
        }
    }

    private void exitPage()
    {
        // Pages opened from outside tell the outside exit handler before finishing.
        if (mWebInfo != null && mWebInfo.isFromOutside()) {
            notifyOutsideExit();
        }

        finish();
    }

    private void notifyOutsideExit()
    {
        com.norlelor.video.lib.share.ifmanager.ModuleManager.getOutsideExitHandler().onExit(this, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mGaLaWebView != null) {
            mGaLaWebView.onResume();
        }

        if (mNeedPlayFunc && mSubjectController != null) {
            mSubjectController.onResume();
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (mGaLaWebView != null) {
            mGaLaWebView.onPause();
        }
        if (mNeedPlayFunc && mSubjectController != null) {
            // isFinishing tells the controller whether this pause comes before the activity is
            // destroyed.
            mSubjectController.onPause(isFinishing());
        }
    }

    @Override
    public boolean handleKeyEvent(KeyEvent keyEvent)
    {
        // In play mode, key-ups go straight to super, and the controller gets the first chance at
        // every other event. In full screen, keys the controller doesn't take skip the web view
        // and go to super.
        if (mNeedPlayFunc) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                return super.handleKeyEvent(keyEvent);
            }

            if (mSubjectController != null && mSubjectController.handleKeyEvent(keyEvent)) {
                return true;
            }

            if (mSubjectController != null && mSubjectController.isFullScreen()) {
                return super.handleKeyEvent(keyEvent);
            }
        }

        // Key-ups and held (repeating) DPAD_CENTER presses bypass the web view.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP || (keyEvent.getRepeatCount() > 0 && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
            return super.handleKeyEvent(keyEvent);
        }

        // Other keys go to the web view first. An unconsumed BACK down exits the page: for
        // example, BACK in windowed play mode, ignored by the controller and the web view, calls
        // exitPage. Consumed and BACK cases return true.
        if (mGaLaWebView != null && mGaLaWebView.dispatchKeyEvent(keyEvent)) {
            // consumed by the web view
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            exitPage();
        } else {
            return super.handleKeyEvent(keyEvent);
        }

        return true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        started = false;
        if (mNeedPlayFunc && mSubjectController != null) {
            mSubjectController.onStop();
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (mWebInfo != null) {
            mWebInfo = null;
        }

        if (mWebViewData != null) {
            mWebViewData = null;
        }

        if (mWebStatistics != null) {
            mWebStatistics = null;
        }

        if (mGaLaWebView != null) {
            mGaLaWebView.onDestroy();
            mGaLaWebView = null;
        }

        // The controller is released directly here, not through releasePlayer, so mNeedPlayFunc
        // and multiScreenController keep their values.
        if (mSubjectController != null) {
            mSubjectController.release();
            mSubjectController = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "onActivityResult resultCode:" + resultCode);
        if (mNeedPlayFunc && mSubjectController != null) {
            // In play mode the controller takes the result, super is not called, and the open_pay
            // extra on the activity's intent is reset to false.
            mSubjectController.onActivityResult(requestCode, resultCode, data);
            getIntent().putExtra("open_pay", false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public List<AbsVoiceAction> getSupportedVoices() {
        List<AbsVoiceAction> voices = null;
        if (mNeedPlayFunc && mSubjectController != null) {
            // The controller fills a fresh list. In page mode the voices come from super.
            List<AbsVoiceAction> actions = new ArrayList<AbsVoiceAction>();
            voices = mSubjectController.getSupportedVoices(actions);
        } else {
            voices = super.getSupportedVoices();
        }
        return voices;
    }

    /**
     * onExit and onBack both release the player. handleExitIntent reloads from the given intent on
     * the UI thread but, unlike handleIntent, doesn't call show on the web view.
     */
    private class NavigationListener implements WebExitListener
    {

        @Override
        public void onExit()
        {
            LogUtils.d(TAG, "onH5LinkToNormalPage()");
            releasePlayer();
        }

        @Override
        public void onBack()
        {
            LogUtils.d(TAG, "onBeforeBackToNormalPage()");
            releasePlayer();
        }

        @Override
        public void handleExitIntent(final Intent intent)
        {
            LogUtils.d(TAG, "onBeforeBackToPlayPage");
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    reloadFromIntent(intent);
                }
            });
        }
    }

    /**
     * Bound only in play mode. Each callback forwards to the current controller and is ignored
     * once releasePlayer has cleared it.
     */
    private class PlayerJsBridge implements WebPageListener
    {
        @Override
        public void onLoadUrl(String url)
        {
            if (mSubjectController != null) {
                mSubjectController.onLoadUrl(url);
            }
        }

        @Override
        public void onPageFinished(String url)
        {
            if (mSubjectController != null) {
                mSubjectController.onPageFinished(url);
            }

        }

        @Override
        public void onReceiveTitle(String title)
        {
            if (mSubjectController != null) {
                mSubjectController.onReceiveTitle(title);
            }
        }

        @Override
        public void onLoadError(String errorCode)
        {
            if (mSubjectController != null) {
                mSubjectController.onLoadError(errorCode);

            }
        }

        @Override
        public void onUrlChanged(String url)
        {
            if (mSubjectController != null) {
                mSubjectController.onUrlChanged(url);
            }
        }
    }

    @Override
    public CacheValue get(String key)
    {
        LogUtils.d(TAG, "getItem");
        // Returns null when there is no pingback context.
        CacheValue item = null;
        if (mPlayerPingbackContext != null) {
            item = mPlayerPingbackContext.get(key);
        } else {
            LogUtils.e(TAG, "getItem mPlayerPingbackContext == null");
        }
        return item;
    }

    @Override
    public void put(String key, CacheValue item)
    {
        if (mPlayerPingbackContext != null) {
            mPlayerPingbackContext.put(key, item);
        }
    }

    @Override
    public void register(ValueLookup lookup)
    {
        if (mPlayerPingbackContext != null) {
            mPlayerPingbackContext.register(lookup);
        }
    }
}
