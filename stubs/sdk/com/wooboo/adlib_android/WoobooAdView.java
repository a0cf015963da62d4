/*
 * Stand-in for the Wooboo ad SDK, which cannot be had here: a plain placeholder banner with no ad
 * network behind it. It reports one received ad to its listener, posted to the main thread.
 */
package com.wooboo.adlib_android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class WoobooAdView extends TextView {
	private AdListener listener;

	public WoobooAdView(Context context, String appId, int backgroundColor, int textColor,
			boolean testMode, int refreshSeconds) {
		super(context);
		setText("Wooboo 广告");
		setGravity(Gravity.CENTER);
		setBackgroundColor(backgroundColor);
		setTextColor(textColor);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onReceiveAd(WoobooAdView.this);
			}
		});
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}
}
