/*
 * Gives callers the history cache manager through its interface type, building a new instance on
 * each call.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.history.cache;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IHistoryCacheManager;

public class HistoryCacheFactory
{
  public static IHistoryCacheManager create()
  {
    return new HistoryCacheManager();
  }
}
