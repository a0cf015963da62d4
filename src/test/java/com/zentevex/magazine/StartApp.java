package com.zentevex.magazine;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app under Robolectric and prints its main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		handMagazine m = App.start().get();
		System.out.println("Title: " + m.getTitle());
		ViewGroup tabs = App.tabs(m);
		StringBuilder sb = new StringBuilder("Groups:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			String t = ((TextView) tabs.getChildAt(i)).getText().toString();
			sb.append(i == m.mag_id ? " [" + t + "]" : " " + t);
		}
		System.out.println(sb);
		System.out.println("Channels: " + App.channels(m));
	}
}
