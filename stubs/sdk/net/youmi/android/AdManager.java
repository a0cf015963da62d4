/*
 * Stand-in for the Youmi ad SDK's set-up, which cannot be had here. There is no ad network to
 * sign in to, so it keeps nothing.
 */
package net.youmi.android;

public class AdManager {
	public static void init(String appId, String appSecret, int refreshSeconds, boolean testMode,
			double version) {
	}
}
