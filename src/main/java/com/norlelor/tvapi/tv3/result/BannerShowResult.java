/*
 * Maps the detail banner answer as nested serializable types: the banner's code, type and
 * validity, a detail with one picture and one text, and a link with its own type and url.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

import java.io.Serializable;

/**
 * Answer of the detail banner call.
 */
public class BannerShowResult extends ApiResult {
    public Banner data;

    public static class Banner implements Serializable {
        public String code;
        public String type;
        public String validPeriod;
        public Detail detail;
    }

    public static class Detail implements Serializable {
        public String pic_1;
        public String txt_1;
        public Url url_1;
    }

    public static class Url implements Serializable {
        public String type;
        public String url;
    }
}
