/*
 * Sends form-encoded HTTP POST requests to the ad server and returns the response body as a UTF-8
 * string. Each call builds a fresh client with a 5-second socket timeout and HTTP/1.1. It attaches
 * a fixed custom header and fills the body from a RequestParamsBuilder chosen by a numeric request
 * type, then runs the request and shuts the client down in finally. postRequest drives the builder
 * through add and finish steps before reading its params, while postRequestWithParams asks it for
 * a ready-made list and also stores some replies in the public static result fields.
 */
package com.evteria.util;

import android.util.Log;

import com.evteria.data.RequestParamsBuilder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {

	/**
	 * These fields hold only the objects of the request in flight: each method creates them at its
	 * start and nulls them in finally, and both methods are static synchronized, so requests run
	 * one at a time on the class lock.
	 */
	private static HttpClient syncClient = null;
	private static HttpPost syncPost = null;
	private static HttpParams syncParams = null;
	
	private static HttpClient asyncClient = null;
	private static HttpPost asyncPost = null;
	private static HttpParams asyncParams = null;
	
	public static String stateA = "";
	public static String stateB = "";
	/**
	 * lastResponse is set after status (type 0) and event (type 1) requests, and lastErrorMessage
	 * after feedback (type 4) replies other than "success"; nothing here clears either of them.
	 */
	public static String lastResponse = "";
	public static String lastErrorMessage = "";
	
	
	public static String toUpperCase(String paramsStr){
		return paramsStr.toUpperCase();
	}
	
	/**
	 * Types 1, 2 and 4 add common params, one type-specific group, then call finishParams; type 3
	 * adds click params and extraParam as the click target without finishing; type 5 sends the
	 * builder's params as they are; type 6 adds extraParam as a query param and finishes. Any
	 * other type sends a POST with no body, and any exception is logged and yields "".
	 */
	public static synchronized String postRequest(String url, int requestType, RequestParamsBuilder paramsBuilder, String extraParam) {
		String responseStr = "";
		
		syncParams = new BasicHttpParams();
		// Only the socket read timeout is set, so a stalled response fails after 5000 ms, while
		// connection setup uses the client default.
		HttpConnectionParams.setSoTimeout(syncParams, 5000);

		syncClient = new DefaultHttpClient(syncParams);
		syncClient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		syncPost = new HttpPost(url);
		syncPost.addHeader("zhidian", "zhidianSDK");
		
		try {
			switch(requestType){
			case 1:
				paramsBuilder.addCommonParams();
				paramsBuilder.addInitParams();
				paramsBuilder.finishParams();
				syncPost.setEntity(new UrlEncodedFormEntity(paramsBuilder.getParams(), "UTF-8"));
				break;
			case 2:
				paramsBuilder.addCommonParams();
				paramsBuilder.addAdRequestParams();
				paramsBuilder.finishParams();
				syncPost.setEntity(new UrlEncodedFormEntity(paramsBuilder.getParams(), "UTF-8"));
				break;
			case 3:
				paramsBuilder.addCommonParams();
				paramsBuilder.addClickParams();
				paramsBuilder.addClickTarget(extraParam);
				syncPost.setEntity(new UrlEncodedFormEntity(paramsBuilder.getParams(), "UTF-8"));
				break;
			case 4:
				paramsBuilder.addCommonParams();
				paramsBuilder.addReportParams();
				paramsBuilder.finishParams();
				syncPost.setEntity(new UrlEncodedFormEntity(paramsBuilder.getParams(), "UTF-8"));
				break;
			case 5:
				syncPost.setEntity(new UrlEncodedFormEntity(paramsBuilder.getParams(), "UTF-8"));
				break;
			case 6:
				
				paramsBuilder.addQueryParam(extraParam);
				paramsBuilder.finishParams();
				syncPost.setEntity(new UrlEncodedFormEntity(paramsBuilder.getParams(), "UTF-8"));
				break;
			}
			HttpResponse httpResponse = syncClient.execute(syncPost);
			responseStr = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			
		} catch (Exception e) {
			Log.d("Http", "1");
			Log.e("Http", "Error in httprequest" + e.toString());
		} finally{
			// Shutdown runs on success and on failure so the connection is released, and it must
			// run before the field is nulled.
			syncClient.getConnectionManager().shutdown();
			syncClient = null;
			syncPost = null;
			syncParams = null;
		}
        // Type 5 ignores the server reply and always returns "", even when the request worked.
        if(requestType == 5)
			return "";
        return responseStr;
	}
	
	/**
	 * Types 0 to 4 use the builder's status, event, package and feedback lists; eventCode matters
	 * only for type 1, and packageName and source only for types 2 and 3. On an exception the
	 * method returns whatever responseStr held, which is "" if the body was never read.
	 */
	public static synchronized String postRequestWithParams(String url, int requestType, RequestParamsBuilder paramsBuilder, String packageName, String source,int eventCode) {
		
		asyncParams = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(asyncParams, 5000);

		asyncClient = new DefaultHttpClient(asyncParams);
		asyncClient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		asyncPost = new HttpPost(url);
		
		asyncPost.addHeader("zhidian", "zhidianSDK");
		String responseStr = "";
		try {

			switch(requestType){
			case 0:
				asyncPost.setEntity(new UrlEncodedFormEntity(paramsBuilder.buildStatusParams(), "UTF-8"));
				break;
			case 1:
				asyncPost.setEntity(new UrlEncodedFormEntity(paramsBuilder.buildEventParams(eventCode), "UTF-8"));
				break;
			case 2:
				asyncPost.setEntity(new UrlEncodedFormEntity(paramsBuilder.buildPackageParams(packageName, source), "UTF-8"));
				break;
			case 3:
				asyncPost.setEntity(new UrlEncodedFormEntity(paramsBuilder.buildPackageParams(packageName, source), "UTF-8"));
				break;
			case 4:
				asyncPost.setEntity(new UrlEncodedFormEntity(paramsBuilder.buildFeedbackParams(), "UTF-8"));
				break;
			}
			
        	HttpResponse httpResponse = asyncClient.execute(asyncPost);
        	
        	responseStr = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        	// For example, a feedback reply of "success" leaves lastErrorMessage unchanged, while
        	// any other body text replaces it.
        	if(requestType == 4 && !responseStr.equals("success")){
	        	lastErrorMessage = responseStr;
        	}
	        	
        	if(requestType == 0 || requestType == 1){
        		lastResponse = responseStr;
        	}

			
		} catch (Exception e) {
			Log.d("Http", "2");
			Log.e("Http", "Error in httprequest1" + e.toString());
		} finally{
			asyncClient.getConnectionManager().shutdown();
			asyncClient = null;
			asyncPost = null;
			asyncParams = null;
		}
		
        return responseStr;
	}

}
