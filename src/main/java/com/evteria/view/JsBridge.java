package com.evteria.view;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

// the pages' "zhidian": hands a link to the dialog on the UI thread
class JsBridge {

	private final WebViewDialogBuilder dialog;

	JsBridge(WebViewDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@JavascriptInterface
	public void openUrl(String url) {
		new Handler(Looper.getMainLooper()).post(() -> dialog.getURL(url));
	}
}
