/*
 * Stand-in for the Youmi ad SDK's listener, which cannot be had here.
 */
package net.youmi.android;

public interface AdListener {
	void onReceiveAd(AdView adView);
	void onConnectFailed(AdView adView);
}
