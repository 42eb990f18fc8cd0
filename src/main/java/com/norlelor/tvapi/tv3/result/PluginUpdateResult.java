/*
 * Lists the offered PluginBundle items, with the tip, uuid, version and response strings of the
 * plugin upgrade answer.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.PluginBundle;

import java.util.List;

/**
 * Answer of the plugin upgrade call.
 */
public class PluginUpdateResult extends ApiResult {
    public List<PluginBundle> bundles;
    public String upTip;
    public String uuid;
    public String version;
    public String response;
}
