/*
 * Fetches ads in the background. While active, it asks the AdManager for an ad, sends the result
 * to the Handler, then sleeps up to 30 seconds or until setActive wakes it. getInstance swaps in
 * the latest manager and handler, and the loop picks them up on its next round.
 */
package com.evteria.sundry;

import android.os.Handler;
import android.os.Message;

public class AdDataThread extends Thread {

	private static final long REFRESH_MILLIS = 30000;

	private static AdDataThread instance;

	private AdManager adManager;

	private Handler handler;

	private boolean active;

	// one thread a process, serving the latest AdView
	public static synchronized AdDataThread getInstance(AdManager adManager, Handler handler) {
		if (instance == null)
			instance = new AdDataThread();
		synchronized (instance) {
			instance.adManager = adManager;
			instance.handler = handler;
		}
		return instance;
	}

	public synchronized void setActive(boolean active) {
		this.active = active;
		notifyAll();
	}

	@Override
	public void run() {
		try {
			while (true) {
				AdManager manager;
				Handler target;
				synchronized (this) {
					// A loop rather than a single check, since wait may return before setActive
					// has turned the flag on.
					while (!active)
						wait();
					// The fields are copied under the lock so a concurrent getInstance can't
					// change them mid-request; the network call then runs without holding it.
					manager = adManager;
					target = handler;
				}
				ResponseBean bean = manager.requestAd();
				// what 1 carries a parsed ad and 2 means none; a null bean is still put in the
				// bundle.
				Message msg = target.obtainMessage(bean == null ? 2 : 1);
				msg.getData().putSerializable("responseBean", bean);
				target.sendMessage(msg);
				synchronized (this) {
					// setActive's notifyAll ends this wait early instead of letting it run the
					// full 30 seconds.
					wait(REFRESH_MILLIS);
				}
			}
		} catch (InterruptedException e) {
			return;
		}
	}
}
