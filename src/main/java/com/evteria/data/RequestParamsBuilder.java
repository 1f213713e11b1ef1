/*
 * Gathers the form pairs for one request to the ad service. The constructor reads the app's
 * identity from SdkConfigStore into a common list and, as a side effect, rewrites the static
 * queryString. Callers then append pairs with the add* methods or a single build* method and read
 * the list. Pairs pile up in call order and are never removed, so each request needs a fresh
 * builder.
 */
package com.evteria.data;

import android.content.Context;
import android.os.Build;

import com.evteria.util.HttpHelper;
import com.evteria.view.AdView;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParamsBuilder {

	// "?k=v&..." of the app's identity, appended to the wall addresses
	public static String queryString = "";

	/**
	 * The five identity pairs: api code, SDK version, package name, screen width and screen
	 * height.
	 */
	private final List<NameValuePair> common = new ArrayList<NameValuePair>();

	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	private final String keyWord;

	public RequestParamsBuilder(Context context, String keyWord) {
		this.keyWord = keyWord;
		SdkConfigStore store = SdkConfigStore.getInstance(context);
		common.add(new BasicNameValuePair("apicode", store.getApiCode()));
		common.add(new BasicNameValuePair("sdkversion", store.getSdkVersion()));
		common.add(new BasicNameValuePair("app", context.getPackageName()));
		common.add(new BasicNameValuePair("width", store.getDeviceInfo().getScreenWidth()));
		common.add(new BasicNameValuePair("height", store.getDeviceInfo().getScreenHeight()));
		// Each construction overwrites the shared string with this builder's identity, e.g.
		// "?apicode=key-7&sdkversion=1.0&app=hk.rye&width=480&height=800".
		queryString = "?" + URLEncodedUtils.format(common, "UTF-8");
	}

	/**
	 * String.valueOf turns numbers into decimal text and a null value into "null".
	 */
	private void add(String name, Object value) {
		params.add(new BasicNameValuePair(name, String.valueOf(value)));
	}

	/**
	 * Calling this twice would repeat the identity pairs.
	 */
	public void addCommonParams() {
		params.addAll(common);
	}

	public void addInitParams() {
		add("model", Build.MODEL);
		add("os", Build.VERSION.RELEASE);
	}

	public void addAdRequestParams() {
		add("keyword", keyWord);
	}

	/**
	 * Reads AdView's static ids at call time, so the ids last stored there are the ones sent.
	 */
	public void addClickParams() {
		add("adid", AdView.adID);
		add("adpid", AdView.adPid);
	}

	public void addClickTarget(String target) {
		add("target", target);
	}

	public void addReportParams() {
		add("adid", AdView.adID);
	}

	public void addQueryParam(String word) {
		add("query", word);
	}

	/**
	 * Stamps the request with the current time in milliseconds.
	 */
	public void finishParams() {
		add("time", System.currentTimeMillis());
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	/**
	 * Each build* method appends to the same list it returns, so calling a second one on this
	 * builder also carries the first one's pairs.
	 */
	public List<NameValuePair> buildStatusParams() {
		addCommonParams();
		add("stateA", HttpHelper.stateA);
		add("stateB", HttpHelper.stateB);
		return params;
	}

	public List<NameValuePair> buildEventParams(int eventCode) {
		addCommonParams();
		add("event", eventCode);
		return params;
	}

	public List<NameValuePair> buildPackageParams(String packageName, String source) {
		addCommonParams();
		add("package", packageName);
		add("source", source);
		return params;
	}

	public List<NameValuePair> buildFeedbackParams() {
		addCommonParams();
		add("feedback", HttpHelper.lastErrorMessage);
		return params;
	}
}
