/*
 * Splits the current ad's website field at the first '&' into recipient and body, opens the system
 * SMS composer with them and reports the click.
 */
package com.evteria.view;

import android.view.View;

class SmsClickListener implements View.OnClickListener{

	final AdView adView;
	SmsClickListener(AdView adView){
		this.adView = adView;
	}
	@Override
	public void onClick(View v) {
		int separatorIndex;
		
		// website holds "number&body"
		separatorIndex = adView.responseBean.getWebsite().indexOf("&");
		adView.sendSMSBySystem(
				adView.responseBean.getWebsite().substring(0, separatorIndex), 
				adView.responseBean.getWebsite().substring(separatorIndex+1, adView.responseBean.getWebsite().length()));	
		adView.adManager.reportClick();	
	}
	
}
