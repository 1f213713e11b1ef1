package com.evteria.view;

import android.view.View;

class SmsClickListener implements View.OnClickListener{

	final AdView adView;
	SmsClickListener(AdView adView){
		this.adView = adView;
	}
	@Override
	public void onClick(View arg0) {
		int endStr;
		
		// website holds "number&body"
		endStr = adView.responseBean.getWebsite().indexOf("&");
		adView.sendSMSBySystem(
				adView.responseBean.getWebsite().substring(0, endStr), 
				adView.responseBean.getWebsite().substring(endStr+1, adView.responseBean.getWebsite().length()));	
		adView.adManager.reportClick();	
	}
	
}
