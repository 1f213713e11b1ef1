package com.evteria.view;

import android.widget.ImageView;

// type 2: picture, kept in proportion
public class AdType2Creator extends AdLayoutCreator {

	public AdType2Creator() {
		super(true, false, ImageView.ScaleType.FIT_CENTER);
	}
}
