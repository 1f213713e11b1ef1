package com.evteria.animation;

import android.view.animation.TranslateAnimation;

// slides in from the right across the width, out downwards by the height
public class SizedAdTypeStrategy implements AdLayoutFactory {

	private final int width, height;

	public SizedAdTypeStrategy(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public AnimationPair createAnimations() {
		return new AnimationPair(new TranslateAnimation(width, 0, 0, 0), new TranslateAnimation(0, 0, 0, height));
	}
}
