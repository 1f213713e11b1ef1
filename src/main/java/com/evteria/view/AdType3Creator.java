/*
 * Makes layouts with a picture fitted in proportion beside text.
 */
package com.evteria.view;

import android.widget.ImageView;

// type 3: picture and text
public class AdType3Creator extends AdLayoutCreator {

	public AdType3Creator() {
		super(true, true, ImageView.ScaleType.FIT_CENTER);
	}
}
