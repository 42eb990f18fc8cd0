/*
 * Runs two view effects and uses view tags, keyed by resource ids, to remember which animation is
 * running on a view. shakeView plays a short horizontal or vertical shake on a hardware layer and
 * restores the previous layer type when it ends. animateScale ends any earlier scale animators
 * stored on the view before it starts new ones, so calls do not overlap.
 */
package com.norlelor.video.albumlist4.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.norlelor.video.R;

public class ViewAnimationHelper {

	/**
	 * view shake animation
	 */
	public static void shakeView(Context context, final View view,
			int wrongFocusDirection) {

		final int layerType = view.getLayerType();
		// The two tags mark a running horizontal shake and a running vertical shake; both are
		// cleared together when either shake ends.
		TranslateAnimation leftOutRightIn = (TranslateAnimation) view.getTag(R.dimen.dimen_11dp);
		TranslateAnimation rightOutLeftIn = (TranslateAnimation) view.getTag(R.dimen.dimen_58dp);
		TranslateAnimation animation;

		// Any direction other than up or down shakes horizontally. A second shake on the same axis
		// is ignored, while one on the other axis cancels the running shake and replaces it.
		if (wrongFocusDirection != View.FOCUS_UP
				&& wrongFocusDirection != View.FOCUS_DOWN) {
			if (leftOutRightIn != null) {
				return;
			}

			if (rightOutLeftIn != null) {
				view.clearAnimation();
			}

			animation = new TranslateAnimation(0, 4, 0, 0);
			view.setTag(R.dimen.dimen_11dp, animation);
		} else {
			if (rightOutLeftIn != null) {
				return;
			}

			if (leftOutRightIn != null) {
				view.clearAnimation();
			}

			animation = new TranslateAnimation(0, 0, 0, 4);
			view.setTag(R.dimen.dimen_58dp, animation);
		}

		// Layer type 2 is View.LAYER_TYPE_HARDWARE; the original type captured above is put back
		// in a posted runnable after the animation ends.
		if (layerType != 2)
			view.setLayerType(2, null);
		animation.setDuration(500L);
		// The cycle interpolator swings the 4 px offset back and forth three times within the 500
		// ms.
		animation.setInterpolator(new CycleInterpolator(3));
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				view.setTag(R.dimen.dimen_11dp, null);
				view.setTag(R.dimen.dimen_58dp, null);
				view.post(new Runnable() {
					public void run() {
						view.setLayerType(layerType, null);
					}
				});
			}
		});
		view.startAnimation(animation);
	}

	/**
	 * animator scale
	 */
	public static void animateScale(final View view,
			final boolean trueOutFalseIn, float scale, int duration,
			boolean needLayer) {
		ObjectAnimator scaleXOut = (ObjectAnimator) view.getTag(R.dimen.dimen_0102dp);
		ObjectAnimator scaleYOut = (ObjectAnimator) view.getTag(R.dimen.dimen_05dp);

		if (scaleXOut != null) {
			// end() jumps a running animator to its final value, so the new animation starts from
			// a settled scale.
			scaleXOut.end();
		}

		if (scaleYOut != null) {
			scaleYOut.end();
		}
		view.setTag(R.dimen.dimen_0102dp, null);
		view.setTag(R.dimen.dimen_05dp, null);

		if (trueOutFalseIn) {
			scaleXOut = ObjectAnimator.ofFloat(view, "scaleX", new float[] {
					1.0F, scale });
			scaleYOut = ObjectAnimator.ofFloat(view, "scaleY", new float[] {
					1.0F, scale });
		} else {
			scaleXOut = ObjectAnimator.ofFloat(view, "scaleX", new float[] {
					scale, 1.0F });
			scaleYOut = ObjectAnimator.ofFloat(view, "scaleY", new float[] {
					scale, 1.0F });

		}

		// The hardware layer set here stays in place after the animation ends.
		if (needLayer) {
			view.setLayerType(2, null);
		}

		scaleXOut.setDuration(duration);
		scaleXOut.setInterpolator(new LinearInterpolator());
		view.setTag(R.dimen.dimen_0102dp, scaleXOut);
		scaleXOut.start();

		scaleYOut.setDuration(duration);
		scaleYOut.setInterpolator(new LinearInterpolator());

		scaleYOut.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Only a scale-in clears the tags when it finishes; after a scale-out the
				// animators stay tagged so the next call can end them.
				if (!trueOutFalseIn) {
					view.setTag(R.dimen.dimen_0102dp, null);
					view.setTag(R.dimen.dimen_05dp, null);
				}
			}
		});

		view.setTag(R.dimen.dimen_05dp, scaleYOut);
		scaleYOut.start();

	}

}
