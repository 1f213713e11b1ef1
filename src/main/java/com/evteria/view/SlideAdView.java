/*
 * Adds a hidden ImageView with a fixed drawable and starts a SlideAnimationThread that posts to a
 * SlideHandler bound to this view. The handler is built first because the thread receives it, and
 * the thread is started in the constructor, so each instance runs its own.
 */
package com.evteria.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evteria.sundry.SlideAnimationThread;

import hk.rye.R;

import java.util.ArrayList;

public class SlideAdView extends RelativeLayout {

	Context context;
	
	Handler handler;
	
	ImageView imageView;
	
	ArrayList imageList;
	
	private SlideAnimationThread slideThread;

	public SlideAdView(Context context) {
		// Delegates with null attributes so both constructors share one setup.
		this(context, null);
	}
	
	public SlideAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		handler = new SlideHandler(this);
		slideThread = new SlideAnimationThread(handler, context);
		imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.btn_morebooks_b);
		imageView.setVisibility(View.GONE);
		this.addView(imageView);
		slideThread.start();
	}
}
