/*
 * An ImageView that shows a loading spinner. It starts animating as soon as it is constructed and
 * is hidden again by stop. Depending on the app configuration, the spinner is either a
 * frame-by-frame drawable loaded from resources or a view animation from the UI provider, falling
 * back to whatever drawable is already set.
 */
package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class ProgressImage extends ImageView
{
  public ProgressImage(Context context)
  {
    super(context);
    init();
  }

  public ProgressImage(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public ProgressImage(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }

  private void init()
  {
    setFocusable(false);
    startLoadingAnimation();
  }

  public void startLoadingAnimation() {
    if (AppCapabilityManager.getInstance().getAppConfig().setAnimationInXml())
    {
      setImageDrawable(ResourceUtils.getDrawable2(R.drawable.share_new_anim_load_center));
      // The cast requires the resource to be an animation-list; any other drawable type throws
      // ClassCastException here.
      AnimationDrawable animation = (AnimationDrawable)getDrawable();
      if (animation != null)
        animation.start();
    }
    else
    {
      // Prefer the view animation supplied by the UI provider; fall back to the current drawable
      Animation anim = AppCapabilityManager.getInstance().getUiProvider().getLoadingViewAnimation();
      if (anim != null) {
        clearAnimation();
        setAnimation(anim);
        anim.startNow();
      } else {
        AnimationDrawable animation = (AnimationDrawable)getDrawable();
        if (animation != null) {
          animation.start();
        }
      }
    }
    setVisibility(View.VISIBLE);
  }

  public void stop() {
    AnimationDrawable animation = (AnimationDrawable)getDrawable();
    if (animation != null)
      animation.stop();
    // Clearing the drawable means a later startLoadingAnimation in the view-animation branch, with
    // no provider animation, has no drawable to fall back on and starts nothing.
    setImageDrawable(null);
    setVisibility(View.GONE);
  }
}
