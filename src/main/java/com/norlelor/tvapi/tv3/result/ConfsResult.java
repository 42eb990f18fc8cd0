/*
 * Maps the operations block of the confs answer, two string settings, into a serializable nested
 * type.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

import java.io.Serializable;

/**
 * Answer of the confs call.
 */
public class ConfsResult extends ApiResult {
    public Operations operations;

    public static class Operations implements Serializable {
        public String houyi;
        public String houyi_person_promotion_text;
    }
}
