package com.evteria.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

// ends the loading dialog once the page is in
class AdWebChromeClient extends WebChromeClient {

	AdWebChromeClient(WebViewDialogBuilder dialog) {
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100 && WebViewDialogBuilder.loadingDialog != null)
			WebViewDialogBuilder.loadingDialog.dismiss();
	}
}
