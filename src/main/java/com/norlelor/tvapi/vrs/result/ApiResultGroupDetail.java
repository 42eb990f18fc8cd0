/*
 * Resource group answer: data wraps a list of resource groups, and a timestamp string sits beside
 * it.
 */
package com.norlelor.tvapi.vrs.result;

import com.norlelor.tvapi.vrs.model.ResourceGroup;
import com.norlelor.video.api.ApiResult;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the resource group request: the groups asked for and the time of the answer.
 */
public class ApiResultGroupDetail extends ApiResult {
    public GroupDetail data;
    public String timestamp;

    public static class GroupDetail implements Serializable {
        public List<ResourceGroup> items;
    }
}
