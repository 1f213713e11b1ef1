/*
 * Applies messages from the data thread, download tasks and package receiver to one AdView, on the
 * looper of the thread that built it. Message 1 carries a ResponseBean under "responseBean" and
 * rebuilds the shown ad. Messages 4 and 5 report installs and uninstalls and keep the package map
 * current, and message 2 tells the listener no ad came. Message 3 and unknown codes are ignored.
 */
package com.evteria.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evteria.sundry.ResponseBean;

import java.io.File;


class AdViewHandler extends Handler {

	final AdView adView;

	AdViewHandler(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:	
			Log.i("AdSdk", "Handler get 1");
			adView.responseBean = (ResponseBean) msg.getData().get("responseBean");
			
			if(adView.responseBean != null){
				// Only ad types 1, 2, 3 and 5 replace the layout; other types keep the current ad,
				// though the animation is still reselected.
				switch(adView.responseBean.getType()){
					case 1:
						adView.adLayoutCreator = new AdType1Creator();
						adView.initLayout();
						break;
					case 2:
						adView.adLayoutCreator = new AdType2Creator();
						adView.initLayout();
						break;
					case 3:
							adView.adLayoutCreator = new AdType3Creator();
							adView.initLayout();
						break;
					case 5:
						adView.refreshAd();
						adView.adLayoutCreator = new AdType5Creator();
						adView.initLayout();
						break;
				}
				adView.selectAnimation();
			}
			break;
		case 4:
			String packageNameStr = msg.getData().getString("packageNameStr");

			
			String source = msg.getData().getString("source");
			String filePath = msg.getData().getString("filePath");
			
			// An empty package name skips the report but is still recorded in the map.
			if(!packageNameStr.equals("")){
				adView.adManager.reportInstall(packageNameStr, source);
			}
			
			adView.installedPackages.put(packageNameStr, source);
			
			// Drops any further queued install messages.
			adView.handler.removeMessages(4);
			File file = new File(filePath);
			adView.installApk(file);
			
			break;
		case 5:
			packageNameStr = msg.getData().getString(
					"packageNameStr");
			
			if(!packageNameStr.equals("")){
				// source is null when the package was not recorded by an install message.
				source = adView.installedPackages.get(packageNameStr);
				adView.adManager.reportUninstall(packageNameStr, source);	
			}
			
			adView.installedPackages.remove(packageNameStr);
			adView.handler.removeMessages(5);
			break;
		case 3:
			break;
		case 2:
			if(adView.adListener != null){
				adView.adListener.onFailedToReceiveAd();
			}
			// With no current layout, the next initLayout has nothing to animate out.
			adView.currentAdLayout = null;
			break;		
		default:
			Log.i("AdSdk", "Handler get others");
			break;
		}
	}
}
