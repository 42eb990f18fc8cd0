/*
 * Carries the theme settings as a list of Theme entries.
 */
package com.norlelor.tvapi.tv2.result;

import com.norlelor.tvapi.tv2.model.Theme;
import com.norlelor.video.api.ApiResult;

import java.util.List;

/**
 * Answer of the theme request.
 */
public class ApiResultTheme extends ApiResult {
    public List<Theme> data;
}
