/*
 * Starts a background download of the current ad's website URL with source "1", then reports an
 * app click when AdView.adPid is set and a plain click otherwise.
 */
package com.evteria.view;

import android.view.View;

import com.evteria.sundry.DownloadTask;

class DownloadClickListener implements View.OnClickListener{

	final AdView adView;
	DownloadClickListener(AdView adView){
		this.adView = adView;
	}
	@Override
	public void onClick(View view) {
		 new DownloadTask(adView.handler, adView.context, adView.responseBean.getWebsite(),"1").start();
		 if(!AdView.adPid.equals(""))
			 adView.adManager.reportAppClick();
		 else
			 adView.adManager.reportClick();
	}

	
}
