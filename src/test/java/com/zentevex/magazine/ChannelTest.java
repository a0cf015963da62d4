/*
 * Robolectric tests that open channels of the 娱乐 group against feeds served from a temporary
 * folder, then check the parsed items, the title bar, the detail tab and its paging, the options
 * menu and the back key. Each test writes its files with serve, which uses the layout FeedSite
 * reads, before open taps a channel. setUp makes AsyncTask work run inline, so a load has finished
 * when the tap returns. Two tests swap in a list that holds a task back so they can run it at a
 * chosen moment.
 */
package com.zentevex.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import feedsite.FeedSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Opening a channel through each parser, reading its items, the options menu and the back key. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	/**
	 * A fresh folder per test is the root FeedSite serves from, so no feed file carries over
	 * between tests.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	HttpServer site;
	handMagazine m;

	@Before
	public void setUp() throws Exception {
		// Runs each AsyncTask's background work at once on the calling thread, so a feed is
		// fetched and parsed within the tap that starts it; this has to be set before any load
		// starts.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Starts the proxy and points http.proxyHost and http.proxyPort at it before the app
		// starts, so the app's fixed feed URLs are answered from files under dir.
		site = FeedSite.start(dir.getRoot());
		m = App.start().get();
	}

	@After
	public void tearDown() {
		// Stops the server at once; the proxy properties stay set, and the next setUp points them
		// at its new port.
		site.stop(0);
	}

	void serve(String url, byte[] body) throws Exception {
		File f = new File(dir.getRoot(), url.substring(7) + (url.endsWith("/") ? "index" : ""));
		// Creates the host folder and any path folders so the write does not fail on a missing
		// parent.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), body);
	}

	/** Taps the group 娱乐, whose list holds rssfeed rows 0 to 11 in order, then channel row. */
	void open(int row) {
		// Tab 1 is the group whose channel rows the callers' row numbers index; the click rebuilds
		// rss_channellist for it.
		App.tabs(m).getChildAt(1).performClick();
		ListView list = (ListView) m.findViewById(R.id.rss_channellist);
		// A null view still fires the list's item listener; the position doubles as the id.
		list.performItemClick(null, row, row);
		// Runs main-looper work already due, so the load's result is on screen before the caller
		// asserts.
		App.idle(0);
	}

	String items() {
		ListView list = (ListView) m.findViewById(R.id.rss_list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is one map from RSSFeed.getAllItemsForListView; an item with no pubdate
			// prints nothing after the bar, as in "A|;".
			Map<?, ?> map = (Map<?, ?>) list.getItemAtPosition(i);
			sb.append(map.get("title")).append('|').append(map.get("pubdate")).append(';');
		}
		return sb.toString();
	}

	@Test
	public void jzstockAtomFeedListsEntriesWithSiteLinks() throws Exception {
		// The content holds one decimal and one hex reference, so the expected description checks
		// that both are decoded.
		serve("http://cn.jzstock.com.cn/s/rss/46.xml", ("<feed xmlns='http://www.w3.org/2005/Atom'>\n"
				+ "<entry><title>甲</title><link href='/s/1.html' title='甲'/><published>2011-05-01</published>"
				+ "<content type='html'>&#20013;&#x6587;</content></entry>\n"
				+ "<entry><title>乙</title><published>2011-05-02</published></entry>\n</feed>\n").getBytes("UTF-8"));
		open(8);
		assertEquals("甲|2011-05-01;乙|2011-05-02;", items());
		assertEquals("掌上杂志-[金证股票网 - 盘后休闲]", m.getTitle().toString());
		// The link href is relative, and the expected value puts a host in front of it that
		// differs from the feed's own host cn.jzstock.com.cn.
		assertEquals("http://www.jzstock.com.cn/s/1.html", m.feed.getItem(0).getLink());
		assertEquals("中文", m.feed.getItem(0).getDescription());
	}

	@Test
	public void hifiwikiFeedListsItemsDropsTheMarkerItemAndShowsEscapedHtmlAsText() throws Exception {
		serve("http://www.hifiwiki.net/news/rss/channel_107.xml", ("<rss><channel><title>糗事</title>\n"
				+ "<item><title>一</title><published>d1</published>"
				+ "<description>&lt;p&gt;存款准备金率下调&lt;/p&gt;&amp;nbsp;</description></item>\n"
				+ "<item><title>附录：格式设置</title><published>d2</published></item>\n"
				+ "<item><title>三</title><published>d3</published></item>\n</channel></rss>\n").getBytes("UTF-8"));
		open(5);
		// The middle item, the one with the marker title, is expected to be dropped, leaving the
		// first and third.
		assertEquals("一|d1;三|d3;", items());
		assertEquals("掌上杂志-[糗事百科]", m.getTitle().toString());
		((ListView) m.findViewById(R.id.rss_list)).performItemClick(null, 0, 0);
		// The expected text has no tags left, the paragraph end as a newline and the escaped
		// &nbsp; as a trailing space.
		assertEquals("存款准备金率下调\n ", text(R.id.content));
	}

	@Test
	public void feedskyFeedListsItemsWithTheirFullText() throws Exception {
		serve("http://feed.feedsky.com/pnom", ("<rss><channel>\n<item><title>A</title><published>d1</published>"
				+ "<description>摘要</description><content:encoded>全文</content:encoded></item>\n"
				+ "<item><title>B</title><published>d2</published></item>\n</channel></rss>\n").getBytes("UTF-8"));
		open(0);
		assertEquals("A|d1;B|d2;", items());
		assertEquals("掌上杂志-[娱乐新闻]", m.getTitle().toString());
		// The content:encoded text is expected to replace the shorter description.
		assertEquals("全文", m.feed.getItem(0).getDescription());
	}

	@Test
	public void readingItemsShowsTextLinkAndImageAndPagesOn() throws Exception {
		// The app's icon is served as a real PNG so the image download has something it can
		// decode.
		serve("http://img.feedsky.com/a.png", Files.readAllBytes(new File("src/main/res/drawable/icon.png").toPath()));
		serve("http://feed.feedsky.com/pnom", ("<rss><channel>\n<item><title>A</title><published>d1</published>"
				+ "<link rel='alternate'>http://x.cn/a</link><content:encoded>&#60;p&#62;&#20013;&#x6587;&#60;/p&#62;"
				+ "&#60;img alt=&quot;图&quot; src=&quot;http://img.feedsky.com/a.png&quot;&#62;" + "&#60;/p&#62;".repeat(200)
				+ "</content:encoded></item>\n<item><title>B</title></item>\n</channel></rss>\n").getBytes("UTF-8"));
		open(0);
		ListView list = (ListView) m.findViewById(R.id.rss_list);
		list.performItemClick(null, 0, 0);
		// Gives the image download time to finish before the image views' visibility is checked.
		App.idle(100);
		assertEquals("detail", m.getTabHost().getCurrentTabTag());
		assertEquals("A\nd1", text(R.id.rss_title));
		assertTrue(text(R.id.content).startsWith("中文\n"));
		assertEquals("\n原文网址:\nhttp://x.cn/a", text(R.id.link));
		assertEquals(View.VISIBLE, m.findViewById(R.id.rss_image).getVisibility());
		assertEquals(View.VISIBLE, m.findViewById(R.id.rss_imageinfo).getVisibility());
		assertEquals("图", text(R.id.rss_imageinfo));
		ScrollView scroll = (ScrollView) m.findViewById(R.id.rss_scrollview);
		m.findViewById(R.id.rss_page).performClick();
		// One page is expected to scroll by the view's height less 16 pixels.
		assertEquals(scroll.getHeight() - 16, scroll.getScrollY());
		m.findViewById(R.id.rss_next).performClick();
		// Moving to the next item scrolls back to the top.
		assertEquals(0, scroll.getScrollY());
		assertEquals("B", text(R.id.rss_title));
		// An item with no content shows the fixed text 无内容 and hides the image.
		assertEquals("无内容", text(R.id.content));
		assertEquals(View.GONE, m.findViewById(R.id.rss_image).getVisibility());
		// B is the last item, so next again stays on it.
		m.findViewById(R.id.rss_next).performClick();
		assertEquals("B", text(R.id.rss_title));
		m.findViewById(R.id.rss_back).performClick();
		// rss_back returns to the item list, and rss_main_mag then returns to the groups with the
		// plain title.
		assertEquals("rssmain", m.getTabHost().getCurrentTabTag());
		m.findViewById(R.id.rss_main_mag).performClick();
		assertEquals("rsstable", m.getTabHost().getCurrentTabTag());
		assertEquals("掌上杂志", m.getTitle().toString());
		ListView channels = (ListView) m.findViewById(R.id.rss_channellist);
		m.findViewById(R.id.rss_main_page).performClick();
		// The channel list pages by the same height less 16 pixels.
		assertEquals(channels.getHeight() - 16, channels.getScrollY());
	}

	@Test
	public void anImageThatArrivesAfterNextIsNotShownOnTheNextItem() throws Exception {
		serve("http://img.feedsky.com/a.png", Files.readAllBytes(new File("src/main/res/drawable/icon.png").toPath()));
		serve("http://feed.feedsky.com/pnom", ("<rss><channel>\n<item><title>A</title><content>&#60;img src=&quot;"
				+ "http://img.feedsky.com/a.png&quot;&#62;</content></item>\n<item><title>B</title></item>\n</channel></rss>\n").getBytes("UTF-8"));
		open(0);
		List<Runnable> later = new ArrayList<>();
		// From here on tasks are queued, not run, so A's image download can be held back until
		// after next is pressed.
		ShadowPausedAsyncTask.overrideExecutor(later::add);
		((ListView) m.findViewById(R.id.rss_list)).performItemClick(null, 0, 0);
		m.findViewById(R.id.rss_next).performClick();
		// Runs A's image task only now that B is shown; the expected GONE shows its late result is
		// not applied to B.
		later.get(0).run();
		App.idle(100);
		assertEquals("B", text(R.id.rss_title));
		assertEquals(View.GONE, m.findViewById(R.id.rss_image).getVisibility());
	}

	String text(int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	@Test
	public void generalParserReadsCdataInTheCharsetTheHostPicks() throws Exception {
		// Encoded in gb2312 with no XML declaration and no charset header from FeedSite, so the
		// expected titles come out right only if the parser picks that charset for this host.
		serve("http://feed.xiaohuayoumo.com/", ("<rss><channel>\n<item>\n<title><![CDATA[笑话<一>]]></title>\n"
				+ "<pubDate>Mon, 02 May 2011</pubDate>\n<description><![CDATA[<p>第一个</p><img src='http://x.cn/1.png' />]]></description>\n</item>\n"
				+ "<item>\n<title><![CDATA[笑话二]]></title>\n<pubDate>Tue, 03 May 2011</pubDate>\n"
				+ "<description><![CDATA[<img src=http://x.cn/2.png>]]></description>\n</item>\n"
				+ "</channel></rss>\n").getBytes("gb2312"));
		open(2);
		// CDATA keeps the angle brackets in the first title as text.
		assertEquals("笑话<一>|Mon, 02 May 2011;笑话二|Tue, 03 May 2011;", items());
		assertEquals("掌上杂志-[幽默笑话]", m.getTitle().toString());
		// The description's HTML is reduced to text ending in a newline, and each img src, quoted
		// or not, becomes the item's image.
		assertEquals("第一个\n", m.feed.getItem(0).getDescription());
		assertEquals("http://x.cn/1.png", m.feed.getItem(0).getImage());
		assertEquals("http://x.cn/2.png", m.feed.getItem(1).getImage());
	}

	@Test
	public void failedLoadShowsErrorAndRestoresTheTitle() throws Exception {
		serve("http://feed.feedsky.com/pnom", "<rss><channel>\n<item><title>A</title></item>\n</channel></rss>\n".getBytes("UTF-8"));
		open(0);
		// Row 1's feed was never written, so FeedSite answers 404 and the load fails.
		open(1);
		assertEquals("资讯连接错误", ShadowToast.getTextOfLatestToast());
		assertEquals("掌上杂志-[娱乐新闻]", m.getTitle().toString());
		// The list still holds row 0's item.
		assertEquals("A|;", items());
	}

	@Test
	public void anItemTappedWhileAnotherChannelLoadsIsTheListedOne() throws Exception {
		serve("http://feed.feedsky.com/pnom", "<rss><channel>\n<item><title>A</title></item>\n</channel></rss>\n".getBytes("UTF-8"));
		serve("http://lengxiaohua.net/feed/", "<rss><channel>\n<item><title>X</title></item>\n</channel></rss>\n".getBytes("UTF-8"));
		open(0);
		List<Runnable> later = new ArrayList<>();
		// Queues row 1's load instead of running it.
		ShadowPausedAsyncTask.overrideExecutor(later::add);
		((ListView) m.findViewById(R.id.rss_channellist)).performItemClick(null, 1, 1);
		// Runs only the background part of row 1's load; its result is posted to the main looper,
		// which is not idled, so the list still shows A when row 0 is tapped.
		later.get(0).run();
		((ListView) m.findViewById(R.id.rss_list)).performItemClick(null, 0, 0);
		assertEquals("A", text(R.id.rss_title));
	}

	void menu(int id) {
		// A fresh RoboMenu filled by the activity's own onCreateOptionsMenu, so items are found by
		// their menu ids.
		Menu menu = new RoboMenu(m);
		m.onCreateOptionsMenu(menu);
		m.onOptionsItemSelected(menu.findItem(id));
	}

	@Test
	public void optionsMenuSizesTheTextOnTheDetailTabAndSendsReportsAndShowsAbout() throws Exception {
		serve("http://feed.feedsky.com/pnom", "<rss><channel>\n<item><title>A</title><content>正文</content></item>\n</channel></rss>\n".getBytes("UTF-8"));
		open(0);
		menu(R.id.menu_fontInc);
		// On the item list, with no item open, the font command is expected to store nothing.
		assertEquals(-1f, App.pref().getFloat("FontSize", -1), 0);
		((ListView) m.findViewById(R.id.rss_list)).performItemClick(null, 0, 0);
		TextView content = (TextView) m.findViewById(R.id.content);
		float size = content.getTextSize();
		menu(R.id.menu_fontInc);
		menu(R.id.menu_fontInc);
		menu(R.id.menu_fontMinus);
		// Worked from a base of 18 with steps of 2: 18 + 2 + 2 - 2 = 20.
		assertEquals(20f, App.pref().getFloat("FontSize", -1), 0);
		// The text size scales in proportion, 20/18 of the starting size in pixels.
		assertEquals(size * 20 / 18, content.getTextSize(), 0.01);
		// A new start reads FontSize back, so its content view already has the larger size.
		assertEquals(size * 20 / 18, ((TextView) App.start().get().findViewById(R.id.content)).getTextSize(), 0.01);

		menu(R.id.menu_sms);
		Intent sms = shadowOf((Activity) m).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The SMS body is the open item's content.
		assertEquals("正文", sms.getStringExtra("sms_body"));
		menu(R.id.menu_feedback);
		assertTrue(App.logged("openFeedbackActivity"));
		menu(R.id.menu_about);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("作者："));
	}

	@Test
	public void smsFromAChannelWithNoItemsSendsNothing() throws Exception {
		serve("http://feed.feedsky.com/pnom", "<rss><channel>\n</channel></rss>\n".getBytes("UTF-8"));
		open(0);
		menu(R.id.menu_sms);
		// With no item to send, no activity is started.
		assertNull(shadowOf((Activity) m).getNextStartedActivity());
	}

	@Test
	public void backKeyStepsFromDetailToItemsToGroupsThenCloses() throws Exception {
		serve("http://feed.feedsky.com/pnom", "<rss><channel>\n<item><title>A</title></item>\n</channel></rss>\n".getBytes("UTF-8"));
		open(0);
		((ListView) m.findViewById(R.id.rss_list)).performItemClick(null, 0, 0);
		// Each back press from the detail tab is expected to step one tab up: detail, then
		// rssmain, then rsstable.
		String[] steps = { "rssmain", "rsstable" };
		for (String tab : steps) {
			m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(tab, m.getTabHost().getCurrentTabTag());
		}
		assertFalse(m.isFinishing());
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A back press on the group list finishes the activity.
		assertTrue(m.isFinishing());
	}
}
