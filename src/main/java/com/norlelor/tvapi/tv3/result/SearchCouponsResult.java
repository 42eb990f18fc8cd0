/*
 * Wraps the coupon list answer; Coupons holds the list of Coupon entries under couponList.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.Coupon;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the coupon list call.
 */
public class SearchCouponsResult extends ApiResult {
    public Coupons data;

    public static class Coupons implements Serializable {
        public List<Coupon> couponList;
    }
}
