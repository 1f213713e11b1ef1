/*
 * Carries one served ad's fields, parsed from the service's JSON answer, and is serializable so it
 * can ride in a Message's Bundle.
 */
package com.evteria.sundry;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class ResponseBean implements Serializable {

	private int type, clickEvent;

	private String adid, appAdId, website, text, picUrl;

	// the service's answer: a JSON object, or no ad at all
	static ResponseBean parse(String answer) {
		try {
			// An empty answer or one such as "no" is not JSON and throws, so either becomes null.
			JSONObject json = new JSONObject(answer);
			ResponseBean bean = new ResponseBean();
			// type and clickEvent are required, since getInt throws when either is missing and the
			// result is null; the string fields fall back to "" when absent.
			bean.type = json.getInt("type");
			bean.clickEvent = json.getInt("clickEvent");
			bean.adid = json.optString("adid");
			bean.appAdId = json.optString("appAdId");
			bean.website = json.optString("website");
			bean.text = json.optString("text");
			bean.picUrl = json.optString("picUrl");
			return bean;
		} catch (JSONException e) {
			return null;
		}
	}

	public int getType() {
		return type;
	}

	public int getClickEvent() {
		return clickEvent;
	}

	public String getAdid() {
		return adid;
	}

	public String getAppAdId() {
		return appAdId;
	}

	public String getWebsite() {
		return website;
	}

	public String getText() {
		return text;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
