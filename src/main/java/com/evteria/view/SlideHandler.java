/*
 * For each message, runs a 500 ms horizontal slide on the SlideAdView's image, with distances
 * measured in the image's own width.
 */
package com.evteria.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

// 1 slides the image in from the left, 2 slides it out to the right
class SlideHandler extends Handler {

	private final SlideAdView slideAdView;

	SlideHandler(SlideAdView slideAdView) {
		this.slideAdView = slideAdView;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any what other than 1 is treated as a slide out.
		boolean in = msg.what == 1;
		// x runs from -1 to 0 widths when sliding in and from 0 to 1 when sliding out; y stays
		// put.
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, in ? -1 : 0,
				Animation.RELATIVE_TO_SELF, in ? 0 : 1, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		slide.setDuration(500);
		slideAdView.imageView.startAnimation(slide);
		// Visibility switches at once, as the animation starts.
		slideAdView.imageView.setVisibility(in ? View.VISIBLE : View.GONE);
	}
}
