/*
 * Turns a path template and values into a full VRS url on the group's base url, adding the
 * platform name.
 */
package com.norlelor.tvapi.vrs;

import com.norlelor.tvapi.ApiUrlBuilder;
import com.norlelor.tvapi.type.PlatformType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;

/**
 * Builds a VRS url from its path template (with %s slots) on the api's base url; a slot with no value is sent empty.
 */
public class UrlBuilder extends ApiUrlBuilder {
    private final String mTemplate;

    public UrlBuilder(String template) {
        mTemplate = template;
    }

    public String buildUrl(PlatformType platform, String... params) {
        // Counts %s slots: "vrs/viewership?ids=%s" splits into two pieces, so one slot; extra
        // values are dropped.
        int slots = mTemplate.split("%s", -1).length - 1;
        String[] values = new String[slots];
        for (int i = 0; i < slots; i++) {
            values[i] = params != null && i < params.length ? params[i] : "";
        }
        String path = formatUrl(mTemplate, values);
        // Joins with & when the path has a query, so it ends in &platform=NORMAL.
        return JAPIGroup.baseUrl() + "/" + path + (path.contains("?") ? "&" : "?") + "platform=" + platform.name();
    }
}
