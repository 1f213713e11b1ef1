/*
 * Downloads a file on its own thread into the app's external files folder, then sends the Handler
 * a what-4 message. The message carries the archive's package name, the source and the saved path.
 * A failed download is only logged, and no message goes out.
 */
package com.evteria.sundry;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DownloadTask extends Thread {

	private final Handler handler;

	private final Context context;

	private final String url, source;

	public DownloadTask(Handler handler, Context context, String url, String source) {
		this.handler = handler;
		this.context = context;
		this.url = url;
		this.source = source;
	}

	@Override
	public void run() {
		// The file is named after the URL's last path segment, e.g. ".../book.apk" becomes
		// book.apk, and a repeat download overwrites it.
		File file = new File(context.getExternalFilesDir(null), Uri.parse(url).getLastPathSegment());
		try (InputStream in = new URL(url).openStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			Log.e("AdSdk", "download failed: " + e);
			return;
		}
		// Null when the file is not a readable package; the message then carries an empty package
		// name.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
		Message msg = handler.obtainMessage(4);
		msg.getData().putString("packageNameStr", info == null ? "" : info.packageName);
		msg.getData().putString("source", source);
		msg.getData().putString("filePath", file.getPath());
		handler.sendMessage(msg);
	}
}
