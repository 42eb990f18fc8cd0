/*
 * Data only; Album reads the plain flags when its type is 1 and the ep flags otherwise, with 0
 * meaning no.
 */
package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;

/**
 * Pay flags (1 for yes) of an album and, with the ep prefix, of one of its videos.
 */
public class VipInfo implements Serializable {
    public int isVip;
    public int isTvod;
    public int isCoupon;
    public int isPkg;
    public String payMark;
    public String payMarkUrl;
    public int epIsVip;
    public int epIsTvod;
    public int epIsCoupon;
    public int epIsPkg;
    public String epPayMark;
    public String epPayMarkUrl;
}
