/*
 * Declares a business interface that finds other BaseBusinessInterface objects by string key. Its
 * abstract base class returns the instance itself from getInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.proxy;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface PlayerProxy extends BaseBusinessInterface
{
  public static abstract class PlayerProxyBase
    implements PlayerProxy
  {
    @Override
    public Object getInterface()
    {
      return this;
    }

    /**
     * Returns null instead of throwing when the object is null or not a PlayerProxy.
     */
    public static PlayerProxy cast(Object obj) {
      if ((obj != null) && ((obj instanceof PlayerProxy))) {
        return (PlayerProxy)obj;
      }
      return null;
    }
  }

  public abstract BaseBusinessInterface findInterface(String key);
}
