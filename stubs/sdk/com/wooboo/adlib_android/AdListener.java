/*
 * Stand-in for the Wooboo ad SDK's listener, which cannot be had here.
 */
package com.wooboo.adlib_android;

public interface AdListener {
	void onFailedToReceiveAd(Object adapter);
	void onReceiveAd(Object adapter);
}
