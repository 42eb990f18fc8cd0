/*
 * Callback for the mergeCollects item; buildUrlParameters returns the given vector itself, so the
 * caller's values are used unchanged.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

final class MergeCollectsCallback extends JAPIItemCallback
{
  private SubscriptionApi owner;

  @Override
  public final Vector<String> buildUrlParameters(Vector<String> params)
  {
    return params;
  }
}
