/*
 * Corner mark kinds; only the VIP mark exists.
 */
package com.norlelor.tvapi.type;

public enum CornerMark {
    CORNERMARK_VIP
}
