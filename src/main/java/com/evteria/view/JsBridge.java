package com.evteria.view;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evteria.data.SdkConfigStore;

// the pages' "zhidian": hands a link from a page of the ad service to the dialog on the UI thread
class JsBridge {

	private final WebViewDialogBuilder dialog;

	private final WebView webView;

	JsBridge(WebViewDialogBuilder dialog, WebView webView) {
		this.dialog = dialog;
		this.webView = webView;
	}

	@JavascriptInterface
	public void openUrl(String url) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (String.valueOf(webView.getUrl()).startsWith(SdkConfigStore.getServerUrl()))
				dialog.getURL(url);
		});
	}
}
