/*
 * A daemon thread that messages the Handler every 3 seconds until interrupted; the first message
 * comes only after the first 3 seconds.
 */
package com.evteria.sundry;

import android.content.Context;
import android.os.Handler;

// sends 1 (slide in) and 2 (slide out) in turn
public class SlideAnimationThread extends Thread {

	private static final long BEAT_MILLIS = 3000;

	private final Handler handler;

	public SlideAnimationThread(Handler handler, Context context) {
		this.handler = handler;
		setDaemon(true);
	}

	@Override
	public void run() {
		// 3 - what flips 1 to 2 and 2 to 1.
		for (int what = 1; ; what = 3 - what) {
			try {
				sleep(BEAT_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
			handler.sendEmptyMessage(what);
		}
	}
}
