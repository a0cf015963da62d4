package com.zentevex.magazine;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The start command (see README): runs the app under Robolectric and prints its main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		handMagazine m = App.start().get();
		System.out.println("Title: " + m.getTitle());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) m.findViewById(R.id.table_navi)).getChildAt(1)).getChildAt(0);
		StringBuilder sb = new StringBuilder("Groups:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			String t = ((TextView) tabs.getChildAt(i)).getText().toString();
			sb.append(i == m.mag_id ? " [" + t + "]" : " " + t);
		}
		System.out.println(sb);
		ListView list = (ListView) m.findViewById(R.id.rss_channellist);
		System.out.println("Channels:");
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + ((Map<?, ?>) list.getItemAtPosition(i)).get("ItemTitle"));
		}
	}
}
