/*
 * Robolectric tests of the main screen reached through App.start: choosing a group and keeping it
 * as LastMag, the arrows that page the group strip, adding and removing favourites through a
 * channel's context menu, the ad strips that rotate on a timer, and the RunTime launch count with
 * its logged calls. Some tests start the app twice to check what a restart reads back from the
 * GoldenAgeSetting preferences.
 */
package com.zentevex.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The group strip, favourites, banner ads, analytics and the launch count. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Reads a tab's background, which must be a ColorDrawable, as the ARGB int the tests compare.
	 */
	static int back(ViewGroup tabs, int i) {
		return ((ColorDrawable) tabs.getChildAt(i).getBackground()).getColor();
	}

	@Test
	public void tappingAGroupListsItsChannelsAndIsShownAgainAtTheNextStart() {
		handMagazine m = App.start().get();
		App.tabs(m).getChildAt(7).performClick();
		// The chosen tab turns black and the others keep 0xFFCCCCFF.
		assertEquals(Color.BLACK, back(App.tabs(m), 7));
		assertEquals(0xFFCCCCFF, back(App.tabs(m), 0));
		assertTrue(App.channels(m).startsWith("青年文摘,FT中文专栏,去那温暖的地方,一周语文-黄集伟,"));
		// The choice is saved as LastMag, so the next start reopens group 7.
		assertEquals(7, App.pref().getInt("LastMag", -1));

		m = App.start().get();
		assertEquals(7, m.mag_id);
		assertEquals(Color.BLACK, back(App.tabs(m), 7));

		// An index outside the strip's groups is expected to fall back to group 0.
		App.pref().edit().putInt("LastMag", 99).commit();
		m = App.start().get();
		assertEquals(0, m.mag_id);
		assertEquals(Color.BLACK, back(App.tabs(m), 0));
	}

	/** Robolectric measures text narrower than a device does, so a narrow screen makes the strip overflow. */
	@Test
	@Config(qualifiers = "w100dp")
	public void arrowsPageTheGroupStrip() {
		handMagazine m = App.start().get();
		ViewGroup navi = (ViewGroup) m.findViewById(R.id.table_navi);
		HorizontalScrollView strip = (HorizontalScrollView) navi.getChildAt(1);
		navi.getChildAt(2).performClick();
		// The right arrow is expected to scroll by half the strip's width, and the left arrow back
		// to 0.
		assertEquals(strip.getWidth() / 2, strip.getScrollX());
		navi.getChildAt(0).performClick();
		assertEquals(0, strip.getScrollX());
	}

	/** Long-presses channel row position and picks choice (0 adds, 1 removes) from its context menu. */
	static void favour(handMagazine m, int position, int choice) {
		ListView list = (ListView) m.findViewById(R.id.rss_channellist);
		App.idle(100);
		// getChildAt counts from the first visible row, so the position is shifted by it; the idle
		// lets the list lay out its rows first.
		list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
	}

	@Test
	public void contextMenuAddsAndRemovesFavourites() {
		handMagazine m = App.start().get();
		App.tabs(m).getChildAt(1).performClick();
		favour(m, 2, 0);
		// Adding row 2 of group 1 appends its title to the comma-separated FavorMag, and a title
		// can appear twice there.
		assertEquals("糗事百科,娱乐新闻,好莱坞电影手册,奶味网-社会新闻,美容护肤每日推荐,好莱坞电影手册,幽默笑话", App.pref().getString("FavorMag", ""));
		App.tabs(m).getChildAt(0).performClick();
		// Group 0 is the favourites; the expected rows differ from the saved string in order and
		// in content.
		assertEquals("娱乐新闻,幽默笑话,糗事百科,奶味网-社会新闻,美容护肤每日推荐,", App.channels(m));
		favour(m, 0, 1);
		favour(m, 1, 1);
		favour(m, 2, 1);
		// Rows 0, 1 and 2 as first listed are removed one by one, taking their three titles out of
		// the saved string and leaving both copies of the repeated title.
		assertEquals("好莱坞电影手册,奶味网-社会新闻,美容护肤每日推荐,好莱坞电影手册", App.pref().getString("FavorMag", ""));
	}

	/**
	 * Returns the child of container whose first child is of class ad, or null when none is.
	 */
	static View strip(ViewGroup container, Class<?> ad) {
		for (int i = 0; i < container.getChildCount(); i++) {
			View strip = container.getChildAt(i);
			if (ad.isInstance(((ViewGroup) strip).getChildAt(0))) return strip;
		}
		return null;
	}

	@Test
	public void firstStepBuildsAStripPerProviderRotatesEveryTenSecondsAndReportsAWiyunTap() {
		handMagazine m = App.start().get();
		ViewGroup container = (ViewGroup) m.findViewById(R.id.adContainer);
		HorizontalScrollView sv = (HorizontalScrollView) m.findViewById(R.id.sv_MultiAd);
		App.idle(3000);
		// After 3 seconds the container holds four strips, one per provider.
		assertEquals(4, container.getChildCount());
		App.idle(10000);
		// The first step found no ad loaded yet, and its search ends on the last provider.
		assertEquals(strip(container, com.wooboo.adlib_android.WoobooAdView.class).getLeft(), sv.getScrollX());
		App.idle(10000);
		// Every 10 seconds the scroll view moves to the left edge of the next provider's strip.
		assertEquals(strip(container, net.youmi.android.AdView.class).getLeft(), sv.getScrollX());
		App.idle(10000);
		View wiyun = strip(container, com.wiyun.ad.AdView.class);
		assertEquals(wiyun.getLeft(), sv.getScrollX());
		// Each strip is as wide as the screen in pixels.
		assertEquals(m.getResources().getDisplayMetrics().widthPixels, wiyun.getWidth());
		assertFalse(App.logged("onEvent AdClicked wiyun"));
		((ViewGroup) wiyun).getChildAt(0).performClick();
		// The tap reaches the listener's onAdClicked, which is expected to log AdClicked with the
		// label wiyun.
		assertTrue(App.logged("onEvent AdClicked wiyun"));
	}

	@Test
	public void launchesAreCountedAndTheSecondAsksForUpdateAndErrorReports() {
		App.start();
		App.idle(3000);
		// RunTime in the preferences counts starts.
		assertEquals(1, App.pref().getInt("RunTime", 0));
		assertTrue(App.logged("onResume handMagazine"));
		assertFalse(App.logged("update"));
		App.start();
		App.idle(3000);
		assertEquals(2, App.pref().getInt("RunTime", 0));
		// update is logged only from the second start on, and onError is logged by then too.
		assertTrue(App.logged("update"));
		assertTrue(App.logged("onError"));
	}
}
