package com.evteria.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// hands the links a page follows to the dialog
class AdWebViewClient extends WebViewClient {

	private final WebViewDialogBuilder dialog;

	AdWebViewClient(WebViewDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		dialog.getURL(url);
		return true;
	}
}
