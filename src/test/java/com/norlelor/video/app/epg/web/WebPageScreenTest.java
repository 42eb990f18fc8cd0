/*
 * Builds the web screen from a hand-made intent and checks what it does with it. The checks cover
 * the last URL loaded into its WebView, the JavaScript interface named Android with the params it
 * returns, and that Back finishes the screen. Instead of the GalaApplication init the other tests
 * use, setUp runs only the runtime and cache inits and registers the WebEntry interface.
 */
package com.norlelor.video.app.epg.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.web.widget.IGaLaWebView;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.InterfaceFetcher;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentModel;
import com.norlelor.video.webview.core.WebSDKFunContract;
import com.norlelor.video.lib.framework.core.cache.CacheHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Web pages: the web screen opened by its intent (as the app's web entry starts it) loads
 * the page's URL into its web view, gives the page its JavaScript functions with what the page was
 * opened with, and Back closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class WebPageScreenTest {

    @Before
    public void setUp() {
        // what the app's start (AppInitializer.init) does before any screen shows; the web entry is
        // the interface ServiceManager.getWebEntry() resolves (EpgInterfaceFactory's "WebEntry")
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        CacheHelper.init(RuntimeEnvironment.getApplication());
        // Registered in setUp, before the test builds the activity, so the lookup finds it while
        // the screen starts.
        InterfaceFetcher.getInstance().register("WebEntry", new WebEntry());
    }

    @Test
    public void pageLoadsItsUrlAndBackClosesIt() {
        WebIntentModel model = new WebIntentModel();
        model.pageUrl = "http://127.0.0.1:1/page.html";
        model.from = "test_from";
        // intent_model carries the page URL and from in one model; needPlayFunc is passed as a
        // separate boolean extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebCommonActivity.class)
                .putExtra("intent_model", model).putExtra("needPlayFunc", false);
        ActivityController<WebCommonActivity> controller = Robolectric.buildActivity(WebCommonActivity.class, intent).setup();
        // Idled after setup so any load the screen posts has run before the last loaded URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        IGaLaWebView page = (IGaLaWebView) controller.get().findViewById(R.id.epg_webview);
        // The WebView is the first child of the view found under epg_webview.
        WebView webView = (WebView) page.getChildAt(0);
        assertEquals("http://127.0.0.1:1/page.html", shadowOf(webView).getLastLoadedUrl());
        Object functions = shadowOf(webView).getJavascriptInterface("Android");
        assertNotNull(functions);
        // getParams returns what the page was opened with as a string. The check only needs the
        // model's from field to appear in it as a JSON pair.
        String params = ((WebSDKFunContract.IFunBase) functions).getParams();
        assertTrue(params, params.contains("\"from\":\"test_from\""));

        // Back is sent as a key-down only, and finishing is checked right away, without idling the
        // looper.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(controller.get().isFinishing());
    }
}
