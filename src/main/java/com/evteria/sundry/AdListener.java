/*
 * Callbacks for the outcome of an ad request: received or failed.
 */
package com.evteria.sundry;

public interface AdListener {

	void onReceiveAd();

	void onFailedToReceiveAd();
}
