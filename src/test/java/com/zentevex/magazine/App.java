package com.zentevex.magazine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zentevex.common.splash;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;

/**
 * Starts the app as the launcher does (the splash, then the handMagazine it opens, then
 * handMagazine's first step), and reads what it shows and keeps.
 */
class App {
	static splash splash;

	static ActivityController<handMagazine> start() {
		splash = Robolectric.buildActivity(splash.class).setup().get();
		idle(80);
		Intent next = shadowOf(splash).getNextStartedActivity();
		ActivityController<handMagazine> c = Robolectric.buildActivity(handMagazine.class, next).setup();
		idle(50);
		return c;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The group tabs of tabNavi's strip. */
	static ViewGroup tabs(handMagazine m) {
		return (ViewGroup) ((ViewGroup) ((ViewGroup) m.findViewById(R.id.table_navi)).getChildAt(1)).getChildAt(0);
	}

	/** The titles of the channel list, each followed by a comma. */
	static String channels(handMagazine m) {
		ListView list = (ListView) m.findViewById(R.id.rss_channellist);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			sb.append(((Map<?, ?>) list.getItemAtPosition(i)).get("ItemTitle")).append(',');
		}
		return sb.toString();
	}

	static SharedPreferences pref() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("GoldenAgeSetting", Context.MODE_PRIVATE);
	}

	/** Whether the MobclickAgent stand-in logged msg. */
	static boolean logged(String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			if (item.msg.equals(msg)) return true;
		}
		return false;
	}
}
