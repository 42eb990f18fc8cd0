/*
 * Payment marks: VIP, pay on demand and coupons on demand.
 */
package com.norlelor.tvapi.type;

public enum PayMarkType {
    VIP_MARK, PAY_ON_DEMAND_MARK, COUPONS_ON_DEMAND_MARK
}
