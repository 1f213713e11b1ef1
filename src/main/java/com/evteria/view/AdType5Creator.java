package com.evteria.view;

import android.widget.ImageView;

// type 5: picture stretched over the whole banner
public class AdType5Creator extends AdLayoutCreator {

	public AdType5Creator() {
		super(true, false, ImageView.ScaleType.FIT_XY);
	}
}
