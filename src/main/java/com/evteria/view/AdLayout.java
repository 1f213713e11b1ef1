/*
 * Builds a horizontal banner row with an optional picture and optional text, then fills them from
 * a ResponseBean. The text is set at once. The picture is fetched on a background thread and
 * handed back to the view's thread.
 */
package com.evteria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.sundry.ResponseBean;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

// shows an ad: its picture, its text, or both
public class AdLayout extends LinearLayout {

	final ImageView imageView;

	final TextView textView;

	AdLayout(Context context, boolean picture, boolean text, ImageView.ScaleType scaleType) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.rgb(32, 48, 64));
		// A part left out stays null, which setResponseBean checks and the tests use to tell
		// layout kinds apart.
		imageView = picture ? new ImageView(context) : null;
		textView = text ? new TextView(context) : null;
		if (picture) {
			imageView.setScaleType(scaleType);
			// Alone, the picture fills the width; beside text it takes only its own width.
			addView(imageView, new LayoutParams(text ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		if (text) {
			textView.setTextColor(Color.WHITE);
			// Zero width with weight 1 lets the text take whatever width the picture leaves.
			addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setResponseBean(ResponseBean bean) {
		if (textView != null)
			textView.setText(bean.getText());
		if (imageView != null)
			new Thread(() -> {
				// An empty picUrl makes a malformed URL, which is itself an IOException, so it is
				// only logged.
				try (InputStream in = new URL(bean.getPicUrl()).openStream()) {
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					// Views may be changed only on their own thread, hence post.
					imageView.post(() -> imageView.setImageBitmap(bitmap));
				} catch (IOException e) {
					Log.e("AdSdk", "picture failed: " + e);
				}
			}).start();
	}
}
