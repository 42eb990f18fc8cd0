/*
 * Runs a 400 ms ObjectAnimator on a view's TranslationY property through the given float values,
 * and attaches the listener only when one is passed.
 */
package com.norlelor.video.app.player.aiwatch.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class TranslateAnimator {

	public static void animateTranslationY(View view, Animator.AnimatorListener l, float... values){
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "TranslationY", values);
		animator.setDuration(400);
		animator.start();
		if(l != null)
			animator.addListener(l);
	}
}
