/*
 * Keeps process-wide SDK settings in one lazily made instance: the screen size from the first
 * context's display metrics, the api code callers set, and a fixed SDK version. The server address
 * is read afresh from a system property on each call, so it can be changed at any time.
 */
package com.evteria.data;

import android.content.Context;
import android.util.DisplayMetrics;

public class SdkConfigStore {

	private static SdkConfigStore instance;

	private final DeviceInfo deviceInfo;

	/**
	 * Stays empty until setApiCode is called, and goes out as the apicode pair of every builder
	 * made afterwards.
	 */
	private String apiCode = "";

	private SdkConfigStore(Context context) {
		deviceInfo = new DeviceInfo(context.getResources().getDisplayMetrics());
	}

	/**
	 * Later calls ignore their context, so the screen size stays as first measured, e.g. 1080×1920
	 * even after the screen turns.
	 */
	public static synchronized SdkConfigStore getInstance(Context context) {
		if (instance == null)
			instance = new SdkConfigStore(context);
		return instance;
	}

	// the ad service's base address; the system property "evteria.server" points it elsewhere
	public static String getServerUrl() {
		return System.getProperty("evteria.server", "http://ad.example/SmartphoneServer/");
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public String getApiCode() {
		return apiCode;
	}

	public void setApiCode(String apiCode) {
		this.apiCode = apiCode;
	}

	public String getSdkVersion() {
		return "1.0";
	}

	public static class DeviceInfo {

		private final String screenWidth, screenHeight;

		DeviceInfo(DisplayMetrics metrics) {
			screenWidth = String.valueOf(metrics.widthPixels);
			screenHeight = String.valueOf(metrics.heightPixels);
		}

		public String getScreenWidth() {
			return screenWidth;
		}

		public String getScreenHeight() {
			return screenHeight;
		}
	}
}
