package com.evteria.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evteria.data.RequestParamsBuilder;
import com.evteria.data.SdkConfigStore;
import com.evteria.sundry.DownloadTask;

public class WebViewDialogBuilder extends AlertDialog{

	private WebView webView;

	
	private String currentUrl = "";
	
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Used here: index 0 is the load prefix, 2 the download prefix, 4 "&", 5 "source=" and 6 the
	 * http scheme.
	 */
	public static final String[] startStr = {"load:","detail:","download:",";","&","source=","http://","ewin"};
	
	private int webType = 0;
	
	private Context context;
	
	private Handler handler;
	
	static ProgressDialog loadingDialog;
	
	private String downloadUrl;
	
    public WebViewDialogBuilder(Context context, Handler handler, String url, int windowWidth, int windowHeight, int webType) {
		super(context);
		this.context = context;
		this.handler = handler;
		this.webType = webType;
		initWebView();
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 
				RelativeLayout.LayoutParams.FILL_PARENT);
		webView.setWebViewClient(new AdWebViewClient(this));
		webView.setWebChromeClient(new AdWebChromeClient(this));
		// The window is sized and given the WebView only after show(), so AlertDialog's own
		// content setup on first show does not replace it.
		this.show();
		this.getWindow().setLayout(windowWidth, windowHeight);
		this.getWindow().setContentView(webView, layoutParams);
		loadingDialog = ProgressDialog.show(context, null, "加载中，请稍候....", true, true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		if(webType > 0)
			url = url + sourceSuffix(webType);
		currentUrl = url;
		webView.loadUrl(url);
	}

	private String sourceSuffix(int webType) {
		// For example, webType 2 gives "&source=2".
		return startStr[4] + startStr[5] + webType;
	}

	public void getURL(String url){
		String prefix = SdkConfigStore.getServerUrl();

		if(url.startsWith(startStr[0])){
			// The prefix and the final character are removed, then "&", the shared query string
			// without its '?' and the source suffix are added.
			url =  prefix + url.substring(startStr[0].length(), url.length()-1) + "&"
					+ RequestParamsBuilder.queryString.replace("?", "") + sourceSuffix(webType)
			;
			webView.loadUrl(url);
			currentUrl = url;
		}else if(url.startsWith(startStr[2])){
			// The final character of the link is dropped, as in the load: case.
			downloadUrl = url.substring(startStr[2].length(),url.length()-1);
			startDownload(downloadUrl);
		}else if(url.startsWith(startStr[6])){
			webView.loadUrl(url);
			this.currentUrl = url;
		}else{
			url = url + sourceSuffix(webType);
			webView.loadUrl(url);
			this.currentUrl = url;
		}
		
	}
	
    public void initWebView(){
         webView = new WebView(context);
         webView.getSettings().setJavaScriptEnabled(true);
         // Pages can call the JsBridge methods under this fixed name.
         webView.addJavascriptInterface(new JsBridge(this, webView), "zhidian");
         webView.setHorizontalScrollBarEnabled(false);  
         webView.setVerticalScrollBarEnabled(false); 
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back first walks the page history, and only with no history left does the dialog handle
    	// it.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    public void reload(int width, int height) {
    	// Does nothing until a URL has been loaded.
    	if (!currentUrl.equals("")) {
    		this.getWindow().setLayout(width, height);
    		webView.loadUrl(currentUrl);
    	}
    	
	}
    
	public void startDownload(String downloadUrl){
		Toast.makeText(context, "开始下载，请稍后。。", Toast.LENGTH_SHORT).show();
		// webType is passed as the source string; for example, 3 becomes "3".
		new DownloadTask(handler, context, downloadUrl, webType+"").start();
	}
}
