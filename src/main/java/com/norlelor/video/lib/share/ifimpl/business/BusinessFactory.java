/*
 * Each call to create returns a new BusinessImpl as the ServiceController.
 */
package com.norlelor.video.lib.share.ifimpl.business;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.callbacks.ServiceController;

public class BusinessFactory
{
  public static ServiceController create()
  {
    return new BusinessImpl();
  }
}
