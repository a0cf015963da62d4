/*
 * Stand-in for the WiYun ad SDK, which cannot be had here: a plain placeholder banner with no ad
 * network behind it. requestAd reports one loaded ad to the listener set by then, posted to the
 * main thread, and a tap on the banner is reported to the listener's onAdClicked.
 */
package com.wiyun.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
	public interface AdListener {
		void onExitButtonClicked();
		void onAdLoaded();
		void onAdLoadFailed();
		void onAdClicked();
	}

	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setText("WiYun 广告");
		setGravity(Gravity.CENTER);
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) listener.onAdClicked();
			}
		});
	}

	public void setResId(String resId) {
	}

	public void setTestMode(boolean testMode) {
	}

	public void setRefreshInterval(int seconds) {
	}

	public void requestAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onAdLoaded();
			}
		});
	}

	public void setListener(AdListener l) {
		listener = l;
	}
}
