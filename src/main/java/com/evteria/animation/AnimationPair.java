/*
 * Holds an in and an out animation and sets both to run for 500 ms as the pair is built.
 */
package com.evteria.animation;

import android.view.animation.Animation;

public class AnimationPair {

	public final Animation inAnimation, outAnimation;

	AnimationPair(Animation inAnimation, Animation outAnimation) {
		inAnimation.setDuration(500);
		outAnimation.setDuration(500);
		this.inAnimation = inAnimation;
		this.outAnimation = outAnimation;
	}
}
