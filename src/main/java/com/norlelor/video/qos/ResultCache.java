/*
 * Maps API ids to ND result strings. The HashMap has no locking of its own, so QosManager
 * synchronizes on the cache around every access.
 */
package com.norlelor.video.qos;

import java.util.HashMap;
import java.util.Map;

public class ResultCache
{
  private Map<Integer, String> resultMap= new HashMap<Integer, String>();;

  public QosResult takeResult(int apiUniqueId)
  {
    return fetchResult(apiUniqueId, true);
  }

  private QosResult fetchResult(int apiUniqueId, boolean isRemove)
  {
    // The entry is removed even when absent; putResult(3, null) followed by takeResult(3) gives
    // success false.
    String data = this.resultMap.get(Integer.valueOf(apiUniqueId));
    boolean result = data != null;

    if (isRemove) {
      this.resultMap.remove(Integer.valueOf(apiUniqueId));
    }

    return new QosResult(result, data);
  }

  public void putResult(int apiUniqueId, String data)
  {
    this.resultMap.put(Integer.valueOf(apiUniqueId), data);
  }
}
