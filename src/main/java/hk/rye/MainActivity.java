/*
 * Example screen: inflates the main layout, then adds a SlideAdView above it as the content view's
 * second child, sized to its content.
 */
package hk.rye;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import com.evteria.view.SlideAdView;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		addContentView(new SlideAdView(this), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
