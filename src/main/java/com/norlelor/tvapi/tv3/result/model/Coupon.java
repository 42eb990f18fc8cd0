/*
 * Holds a coupon's status, its suitable amount, a deadline as a long, and the amounts it supports.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user's coupon.
 */
public class Coupon implements Serializable {
    public int status;
    public String suitableAmount;
    public long deadlineTime;
    public List<Integer> supportAmounts;
}
