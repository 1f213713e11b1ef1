/*
 * Builds 500 ms scale animations around the top-left corner: in grows both axes from 0 to full
 * size, out reverses it.
 */
package com.evteria.animation;

import android.view.animation.ScaleAnimation;

// grows in and shrinks out
public class FallbackAdTypeStrategy implements AdLayoutFactory {

	@Override
	public AnimationPair createAnimations() {
		return new AnimationPair(new ScaleAnimation(0, 1, 0, 1), new ScaleAnimation(1, 0, 1, 0));
	}
}
