/*
 * A ValueAnimator that registers itself as its own update listener and forwards each frame's
 * animated fraction, not the animated value, to its FractionListeners, which are discarded once
 * the fraction reaches 1 or the animator is cancelled.
 */
package com.norlelor.video.lib.share.common.widget;

import android.animation.ValueAnimator;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FractionAnimator extends ValueAnimator
  implements ValueAnimator.AnimatorUpdateListener
{
  /**
   * A copy-on-write list lets a listener be added while an update is iterating, without a
   * ConcurrentModificationException.
   */
  private final List<FractionListener> listeners = new CopyOnWriteArrayList<>();

  public FractionAnimator(float... values)
  {
    setFloatValues(values);
    addUpdateListener(this);
  }

  public void addFractionListener(FractionListener listener)
  {
    this.listeners.add(listener);
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation)
  {
    float f = animation.getAnimatedFraction();
    Iterator<FractionListener> iterator = this.listeners.iterator();

    while (iterator.hasNext()) {
      FractionListener listener = iterator.next();
      listener.onFractionUpdate(f);
    }
    // Listeners are one-shot: drop them once the animation has finished
    if (f >= 1.0F)
      this.listeners.clear();
  }

  @Override
  public void cancel()
  {
    super.cancel();
    if (this.listeners.size() > 0)
      this.listeners.clear();
  }
}
