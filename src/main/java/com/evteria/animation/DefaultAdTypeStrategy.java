/*
 * Builds a pair of 500 ms opacity animations, from 0 to 1 for in and from 1 to 0 for out.
 */
package com.evteria.animation;

import android.view.animation.AlphaAnimation;

// fades in and out
public class DefaultAdTypeStrategy implements AdLayoutFactory {

	@Override
	public AnimationPair createAnimations() {
		return new AnimationPair(new AlphaAnimation(0, 1), new AlphaAnimation(1, 0));
	}
}
