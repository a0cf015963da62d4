/*
 * Stand-in for the Casee ad SDK, which cannot be had here: a plain placeholder banner with no ad
 * network behind it. It reports one received ad to its listener, posted to the main thread.
 */
package com.casee.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class CaseeAdView extends TextView {
	public interface AdListener {
		void onFailedToReceiveAd(CaseeAdView ad);
		void onFailedToReceiveRefreshAd(CaseeAdView ad);
		void onReceiveAd(CaseeAdView ad);
		void onReceiveRefreshAd(CaseeAdView ad);
	}

	private AdListener listener;

	public CaseeAdView(Context context, String appId, boolean testMode, int refreshMillis,
			int backgroundColor, int textColor, boolean option) {
		super(context);
		setText("Casee 广告");
		setGravity(Gravity.CENTER);
		setBackgroundColor(backgroundColor);
		setTextColor(textColor);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onReceiveAd(CaseeAdView.this);
			}
		});
	}

	public void setListener(AdListener l) {
		listener = l;
	}
}
