/*
 * Opens the dialer with the current ad's website field as a tel: number and reports the click, and
 * does nothing while no ad is loaded. ACTION_DIAL only fills in the number; the user places the
 * call.
 */
package com.evteria.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PhoneCallClickListener implements View.OnClickListener{

	final AdView adView;
	PhoneCallClickListener(AdView adView){
		this.adView = adView;
	}
	@Override
	public void onClick(View v) {
		if(adView.responseBean != null){
			Uri uri = Uri.parse("tel:" + adView.responseBean.getWebsite());  
		    Intent it = new Intent(Intent.ACTION_DIAL, uri);  
		    adView.context.startActivity(it);
		    adView.adManager.reportClick();
		}

	}
	
}
