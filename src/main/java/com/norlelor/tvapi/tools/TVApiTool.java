/*
 * Stateless static helpers for models and request code: a size limit for answers, a scheme switch
 * for url templates driven by TVApiConfig, and a lookup from an int to ContentType.
 */
package com.norlelor.tvapi.tools;

import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.type.ContentType;

/**
 * Helpers of the api layer: answer size check, request url scheme and content types.
 */
public class TVApiTool {
    /**
     * 10 * 1024 * 1024 = 10485760, compared with String.length, so it counts characters rather
     * than bytes.
     */
    private static final int MAX_RESPONSE_SIZE = 10 * 1024 * 1024;

    public TVApiTool() {
    }

    /** False for an answer over 10MB. */
    public static boolean checkStringSize(String response) {
        // A null answer passes the check.
        return response == null || response.length() <= MAX_RESPONSE_SIZE;
    }

    /** Url templates are written for https; without https the plain scheme is used. */
    public static String parseLicenceUrl(String template) {
        if (template != null && !TVApiConfig.get().isHttps() && template.startsWith("https://")) {
            return "http://" + template.substring("https://".length());
        }
        return template;
    }

    /** The content type of a value; a missing or unknown value counts as a feature film. */
    public static ContentType getContentType(int contentType, int chnId) {
        for (ContentType type : ContentType.values()) {
            if (type.getValue() == contentType) {
                return type;
            }
        }
        return ContentType.FEATURE_FILM;
    }
}
