package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web;

import android.content.Context;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;

public interface IWebEntry extends BaseBusinessInterface {
    void startWebPage(Context context, WebIntentParams params);
    void startWebActivity(Context context, WebIntentParams params);
    void startCouponPage(Context context, WebIntentParams params);
    void startCouponActivity(Context context, WebIntentParams params);
    void startWebHome(Context context, WebIntentParams params);
    void openHelpCenter(Context context);
    void openMultiScreen(Context context);
    void startVipPage(Context context, String from, int enterType);
    boolean isWebAvailable(Context context);
    WebViewData createWebViewData();
    WebConfig getWebConfig();
    interface WebConfig {
    boolean isAccelerateExclude(String url);
    }

    abstract class Wrapper implements IWebEntry {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IWebEntry asInterface(Object object) {
            if (object instanceof IWebEntry) {
                return (IWebEntry) object;
            }
            return null;
        }
    }
}
