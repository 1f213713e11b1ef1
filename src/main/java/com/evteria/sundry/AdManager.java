/*
 * Turns each SDK action into a post to a path under the server address. Every post gets a fresh
 * RequestParamsBuilder, so the api code and keyword current at that moment go out. Reports that
 * need no answer run on their own threads, while requestAd, queryCost and queryInquiry block the
 * calling thread until the answer arrives.
 */
package com.evteria.sundry;

import android.content.Context;

import com.evteria.data.RequestParamsBuilder;
import com.evteria.data.SdkConfigStore;
import com.evteria.util.HttpHelper;

public class AdManager {

	private final Context context;

	private String keyWord = "";

	public AdManager(Context context) {
		this.context = context;
	}

	/**
	 * A new builder per call, because a builder's list only grows.
	 */
	private RequestParamsBuilder params() {
		return new RequestParamsBuilder(context, keyWord);
	}

	private static String url(String path) {
		return SdkConfigStore.getServerUrl() + path;
	}

	// Android forbids the network on the UI thread: posts that need no answer go out on their own
	private void post(String path, int type, String target) {
		new Thread(() -> HttpHelper.postRequest(url(path), type, params(), target)).start();
	}

	private void report(String path, int type, String packageName, String source) {
		new Thread(() -> HttpHelper.postRequestWithParams(url(path), type, params(), packageName, source, 0)).start();
	}

	public void init() {
		post("init", 1, null);
	}

	/**
	 * Package-private so AdDataThread can call it off the UI thread; an empty or non-JSON answer
	 * gives null.
	 */
	ResponseBean requestAd() {
		return ResponseBean.parse(HttpHelper.postRequest(url("getAd"), 2, params(), null));
	}

	public void reportClick() {
		post("click", 3, "ad");
	}

	public void reportAppClick() {
		post("click", 3, "app");
	}

	public void reportInstall(String packageName, String source) {
		report("install", 2, packageName, source);
	}

	public void reportUninstall(String packageName, String source) {
		report("uninstall", 3, packageName, source);
	}

	public String queryCost(int type) {
		return HttpHelper.postRequest(url("cost"), 6, params(), String.valueOf(type));
	}

	public int queryInquiry() {
		try {
			// A non-numeric answer counts as 0 points, e.g. "fail" gives 0, while " 30 " trims to
			// 30.
			return Integer.parseInt(HttpHelper.postRequest(url("inquiry"), 6, params(), "points").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getUrlParams() {
		// The builder is made only for its side effect of refreshing the static query string with
		// the current identity.
		params();
		return RequestParamsBuilder.queryString;
	}
}
