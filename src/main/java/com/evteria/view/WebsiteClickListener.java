/*
 * Reports the click, then opens or keeps the web dialog on the current ad's website as type 0,
 * with no source suffix.
 */
package com.evteria.view;

import android.view.View;

class WebsiteClickListener implements View.OnClickListener{

	final AdView adView;
	WebsiteClickListener(AdView adView){
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		 adView.adManager.reportClick();
		 adView.setVisable(0);
		
	}
	
}
