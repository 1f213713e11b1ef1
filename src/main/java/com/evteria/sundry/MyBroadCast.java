/*
 * Forwards package broadcasts to the Handler: a removal becomes what 5 and any other action what
 * 3, each with the package name.
 */
package com.evteria.sundry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evteria.view.AdView;

public class MyBroadCast extends BroadcastReceiver {

	private final Handler handler;

	public MyBroadCast(Context context, AdView adView, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Message msg = handler.obtainMessage(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) ? 5 : 3);
		// The scheme-specific part is the bare package name, e.g. "package:hk.rye" gives "hk.rye".
		msg.getData().putString("packageNameStr", intent.getData().getSchemeSpecificPart());
		handler.sendMessage(msg);
	}
}
