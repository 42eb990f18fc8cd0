/*
 * Singleton holding the config data that web pages read. getConfigData starts a load through reset
 * when nothing is held yet. A successful load stores the model as a JSON string tagged with the
 * current data type and raises mVersion. Callers can compare getDataVersion with an earlier value
 * to see that the data was replaced.
 */
package com.norlelor.video.lib.share.ifimpl.web.config;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.web.IJSConfigDataProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.web.JSConfigData;

/**
 * Gives the web pages the device configuration that DeviceListLoader fetched; each new load
 * raises the data version.
 */
public class WebConfigProvider extends IJSConfigDataProvider.Stub {
    private static final WebConfigProvider sInstance = new WebConfigProvider();
    private volatile JSConfigData mData;
    private volatile int mVersion;
    private volatile int mDataType;

    public static WebConfigProvider getInstance() {
        return sInstance;
    }

    private WebConfigProvider() {
    }

    @Override
    public JSConfigData getConfigData() {
        // Returns whatever mData holds after starting the load. That stays null unless the loader
        // has already called onLoaded, so a caller may need to ask again later.
        if (mData == null) {
            reset();
        }
        return mData;
    }

    @Override
    public int getDataVersion() {
        return mVersion;
    }

    @Override
    public void reset() {
        new DeviceListLoader().load(new DeviceListLoader.LoadCallback() {
            @Override
            public void onLoaded(DeviceListModel model) {
                // mDataType is read when the load completes, so setDataType affects only loads
                // that finish after it is called.
                mData = new JSConfigData(JSON.toJSONString(model), mDataType);
                mVersion++;
            }

            // A failed load leaves the data and version unchanged. If no data is held yet, the
            // next getConfigData starts another load.
            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    public void setDataType(int type) {
        mDataType = type;
    }
}
