/*
 * Stand-in for the Youmi ad SDK, which cannot be had here: a plain placeholder banner with no ad
 * network behind it. It reports one received ad to its listener, posted to the main thread.
 */
package net.youmi.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdListener listener;

	public AdView(Activity activity) {
		super(activity);
		setText("Youmi 广告");
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFF2E7D32);
		setTextColor(Color.WHITE);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onReceiveAd(AdView.this);
			}
		});
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}
}
