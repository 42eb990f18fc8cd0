/*
 * Treats EPG data as VIP when any of its four vipInfo flags equals 1; null data or missing vipInfo
 * gives false.
 */
package com.norlelor.video.lib.share.utils;

import com.norlelor.tvapi.tv3.result.model.EPGData;

public class VipUtils
{
  public static boolean isVip(EPGData paramEPGData)
  {

     if (paramEPGData != null && paramEPGData.vipInfo != null) {
        return paramEPGData.vipInfo.isVip == 1 || paramEPGData.vipInfo.isTvod == 1 || paramEPGData.vipInfo.isCoupon == 1 || paramEPGData.vipInfo.isPkg == 1;
     }
     return false;
  }
}
