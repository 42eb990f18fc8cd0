/*
 * Lazily builds the request group for the portal service and registers four items on it: register
 * as a POST, and tabinfo, page render and time as GETs. The server host is chosen once, from the
 * platform and the configured server name, and stays fixed for the life of the group. Each item is
 * bound to its own callback, which supplies the URL values and headers for every call. Tabinfo and
 * page render read authorization from the register data cache. Callers must run ensureInitialized
 * before getGroup, which returns null until then.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

import java.util.HashMap;
import java.util.Map;

public final class PageApi extends ApiBase {
    private JAPIGroup group;
    private String serverHost;

    /**
     * Keys under which items are registered; calls to the group refer to items by these strings.
     */
    public final static class ApiNames {
        private static String tabInfo = "tabinfo";
        private static String pageData = "page_data";
        private static String register = "register";
        private static String time = "time";
    }

    @Override
    public final JAPIGroup getGroup() {
        return group;
    }

    @Override
    public final synchronized void ensureInitialized() {
        if (group == null) {
            // Default host, used when neither the platform check nor the server name changes it.
            String host = "portal.tvhost.example";
            if (PlatformManager.isTWPlatform()) {
                // On the TW platform only the "host.example" suffix is swapped for the configured
                // domain, and the "portaltw.i" prefix is kept.
                host = "portaltw.ihost.example".replace("host.example", TVApiConfig.get().getDomain());
            }

            // The server-name checks run after the platform check and override it. "staging" is
            // tested first, so a server name containing both "staging" and "test" picks the
            // staging host.
            if (TVApiConfig.get().getServer().contains("staging")) {
                host = "10.16.94.198";
            } else if (TVApiConfig.get().getServer().contains("test")) {
                host = "10.16.94.199";
            }
            // Unlike the OTA group, this group always uses plain http with no certificate,
            // whatever files exist.
            JAPIGroupConfig config = new JAPIGroupConfig(host, "http", false, "", 2, 10000, 15000);
            Map<String, String> map = new HashMap<>(1);
            map.put("Content-Type", "application/json");
            config.commonHeader = map;

            // This group also receives getInitData() from ApiBase, where the OTA group passes
            // null.
            group = new JAPIGroup(config, null, getInitData());
            JAPIItemConfig itemConfig;
            RegisterCallback registerCallback;
            TabInfoCallback tabInfoCallback;
            PageDataCallback pageDataCallback;
            TimeCallback timeCallback;
            // A POST with no placeholders; the request body comes from
            // RegisterCallback.buildPostParameters rather than from URL values.
            itemConfig = new JAPIItemConfig("api/register", JAPIInitializeDataType.APIRequestType.APIRequestType_POST, false, false, 0,
                    true, true, true, true);
            registerCallback = new RegisterCallback();
            group.createAPIItem(ApiNames.register, itemConfig, registerCallback);

            itemConfig = new JAPIItemConfig("api/tabinfo", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0,
                    true, true, true, false);
            tabInfoCallback = new TabInfoCallback();
            group.createAPIItem(ApiNames.tabInfo, itemConfig, tabInfoCallback);

            // The template holds 24 placeholders. recEntitySource and recPayType are fixed in the
            // text, so callers pass values only for the %s fields, in this order, and
            // PageDataCallback trims any extra.
            itemConfig = new JAPIItemConfig("api/page/render?pageId=%s&pageNo=%s&pageSize=%s&u=%s&pu=%s&local=%s&deviceId=%s&area=%s&playPlatform=%s&drmEnabled=%s&cardRelationId=%s" +
                    "&dataPos=%s&dataNum=%s" +
                    "&recPlayPlatform=%s&recSrc=%s&recEntitySource=ppc&recPayType=7&recCid=%s&recUid=%s&recPpuid=%s&recLocationMode=%s&recZebraQipuId=%s&recBeeQipuId=%s" +
                    "&personQipuId=%s&episodeQipuId=%s&collectionQipuId=%s",
                    JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0,
                    true, true, true, true);
            pageDataCallback = new PageDataCallback();
            group.createAPIItem(ApiNames.pageData, itemConfig, pageDataCallback);

            // One placeholder, filled by the single value TimeCallback passes through. Its fifth
            // flag is false where the other items use true.
            itemConfig = new JAPIItemConfig("api/time?t=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0,
                    false, true, true, true);
            timeCallback = new TimeCallback();
            group.createAPIItem(ApiNames.time, itemConfig, timeCallback);
        }
    }

    /**
     * These helpers duplicate the item setup in ensureInitialized. Keep templates, request types
     * and flags in step with it.
     */
    private void createTabInfoItem() {
        JAPIItemConfig itemConfig = new JAPIItemConfig("api/tabinfo", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0,
                true, true, true, false);
        TabInfoCallback tabInfoCallback = new TabInfoCallback();
        group.createAPIItem(ApiNames.tabInfo, itemConfig, tabInfoCallback);
    }

    private void createPageDataItem() {
        JAPIItemConfig itemConfig = new JAPIItemConfig("api/page/render?pageId=%s&pageNo=%s&pageSize=%s&u=%s&pu=%s&local=%s&deviceId=%s&area=%s&playPlatform=%s&drmEnabled=%s&cardRelationId=%s" +
                "&dataPos=%s&dataNum=%s" +
                "&recPlayPlatform=%s&recSrc=%s&recEntitySource=ppc&recPayType=7&recCid=%s&recUid=%s&recPpuid=%s&recLocationMode=%s&recZebraQipuId=%s&recBeeQipuId=%s" +
                "&personQipuId=%s&episodeQipuId=%s&collectionQipuId=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0,
                true, true, true, true);
        PageDataCallback pageDataCallback = new PageDataCallback();
        group.createAPIItem(ApiNames.pageData, itemConfig, pageDataCallback);
    }

    private void createRegisterItem() {
        JAPIItemConfig itemConfig = new JAPIItemConfig("api/register", JAPIInitializeDataType.APIRequestType.APIRequestType_POST, false, false, 0,
                true, true, true, true);
        RegisterCallback registerCallback = new RegisterCallback();
        group.createAPIItem(ApiNames.register, itemConfig, registerCallback);
    }

    private void createTimeItem() {
        JAPIItemConfig itemConfig = new JAPIItemConfig("api/time?t=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0,
                false, true, true, true);
        TimeCallback timeCallback = new TimeCallback();
        group.createAPIItem(ApiNames.time, itemConfig, timeCallback);
    }
}
