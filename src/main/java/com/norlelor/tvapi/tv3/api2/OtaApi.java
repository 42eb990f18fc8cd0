/*
 * Lazily builds the request group for the over-the-air update service and registers two GET items
 * on it, one for plugin updates and one for host updates. getGroup returns null until
 * ensureInitialized has run, and after that the same group is reused. The transport depends on
 * whether a certificate file exists at setup time. Each item is bound to its own callback, which
 * supplies the values for every call.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.util.CertUtil;
import com.norlelor.tvapi.log.TvApiLog;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

import java.util.HashMap;
import java.util.Map;

public final class OtaApi extends ApiBase {
    private JAPIGroup group;

    /**
     * Keys under which the two items are registered on the group; each name pairs with one URL
     * template.
     */
    public final static class OtaNames {
        private static String pluginUpdate = "plugin_update_ota";
        private static String hostUpdate = "host_update_ota";
    }

    @Override
    public final JAPIGroup getGroup() {
        return group;
    }

    @Override
    protected final synchronized void ensureInitialized() {
        // The null check sits inside a synchronized method, so concurrent first calls build the
        // group only once. Later calls do nothing, so a certificate file added afterwards is never
        // picked up.
        if (group == null) {
            JAPIGroupConfig config;
            // With a certificate file the group uses https with that certificate's path; without
            // one it falls back to http with an empty path.
            if (CertUtil.isCertExists()) {
                config = new JAPIGroupConfig("oemface.tvhost.example", "https",
                        true, CertUtil.getCertPath(), 2, 10000, 15000);
                TvApiLog.info("OTAUniversalApi", "cert file exists");
            } else {
                config = new JAPIGroupConfig("oemface.tvhost.example", "http", false, "", 2, 10000, 15000);
            }
            Map<String, String> map = new HashMap<>(1);
            map.put("Content-Type", "application/json");
            // Every request in the group carries a JSON Content-Type header through this shared
            // map.
            config.commonHeader = map;
            group = new JAPIGroup(config, null, null);
            group.setUseStrategy(false);

            JAPIItemConfig itemConfig;
            PluginUpdateCallback pluginUpdateCallback;
            HostUpdateCallback hostUpdateCallback;

            // The plugin template has eight placeholders, filled in order by the values
            // PluginUpdateCallback returns. The host-update template below has the same fields
            // without pluginKeys, so it has seven.
            itemConfig = new JAPIItemConfig("api/ota/pluginupgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&pluginKeys=%s&apkVer=%s",
                    JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0,
                    true, true, true, false);
            pluginUpdateCallback = new PluginUpdateCallback();
            group.createAPIItem(OtaNames.pluginUpdate, itemConfig, pluginUpdateCallback);

            itemConfig = new JAPIItemConfig("api/ota/upgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&apkVer=%s",
                    JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0,
                    true, true, true, false);
            hostUpdateCallback = new HostUpdateCallback();
            group.createAPIItem(OtaNames.hostUpdate, itemConfig, hostUpdateCallback);
        }
    }

    /**
     * Builds the same plugin-update item as ensureInitialized. Keep the template and flags
     * identical in both places so either path registers the same item.
     */
    private void createPluginUpdateItem() {
        JAPIItemConfig itemConfig = new JAPIItemConfig("api/ota/pluginupgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&pluginKeys=%s&apkVer=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0,
                true, true, true, false);
        PluginUpdateCallback pluginUpdateCallback = new PluginUpdateCallback();
        group.createAPIItem(OtaNames.pluginUpdate, itemConfig, pluginUpdateCallback);
    }

    /**
     * Mirrors the host-update setup in ensureInitialized and must stay in step with it.
     */
    private void createHostUpdateItem() {
        JAPIItemConfig itemConfig = new JAPIItemConfig("api/ota/upgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&apkVer=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0,
                true, true, true, false);
        HostUpdateCallback hostUpdateCallback = new HostUpdateCallback();
        group.createAPIItem(OtaNames.hostUpdate, itemConfig, hostUpdateCallback);
    }
}
