/*
 * Runs a blocking request/response exchange for ND results with the player SDK. awaitNdResult
 * sends a request with an API id and waits on a shared lock. NdResultListener stores each incoming
 * result in the ResultCache and starts a thread that wakes all waiters, each of which takes its
 * own id from the cache. SDK errors reaching the listener go on to the callback set through
 * setCallback.
 */
package com.norlelor.video.qos;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.QosCallbacks;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.error.SdkErrorListener;
import com.norlelor.video.player.lib.PlayerSdkManager;

public class QosManager
{
  private static QosManager instance = null;

  private SdkErrorListener callback = null;

  /**
   * Guards both the request and the wait, and is what NdThreadNotifier notifies on.
   */
  private final Object lock = new Object();

  private final ResultCache resultCache = new ResultCache();

  public ResultCache getResultCache()
  {
    return this.resultCache;
  }

  public static synchronized QosManager getInstance() {
    if (instance == null) {
      instance = new QosManager();
    }

    return instance;
  }

  public void setCallback(SdkErrorListener callback)
  {
    this.callback = callback;

    registerNdListener(new NdResultListener());
  }

  private static void registerNdListener(NdResultListener listener)
  {
    QosCallbacks.getInstance().setQosListener(listener);
  }

  // Blocks until the ND result for the given id has been delivered by the listener.
  public String awaitNdResult(int apiUniqueId)
  {
    Parameter parameter = Parameter.createInstance();
    parameter.setInt32("apiUniqueID", apiUniqueId);

    // The request is sent while holding the lock, and the notifier must take the same lock. A
    // result that arrives during invokeParams therefore cannot wake anyone before wait() releases
    // the lock.
    synchronized (this.lock)
    {
      PlayerSdkManager.getInstance().invokeParams(2001, parameter);
      try {
        while (true)
        {
          if (LogUtils.mIsDebug) {
            LogUtils.d("QosManager", "response notifyUniversualNDwait>>" + apiUniqueId);
          }

          // Any result wakes every waiter, so after each wake-up the caller checks the cache for
          // its own id and waits again if it is absent. The loop has no timeout.
          this.lock.wait();

          if (LogUtils.mIsDebug) {
            LogUtils.d("QosManager", "response notifyUniversualNDwait<<" + apiUniqueId);
          }

          QosResult ndResult;
          synchronized (getResultCache()) {
            // Taking removes the entry, so each result is returned to one waiter only. Results for
            // other ids stay in the cache. A stored null value reads as not found.
            ndResult = getResultCache().takeResult(apiUniqueId);
          }

          if (ndResult.getSuccess().booleanValue())
          {
            return ndResult.getData();
          }
          if (LogUtils.mIsDebug)
            LogUtils.d("QosManager", "response notifyUniversualND not find:apiUniqueId=" + apiUniqueId);
        }
      }
      catch (InterruptedException e)
      {
        if (LogUtils.mIsDebug) {
          LogUtils.w("QosManager", "notifyUniversualND: interrupted");
        }
      }
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d("QosManager", "response notifyUniversualND not wait:apiUniqueId=" + apiUniqueId);
    }

    return "";
  }

  private class NdResultListener
    implements QosCallbacks.QosListener
  {
    private NdResultListener()
    {
    }

    @Override
    public void onNdResult(int apiUniqueId, String value)
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("QosManager", "onNdResultFinished。apiUniqueId=" + apiUniqueId);
      }

      synchronized (getResultCache()) {
        getResultCache().putResult(apiUniqueId, value);
      }

      if (LogUtils.mIsDebug) {
        LogUtils.d("QosManager", "onNdResultFinished。apiUniqueId=" + apiUniqueId);
      }

      // The callback itself does not take the lock; a separate thread takes it and wakes all
      // waiters.
      new NdThreadNotifier("ND notify thread").start();
    }

    @Override
    public void onError(ISdkError error)
    {
      // Errors are dropped when no callback has been set.
      if (QosManager.this.callback != null)
        QosManager.this.callback.onError(error);
    }
  }

  class NdThreadNotifier extends Thread
  {
    public NdThreadNotifier(String name)
    {
      super(name);
    }

    @Override
    public void run()
    {
      synchronized (QosManager.this.lock) {
        QosManager.this.lock.notifyAll();
      }

      if (LogUtils.mIsDebug)
        LogUtils.d("QosManager", "NdThreadNotify。notifyAll!");
    }
  }
}
