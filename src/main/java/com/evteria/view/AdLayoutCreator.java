/*
 * Makes ad layouts with fixed picture, text and scale choices, and remembers the last one made so
 * clear can empty it and forget it.
 */
package com.evteria.view;

import android.content.Context;
import android.widget.ImageView;

public class AdLayoutCreator {

	private final boolean picture, text;

	private final ImageView.ScaleType scaleType;

	private AdLayout layout;

	AdLayoutCreator(boolean picture, boolean text, ImageView.ScaleType scaleType) {
		this.picture = picture;
		this.text = text;
		this.scaleType = scaleType;
	}

	public AdLayout createLayout(Context context) {
		// Makes a new layout on each call; the previous one is no longer tracked.
		layout = new AdLayout(context, picture, text, scaleType);
		return layout;
	}

	public void clear() {
		if (layout != null)
			layout.removeAllViews();
		layout = null;
	}
}
