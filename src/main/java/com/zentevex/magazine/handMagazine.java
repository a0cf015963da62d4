/*
 * Runs a tabbed feed reader. A category bar picks a group, and the group fills a channel list from
 * the built-in rssfeed table. Tapping a channel downloads and parses its feed in the background,
 * and tapping an item shows its title, date, text, link and first image. Three tabs (channel
 * table, item list, detail) are switched by buttons and by the back key, which steps back one tab
 * at a time. One SharedPreferences file opened in initView holds the last category, font size,
 * favourite titles and a launch count, so initView must run before loadMag. A Handler-driven
 * Runnable first dismisses the splash, then sets up and rotates ads. Four line-based parsers,
 * chosen by URL, build an RSSFeed, and UpdateMagList installs it as the feed that showDetail and
 * the SMS menu item read.
 */
package com.zentevex.magazine;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevex.common.multiAd;
import com.zentevex.common.splash;
import com.zentevex.common.tabNavi;
import com.zentevex.rss.data.RSSFeed;
import com.zentevex.rss.data.RSSItem;
import com.zentevex.rss.data.UnicodeCeToJavaString;
import com.mobclick.android.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Also acts as the item list's click listener, so tapping row n of the list opens item n of the
 * current feed in the detail tab.
 */
public class handMagazine extends TabActivity implements AdapterView.OnItemClickListener {
	multiAd ad;
	tabNavi groupTabs;
	ProgressBar progress;
	/**
	 * Passed unchanged to the multiAd constructor when the ad view is built.
	 */
	final boolean testMode = false;

	/**
	 * Selects the multiAd setup path in runnableUpdate: true places ads into the adLayout view,
	 * false calls initView and then initViewExt instead.
	 */
	boolean adview = false;
	/**
	 * Step counter for runnableUpdate: 2 means the splash step is next, 1 means ad setup is next,
	 * and 0 or less leaves only ad rotation.
	 */
	int firstCreate = 2;
	String app_name;
	SharedPreferences pref;
	private float fontSize;

	/**
	 * Index into rssgroup of the category on screen; loadMag saves it as LastMag.
	 */
	int mag_id = 0;
	/**
	 * Index into rssfeed of the channel whose items are listed; it stays -1 until the first feed
	 * loads, and a failed load uses that to choose between the plain title and the previous
	 * channel's title.
	 */
	int channel_id = -1;
	/**
	 * Channel currently being fetched; UpdateMagList copies it into channel_id only once its feed
	 * has arrived, so a failed fetch leaves the shown channel unchanged.
	 */
	int channel_id_tmp = 0;
	/**
	 * Position of the item in the detail tab, which is also its row in the item list and its index
	 * in feed.
	 */
	int detail_id;
	public RSSFeed feed = null;

	/**
	 * Category names from the mag_group array, indexed by the ids that the category bar hands to
	 * loadMag.
	 */
	String[] rssgroup;
	/**
	 * Each row is {categories, title, subtitle, URL}. loadMag selects a row when the group name
	 * occurs in column 0. Column 1 is the key for favourites and window titles, and loadChannel
	 * picks a parser from the URL in column 3. The channel list stores row indexes as ItemIndex,
	 * so reordering rows changes which feed an entry opens.
	 */
	String[][] rssfeed = new String[][] {
			{ "娱乐,女性,", "娱乐新闻", "娱乐新闻", "http://feed.feedsky.com/pnom" },
			{ "娱乐,", "我们爱讲冷笑话", "",  "http://lengxiaohua.net/feed/" },
			{ "娱乐,", "幽默笑话", "", "http://feed.xiaohuayoumo.com/" },
			{ "娱乐,", "奶味网-笑话", "", "http://www.naivix.com/joke/rss.xml" },
			{ "娱乐,", "河蟹娱乐", "", "http://www.hifiwiki.net/news/rss/channel_116.xml" },
			{ "娱乐,女性,", "糗事百科", "", "http://www.hifiwiki.net/news/rss/channel_107.xml" },
			{ "娱乐,女性,生活,", "新影像日报", "关于好莱坞电影，快讯 活动 票房 评论 ", "http://moviesoon.com/news/feed/" },
			{ "娱乐,女性,", "粉丝网-音乐频道", "", "http://feed.feedsky.com/ifensi3" },
			{ "娱乐,", "金证股票网 - 盘后休闲", "", "http://cn.jzstock.com.cn/s/rss/46.xml" },
			{ "娱乐,生活,", "影视娱乐", "", "http://cn.jzstock.com.cn/s/rss/30.xml" },
			{ "娱乐,生活,", "精彩影评", "一句话影评-热门电影介绍-电影深入探讨-明星档案", "http://feed.feedsky.com/0szd" },
			{ "娱乐,", "奶味网-娱乐新闻", "", "http://www.naivix.com/ent/rss.xml" },
			{ "生活", "西溪畔网", "提供各类优质资讯", "http://feed.feedsky.com/xixipan" },
			{ "财经,", "实战技巧", "", "http://cn.jzstock.com.cn/s/rss/41.xml" },
			{ "财经,", "财经每日要闻", "", "http://www.hifiwiki.net/news/rss/caijing_daily.xml" },
			{ "财经,", "金证股票网 - 头条要闻", "", "http://cn.jzstock.com.cn/s/rss/11.xml" },
			{ "财经,", "金证股票网 - 国际金融", "", "http://cn.jzstock.com.cn/s/rss/14.xml" },
			{ "财经,", "金证股票网 - 研究报告", "", "http://cn.jzstock.com.cn/s/rss/3.xml" },
			{ "财经,", "首席策略", "", "http://cn.jzstock.com.cn/s/rss/1.xml" },
			{ "财经,", "新股民必读", "", "http://cn.jzstock.com.cn/s/rss/25.xml" },
			{ "财经,", "麒麟金股", "", "http://cn.jzstock.com.cn/s/rss/2.xml" },
			{ "财经,", "大盘点评", "", "http://cn.jzstock.com.cn/s/rss/7.xml" },
			{ "财经,", "行业分析", "", "http://cn.jzstock.com.cn/s/rss/8.xml" },
			{ "财经,", "个股分析", "", "http://cn.jzstock.com.cn/s/rss/10.xml" },
			{ "财经,", "基金", "", "http://cn.jzstock.com.cn/s/rss/16.xml" },
			{ "财经,女性,", "珠宝实验室", "珠宝专业知识、资料下载", "http://feed.feedsky.com/manbu" },
			{ "财经,", "黄金 ", "",  "http://cn.jzstock.com.cn/s/rss/18.xml" },
			{ "财经,", "房产", "", "http://cn.jzstock.com.cn/s/rss/24.xml" },
			{ "财经,", "奶味网-财经新闻", "", "http://www.naivix.com/finance/rss.xml" },
			{ "财经,", "The Economist", "", "http://www.hifiwiki.net/news/rss/channel_67.xml" },
			{ "时事,", "南方周末-热点新闻", "", "http://www.hifiwiki.net/news/rss/infzm.xml" },
			{ "时事,", "强国评论", "", "http://www.hifiwiki.net/news/rss/qg.xml" },
			{ "时事,", "联合早报网 - 中国新闻", "",  "http://www.hifiwiki.net/news/rss/zaobao.xml" },
			{ "时事,读书,", "青年文摘", "", "http://www.hifiwiki.net/news/rss/qnwz.xml" },
			{ "时事,", "北京青年报", "", "http://i.hifiwiki.net/news/rss/bjyouth.xml" },
			{ "时事,", "京华时报", "", "http://www.hifiwiki.net/news/rss/jinghua.xml" },
			{ "时事,", "中国日报环球在线", "", "http://www.hifiwiki.net/news/rss/hqzx.xml" },
			{ "时事,", "FT中文网 - 今日焦点", "", "http://www.hifiwiki.net/news/rss/ftchinese.xml" },
			{ "时事,", "Asia Times Online", "", "http://www.hifiwiki.net/news/rss/AsiaTimesOnline.xml" },
			{ "时事,", "Yahoo! News: Top Stories", "", "http://rss.news.yahoo.com/rss/topstories" },
			{ "时事,", "北京新闻", "", "http://www.naivix.com/beijing/rss.xml" },
			{ "时事,", "Information Processing", "", "http://www.hifiwiki.net/news/rss/infoproc.xml" },
			{ "时事,", "上海新闻", "", "http://www.naivix.com/shanghai/rss.xml" },
			{ "时事,读书,", "FT中文专栏", "", "http://www.hifiwiki.net/news/rss/ft_cn_column.xml" },
			{ "时事,", "广东新闻", "", "http://www.naivix.com/gd/rss.xml" },
			{ "时事,", "奶味网-社会新闻", "", "http://www.naivix.com/shehui/rss.xml" },
			{ "时事,", "杭州新闻", "", "http://www.naivix.com/hangzhou/rss.xml" },
			{ "时事,", "南京新闻", "", "http://www.naivix.com/nanjing/rss.xml" },
			{ "时事,", "重庆新闻", "", "http://www.naivix.com/cq/rss.xml" },
			{ "时事,", "四川新闻", "", "http://www.naivix.com/sc/rss.xml" },
			{ "时事,", "湖南新闻", "", "http://www.naivix.com/hn/rss.xml" },
			{ "时事,", "军事新闻", "", "http://www.naivix.com/mil/rss.xml" },
			{ "科技,", "CNBETA", "", "http://www.hifiwiki.net/news/rss/cnbetafull.xml" },
			{ "科技,", "环球科学（科学美国人）", "", "http://www.hifiwiki.net/news/rss/channel_8.xml" },
			{ "科技,", "Engadget 中国版", "Engadget 中国版", "http://feed.feedsky.com/Engadget_h4h7" },
			{ "科技,", "九点 科技", "", "http://www.hifiwiki.net/news/rss/tech.xml" },
			{ "科技,", "爱范儿: 拇指资讯小众讨论", "", "http://www.hifiwiki.net/news/rss/ifanr.xml" },
			{ "科技,", "博客园新闻频道", "", "http://www.hifiwiki.net/news/rss/cnblogsnews.xml" },
			{ "科技,", "XJP的碎碎念", "", "http://feed.feedsky.com/XJP_w4vf" },
			{ "科技,", "独角兽资讯", "", "http://feed.feedsky.com/unicorninfo" },
			{ "科技,", "手机新闻", "", "http://www.naivix.com/mobile/rss.xml" },
			{ "科技,", "TechCrunch", "", "http://www.hifiwiki.net/news/rss/techCrunch.xml" },
			{ "科技,", "Engadget(英文)", "", "http://www.hifiwiki.net/news/rss/Engadget.xml" },
			{ "女性,", "美容护肤每日推荐", "介绍女性美容,护肤技巧", "http://feed.feedsky.com/meirong" },
			{ "女性,", "风尚博客", "", "http://pindao.blogbus.com/fengshang/rss" },
			{ "女性,生活,", 	"Lohasly 乐活杂志", "乐活 lohas 环保 自然 美食 健康 wellness", "http://feed.feedsky.com/metroer" },
			{ "女性,生活,", 	"相对美女私房菜", "", "http://www.hifiwiki.net/news/rss/channel_82.xml" },
			{ "女性,生活,", "饮食健康", "养生,健康,保健,中医等方面的信息汇总", "http://feed.feedsky.com/daodesy" },
			{ "女性,生活,", "美剧迷博客", "美剧剧资讯门户", "http://feed.feedsky.com/yz04" },
			{ "女性,生活,", "电视剧场", "", "http://feed.feedsky.com/yj8x" },
			{ "女性,读书,", "去那温暖的地方", "女作家，萌芽编辑周佩红的博客", "http://feed.feedsky.com/unicornblog74" },
			{ "生活,", "九点生活", "", "http://www.hifiwiki.net/news/rss/channel_68.xml" },
			{ "生活,", "生活频道", "", "http://pindao.blogbus.com/shenghuo/rss" },
			{ "生活,", "色界频道", "", "http://pindao.blogbus.com/sejie/rss" },
			{ "生活,", "行者频道", "", "http://pindao.blogbus.com/xingzhe/rss" },
			{ "生活,", "九点 趣味", "", "http://www.hifiwiki.net/news/rss/fun.xml" },
			{ "生活,", "不许联想", "", "http://www.hifiwiki.net/news/rss/channel_113.xml" },
			{ "生活,", "互动视线", "传播艺术品味生活", "http://feed.feedsky.com/069s" },
			{ "生活,", "BlogBus 生活资讯", "", "http://life.blogbus.com/index.rdf" },
			{ "生活,", "体育频道_凤凰网", "", "http://feed.feedsky.com/expandedbyfeedexnet_a7ko" },
			{ "生活,", "奶味网-汽车新闻", "", "http://www.naivix.com/car/rss.xml" },
			{ "生活,", "Leica中文摄影杂志", "", "http://www.hifiwiki.net/news/rss/channel_100.xml" },
			{ "生活,", "体育新闻", "", "http://www.naivix.com/sports/rss.xml" },
			{ "生活,", "淘好", "淘好 | 只淘最好，不淘更好！{新鲜,创意,设计,奇趣,优质,生活}", "http://feed.feedsky.com/taonice" },
			{ "生活,", "奇趣发现", "奇趣发现", "http://feed.feedsky.com/new36" },
			{ "生活,", "汽车", "关于汽车的那点事", "http://feed.feedsky.com/1696685_gzjl" },
			{ "生活,", "越南自助游", "", "http://feed.feedsky.com/mushi1667" },
			{ "生活,", "ESPN.com - NBA", "", "http://www.hifiwiki.net/news/rss/channel_102.xml" },
			{ "读书,", "一周语文-黄集伟", "", "http://www.hifiwiki.net/news/rss/sayings.xml" },
			{ "读书,", "纵横周刊", "", "http://www.hifiwiki.net/news/rss/fawjournal.xml" },
			{ "读书,", "每日英语", "", "http://www.hifiwiki.net/news/rss/everyday-english.xml" },
			{ "读书,", "读品", "", "http://www.hifiwiki.net/news/rss/dupin.xml" },
			{ "读书,", "韩寒", "", "http://www.hifiwiki.net/news/rss/channel_115.xml" },
			{ "读书,", "天下风云", "风云天下事", "http://feed.feedsky.com/a-bcc" },
			{ "读书,", "微博之博", "专注于微博营销,免费微博程序,微博评测,微博工具和微博盈利", "http://feed.feedsky.com/yrgv" },
			{ "读书,", "时间堂—GTD学习实践小屋", "", "http://www.hifiwiki.net/news/rss/GTDxx.xml" },
			{ "读书,", "树洞", "让最小的声音也有人聆听", "http://feed.feedsky.com/shu0" },
			{ "时事,读书,", "FT中文专栏", "", "http://www.hifiwiki.net/news/rss/ft_cn_column.xml" },
			{ "科技,", "IDSOO", "创意产品 情趣生活", "http://www.hifiwiki.net/news/rss/channel_134.xml" },
			{ "读书,", "烧荒网", "", "http://www.hifiwiki.net/news/rss/channel_127.xml" },
			{ "科技,", "对牛乱弹琴", "Playin' with IT", "http://www.hifiwiki.net/news/rss/channel_135.xml" },
			{ "生活,", "在西安", "", "http://www.hifiwiki.net/news/rss/channel_140.xml" },
			{ "生活,", "KDS Shanghai", "上海", "http://www.hifiwiki.net/news/rss/channel_142.xml" },
			{ "读书,", "《创业邦》", "管理 人力资源管理 营销 整合营销 整合传播 生活等知识", "http://feed.feedsky.com/manage" },
	};

	/**
	 * activity 进入后台时
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to MobclickAgent, paired with the onResume call below so the session
		// can be timed.
		MobclickAgent.onPause(this);
	}

	/**
	 * activity 回到前台时
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Stops the ad rotation, which would otherwise repost itself after the activity is gone.
		handlerUpdate.removeCallbacks(runnableUpdate);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, including a return from another activity, so the channel list is
		// rebuilt for the saved category each time. pref is only set in initView, which onCreate
		// runs before Android calls onStart.
		mag_id = pref.getInt("LastMag", 0);
		loadMag(mag_id);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initView();
		// The first run comes 50 ms after layout; from then on runnableUpdate reposts itself as
		// needed.
		handlerUpdate.postDelayed(runnableUpdate, 50);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mainmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int offset = 0;
		// menu_fontInc has no break and falls into menu_fontMinus, so increase gives 4 - 2 = +2 sp
		// and decrease gives 0 - 2 = -2 sp. The size only changes while the detail tab is showing,
		// and it is saved as FontSize so initView applies it again on the next creation.
		switch (item.getItemId()) {
		case R.id.menu_fontInc:
			offset = 4;
		case R.id.menu_fontMinus:
			offset -= 2;
			TabHost mTabHost = getTabHost();
			if (mTabHost.getCurrentTabTag().equals("detail")) {
				fontSize += offset;
				TextView tv = (TextView) findViewById(R.id.content);
				if (tv != null)
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				pref.edit().putFloat("FontSize", fontSize).commit();
			}
			break;
		case R.id.menu_sms:
			// Before reading, detail_id is clamped into the feed's item range. The SMS body is the
			// item description. A channel with no items sends nothing.
			if (feed != null && feed.getItemCount() > 0) {
				if (detail_id < 0)
					detail_id = 0;
				if (detail_id >= feed.getItemCount())
					detail_id = feed.getItemCount() - 1;
				RSSItem rssitem = feed.getItem(detail_id);
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body", rssitem.getDescription());
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);
				MobclickAgent.onEvent(this, "sendSMS");
			}
			break;
		case R.id.menu_feedback:
			MobclickAgent.openFeedbackActivity(this);
			break;
		case R.id.menu_about:
			Toast.makeText(this, "作者： sample_dev\n"
					+ "新浪微博：http://weibo.example/sample_dev", Toast.LENGTH_LONG).show();
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back moves from detail (tab 2) to the item list (tab 1), then to the channel table (tab
		// 0), and closes the activity only from tab 0. The indexes follow the order in which
		// initView adds the tabs. Every other key keeps the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = false;
			TabHost mTabHost = getTabHost();
			switch (mTabHost.getCurrentTab()) {
			case 0:
				ret = true;
				finish();
				break;
			case 1:
				ret = true;
				mTabHost.setCurrentTab(0);
				break;
			case 2:
				ret = true;
				mTabHost.setCurrentTab(1);
				break;
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void initView() {
		Resources res = getResources();
		app_name = res.getString(R.string.app_name);
		progress = (ProgressBar) findViewById(R.id.progress_horizontal);
		// Hidden until loadChannel shows it for a fetch; it is indeterminate because download size
		// is not known.
		progress.setIndeterminate(true);
		progress.setVisibility(View.GONE);
		// This single file holds LastMag, FontSize, FavorMag and RunTime, and every write commits
		// at once.
		pref = this.getSharedPreferences("GoldenAgeSetting",
				Context.MODE_PRIVATE);
		TabHost mTabHost = getTabHost();
		// All three layouts are inflated into the shared tab content view, and each tab below
		// shows its own root view by id.
		LayoutInflater.from(this).inflate(R.layout.rsstable,
				mTabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.rssmain,
				mTabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.rssshowdetail,
				mTabHost.getTabContentView());

		// Tab order is relied upon: onKeyDown treats indexes 0, 1 and 2 as channel table, item
		// list and detail.
		TabHost.TabSpec spec;
		spec = mTabHost.newTabSpec("rsstable");
		spec.setIndicator("rsstable");
		spec.setContent(R.id.rss_table);
		mTabHost.addTab(spec);

		spec = mTabHost.newTabSpec("rssmain");
		spec.setIndicator("rssmain");
		spec.setContent(R.id.rss_main);
		mTabHost.addTab(spec);

		spec = mTabHost.newTabSpec("detail");
		spec.setIndicator("detail");
		spec.setContent(R.id.rss_showdetail);
		mTabHost.addTab(spec);

		// 初始化标签
		mTabHost.setCurrentTabByTag("rsstable");
		
		rssgroup = res.getStringArray(R.array.mag_group);
		LinearLayout l = (LinearLayout) findViewById(R.id.table_navi);
		groupTabs = new tabNavi(l);
		// Each category button carries its rssgroup index as an Integer tag, which is logged and
		// passed to loadMag.
		groupTabs.initView(rssgroup, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = (Integer) v.getTag();
				MobclickAgent.onEvent(handMagazine.this, "选择分类", "分类" + id);
				loadMag(id);
			}
		});
		
		final ListView channelList = (ListView) findViewById(R.id.rss_channellist);
        // 响应列表项的点击事件
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	// The list only holds the rows of one category, so a row position differs from its
            	// rssfeed index; the ItemIndex stored by loadMag gives the real row.
            	int idx = (Integer) ((HashMap<String, Object>) parent
                        .getItemAtPosition(position)).get("ItemIndex");
            	loadChannel(idx);
            }
        });
        // The two entries are handled in onContextItemSelected, which looks up the long-pressed
        // channel row.
        channelList.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
        	@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
	            menu.setHeaderTitle("菜单");
	            menu.add(0, CONTEXTMENU_ADDITEM, 0, "添加到最爱");
	            menu.add(0, CONTEXTMENU_DELETEITEM, 0, "从最爱删除");
			}
        });
		ListView itemList = (ListView) findViewById(R.id.rss_list);
		// 响应列表项的点击事件
		itemList.setOnItemClickListener(this);

		Button channelPageButton = (Button) findViewById(R.id.rss_main_page);
        channelPageButton.setOnClickListener(new Button.OnClickListener() {
                @Override
        		public void onClick(View v) {
        	        ListView  channelList = (ListView) findViewById(R.id.rss_channellist);
                    // Scrolls by one page while keeping 16 px of the previous page in view; an 800
                    // px list moves 784 px.
                    int y = channelList.getHeight() - 16;
                    channelList.scrollBy(0, y);
        		}
        });
        Button itemsGroupsButton = (Button) findViewById(R.id.rss_main_mag);
        itemsGroupsButton.setOnClickListener(new Button.OnClickListener() {
                @Override
        		public void onClick(View v) {
                	getTabHost().setCurrentTabByTag("rsstable");
                	setTitle(app_name);
        		}
        });
        // Falls back to 18 sp when no size was saved; the same value is then changed by the font
        // menu items.
        fontSize = pref.getFloat("FontSize", 18);
        TextView tv = (TextView) findViewById(R.id.content);
        if (tv != null) {
           tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        Button detailItemsButton = (Button) findViewById(R.id.rss_back);
        detailItemsButton.setOnClickListener(new Button.OnClickListener() {
                @Override
        		public void onClick(View v) {
                	getTabHost().setCurrentTabByTag("rssmain");
            		ListView itemList = (ListView) findViewById(R.id.rss_list);
            		// Returning to the list selects the row of the item last shown, so reading
            		// resumes near that point.
            		itemList.setSelection(detail_id);
        		}
        });
        Button detailPageButton = (Button) findViewById(R.id.rss_page);
        detailPageButton.setOnClickListener(new Button.OnClickListener() {
                @Override
        		public void onClick(View v) {
             		ScrollView  scrollView = (ScrollView) findViewById(R.id.rss_scrollview);
                    // Pages the detail text the same way as the channel list: height minus 16 px
                    // of overlap.
                    int y = scrollView.getHeight() - 16;
                    scrollView.scrollBy(0, y);
        		}
        });
        Button detailNextButton = (Button) findViewById(R.id.rss_next);
        detailNextButton.setOnClickListener(new Button.OnClickListener() {
                @Override
        		public void onClick(View v) {
        			// A negative id means next: showDetail adds one to detail_id and stops at the
        			// last item.
        			showDetail(-1);
        		}
        });
        Button detailGroupsButton = (Button) findViewById(R.id.rss_mag);
        detailGroupsButton.setOnClickListener(new Button.OnClickListener() {
                @Override
        		public void onClick(View v) {
                	getTabHost().setCurrentTabByTag("rsstable");
                	setTitle(app_name);
        		}
        });
	}

	/**
	 * Menu item ids used when building the channel context menu and when handling the chosen
	 * entry.
	 */
	private static final int CONTEXTMENU_DELETEITEM = 0;
	private static final int CONTEXTMENU_ADDITEM = 1;
	
	@Override
	public boolean onContextItemSelected(MenuItem aItem) {
		boolean res = false;
		ListView  channelList = (ListView) findViewById(R.id.rss_channellist);
		// The position is that of the long-pressed row in the filtered channel list, and its
		// ItemTitle is the favourite key.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) aItem.getMenuInfo();
		HashMap<String, Object> map = (HashMap<String, Object>) channelList.getItemAtPosition(menuInfo.position);
		String item = (String) map.get("ItemTitle");
		// FavorMag is a comma-joined list of channel titles. The same default string appears in
		// loadMag, so both defaults must change together.
		String myFavor = pref.getString("FavorMag", "糗事百科,娱乐新闻,好莱坞电影手册,奶味网-社会新闻,美容护肤每日推荐,好莱坞电影手册");
		switch (aItem.getItemId()) {
		case CONTEXTMENU_DELETEITEM:
			if (myFavor.contains(item)) {
				// 去掉条目及其一侧的逗号，首尾条目没有前/后半段
				int idx = myFavor.indexOf(item);
				String pre = idx > 0 ? myFavor.substring(0, idx-1) : "";
				int end = idx+item.length()+1;
				String last = end <= myFavor.length() ? myFavor.substring(end) : "";
				if (pre.equals("")) {
					myFavor = last;
				} else if (last.equals("")) {
					myFavor = pre;
				} else {
					myFavor = pre + "," + last;
				}
				pref.edit().putString("FavorMag", myFavor).commit();
			}
			res = true;
			break;
		case CONTEXTMENU_ADDITEM:
			// Membership is tested with contains on the whole joined string, and an empty list
			// gets the title without a leading comma.
			if (!myFavor.contains(item)) {
				if (myFavor.equals("")) {
					myFavor = item;
				} else {
					myFavor += "," + item;
				}
				pref.edit().putString("FavorMag", myFavor).commit();
			}
			res = true;
			break;
		}
		// Both known ids report the event as handled, even when the favourites were already in the
		// requested state.
		return res;
	}

	private void loadMag(int id) {
		// An out-of-range id is replaced by category 0 before it is stored, so a bad saved value
		// cannot index past rssgroup.
		if (id < 0 || id >= rssgroup.length) id = 0; 
		mag_id = id;
		pref.edit().putInt("LastMag", mag_id).commit();
		groupTabs.setActive(id);
		String group = rssgroup[mag_id];
		ListView list = (ListView) findViewById(R.id.rss_channellist);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i=0; i < rssfeed.length; i++) {
			boolean needAdd = false;
			// The favourites group lists channels whose title occurs in FavorMag; every other
			// group matches against the category list in column 0.
			if (group.equals("最爱")) {
				String myFavor = pref.getString("FavorMag", "糗事百科,娱乐新闻,好莱坞电影手册,奶味网-社会新闻,美容护肤每日推荐,好莱坞电影手册");
				if (myFavor.contains(rssfeed[i][1])) {
					needAdd = true;
				}
			} else {
				if (rssfeed[i][0].contains(group)) {
					needAdd = true;
				}
			}
			if (needAdd) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The rssfeed row index travels with the row so the click listener can open the
				// right feed after filtering.
				map.put("ItemIndex", i);
				map.put("ItemTitle", rssfeed[i][1]);
				map.put("ItemText", rssfeed[i][2]);
				listItem.add(map);
			}
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
				android.R.layout.simple_list_item_2, // ListItem的XML实现
				new String[] { "ItemTitle", "ItemText" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		list.setAdapter(listItemAdapter);
		// Every category change starts the list at its top.
		list.setSelection(0);
	}

	protected void showDetail(int id) {
		ScrollView  scrollView = (ScrollView) findViewById(R.id.rss_scrollview);
		// Each new item is shown from the top of the scroll view.
		scrollView.scrollTo(0, 0);
		if (id < 0) {
			detail_id++;
		} else {
			detail_id = id;
		}
		// Going past the end is clamped to the last item, so next on the last item shows it again:
		// with 10 items and detail_id 9, next gives 10 and then 9.
		if (detail_id >= feed.getItemCount()) detail_id = feed.getItemCount()-1;
		RSSItem item = feed.getItem(detail_id);
		// The image request starts before the text is set, and loadImage hides the previous item's
		// picture at once.
		loadImage(item.getImage(), item.getImageInfo());
		String content = item.getTitle();
		// The publication date is shown on a second line under the title only when the item has
		// one.
		if (!item.getPubDate().equals("")) {
		   content += "\n" + item.getPubDate();
		}
		TextView titleView = (TextView) findViewById(R.id.rss_title);
		titleView.setText(content);
		content = item.getDescription();
		// An item with no text shows a fixed placeholder instead of an empty view.
		if (content.equals("")) content = "无内容";
		TextView contentView = (TextView) findViewById(R.id.content);
		contentView.setText(content);
		// The link view shows the item's link, and is cleared when the item has none.
		if (!item.getLink().equals("")) {
			content = "\n原文网址:\n" + item.getLink();
			TextView linkView = (TextView) findViewById(R.id.link);
			linkView.setText(content);
		} else {
			((TextView) findViewById(R.id.link)).setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        showDetail(position);
		getTabHost().setCurrentTabByTag("detail");
	}

	public void loadChannel(int rssindex) {
		channel_id_tmp = rssindex;
		// The progress bar and the loading title stay until onPostExecute. The item tab is shown
		// at once, so it keeps the previous channel's rows while the fetch runs.
		progress.setVisibility(View.VISIBLE);
		setTitle(app_name + "-载入中...[" + rssfeed[channel_id_tmp][1] + "]");
        getTabHost().setCurrentTabByTag("rssmain");
		new AsyncTask<String, Void, RSSFeed>() {
			@Override
			protected void onPostExecute(RSSFeed result) {
				if (result == null) {
					progress.setVisibility(View.GONE);
					// On failure the title falls back to the channel still on screen, or the app
					// name when none has loaded yet.
					if (channel_id < 0) {
						setTitle(app_name);
					} else {
						setTitle(app_name + "-[" + rssfeed[channel_id][1] + "]");
					}
					Toast.makeText(handMagazine.this, "资讯连接错误", Toast.LENGTH_LONG).show();
				} else {
					// A result is committed under the channel it was fetched for, even when
					// another channel was tapped meanwhile.
					channel_id_tmp = rssindex;
					UpdateMagList(result);
					progress.setVisibility(View.GONE);
				}
		     }
		     @Override
		     protected RSSFeed doInBackground(String... urls) {
		    	 // A local variable; the field of the same name is only replaced on the main
		    	 // thread in UpdateMagList.
		    	 RSSFeed feed = null;
		         try {
		           // The chosen encoding only reaches parserGeneral; the three host-specific
		           // parsers always read UTF-8.
		           String codetype = "UTF-8";
		           URL url = new URL(urls[0]);
		           if (urls[0].contains(".baidu.")) {
		        	   codetype = "GBK";
		           }
		           if (urls[0].contains(".xiaohuayoumo.")) {
		        	   codetype = "gb2312";
		           }
		           // The host checks are plain substring tests on the URL, tried in this order,
		           // and every other URL goes to parserGeneral.
		           if (urls[0].contains(".jzstock.")) {
		        	   feed = parserJZStock(url);
		           } else if (urls[0].contains(".hifiwiki.")) {
		        	   feed = parserHifiWiki(url);
		           } else if (urls[0].contains(".feedsky.")) {
		        	   feed = parserFeedSky(url);
		           } else {
		        	   feed = parserGeneral(url, codetype);
		           }
		         } catch (Exception e) {
		            Log.e("rss",
		                    "Exception getting stock data", e);
		            feed = null;
		         }
		         return feed;
		     }
		}.execute(new String[] { rssfeed[channel_id_tmp][3] });
	}

	private void UpdateMagList(RSSFeed result) {
		ListView list = (ListView) findViewById(R.id.rss_list);
		// Rows show each item's "title" and "pubdate" values, in feed order, so a row's position
		// matches its feed index.
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, result
				.getAllItemsForListView(), android.R.layout.simple_list_item_2, // ListItem的XML实现
				new String[] { "title", "pubdate" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		list.setAdapter(listItemAdapter);
		list.setSelection(0);
		list.invalidate();
		// The list, channel_id, feed and the title change together here, so item row n always
		// belongs to feed.getItem(n).
		channel_id = channel_id_tmp;
		feed = result;
		setTitle(app_name + "-[" + rssfeed[channel_id][1] + "]");
	}

	/**
	 * The latest image download; kept so that loadImage can cancel it when another item is shown.
	 */
	private AsyncTask<String, Void, Bitmap> imageTask;

	private void loadImage(String url, String status) {
		// The previous item's image is not shown once another item is on screen.
		if (imageTask != null) imageTask.cancel(true);
		ImageView imageView = (ImageView) findViewById(R.id.rss_image);
		// Both views start hidden and become visible again only with a decoded picture, so an item
		// without an image shows neither its picture nor its caption.
		imageView.setVisibility(View.GONE);
		TextView textView = (TextView) findViewById(R.id.rss_imageinfo);
        textView.setVisibility(View.GONE);
		if (!status.equals("")) {
			textView.setText(status);
		} else {
			textView.setText("");
		}

        // Items without an image URL stop here, after the old picture has been hidden.
        if (url == null || url.equals("")) return;
		imageTask = new AsyncTask<String, Void, Bitmap>() {
		     @Override
		     protected void onPostExecute(Bitmap bm) {
		    	 ImageView imageView = (ImageView) findViewById(R.id.rss_image);
		    	 TextView textView = (TextView) findViewById(R.id.rss_imageinfo);
				 // A task cancelled because another item is shown must not put its picture into
				 // the views.
				 if (isCancelled())
					 return;
				 if (bm != null) {
					 imageView.setImageBitmap(bm);
					 imageView.setVisibility(View.VISIBLE);
					 textView.setVisibility(View.VISIBLE);
				 }
		     }
		     @Override
		     protected Bitmap doInBackground(String... urls) {
		         try {
		           URL imageUrl = new URL(urls[0]);
		           URLConnection conn = imageUrl.openConnection();
		           conn.connect();
		           InputStream is = conn.getInputStream();
		           // decodeStream returns null for data it cannot decode, and onPostExecute then
		           // leaves the image hidden.
		           Bitmap bm = BitmapFactory.decodeStream(is);
		           is.close();
		           return bm;
		         } catch (Exception e) {
		            Log.e("rss",
		                    "Exception getting image", e);
		         }
		         return null;
		     }
		}.execute(new String[] { url });
	}

    /**
     * Created on the main thread, so runnableUpdate always runs there and can touch views.
     */
    private Handler handlerUpdate = new Handler();
    private Runnable runnableUpdate = new Runnable() {
	    public void run() {
		    // Timeline from onCreate: at 50 ms step 2 skips the splash. 3 s later step 1 builds
		    // the ad view and falls through into rotation, which then repeats every 10 s while
		    // more than one ad is loaded.
		    switch (firstCreate) {
		    case 1:
		    	LinearLayout l = (LinearLayout) findViewById(R.id.adContainer);
		    	ad = new multiAd(testMode, l, handMagazine.this);
		    	if (adview) {
		    		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
		    		ad.initView(adLayout);
		    	} else {
				    ad.initView();
				    ad.initViewExt();
		    	}
				// RunTime counts ad setups, one per creation of this activity; when the stored
				// value is 1, that is the second setup, the update check and error reporting
				// start.
				int runtime = pref.getInt("RunTime", 0);
				if (runtime == 1) {
					MobclickAgent.setUpdateOnlyWifi(false);
					MobclickAgent.update(handMagazine.this);
					MobclickAgent.onError(handMagazine.this);
				}
				pref.edit().putInt("RunTime", runtime+1).commit();
			    firstCreate--;
		    // Case 1 has no break on purpose: the first rotation check follows the setup directly.
		    default:
			    // With 0 or 1 ads nothing reposts the runnable, so rotation stops for good.
			    if (ad != null && ad.getCount() > 1) {
				    ad.Scroll();
				    handlerUpdate.postDelayed(this, 10000);
			    }
			    break;
		    case 2:
		    	if (splash.appRef != null) splash.appRef.skipSplash();
			    firstCreate--;
			    handlerUpdate.postDelayed(this, 3000);
			    break;
		    }
		}
	};

	/**
	 * Splits each line on "<", so each token starts with a tag name and value is the text after
	 * its first ">": "<title>Hi</title>" gives tokens "title>Hi" and "/title>", with value "Hi".
	 * Tags are matched by prefix at position 0. An exception in a token abandons only the rest of
	 * that line, and reading resumes at the next line.
	 */
	private RSSFeed parserJZStock(URL url) {
		RSSItem item = null;
		RSSFeed feed = null;
        String value;
        String buf;
        boolean isContent = false;
		try {
		   BufferedReader buffer = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
		   String line;
		   while ((line = buffer.readLine()) != null) {
			      StringTokenizer st = new StringTokenizer(line, "<");
		          while(st.hasMoreTokens()){
		        	  try {
				          buf = st.nextToken();
				          value = buf.substring(buf.indexOf(">")+1);
				          // The trailing space matches the root tag with attributes; entries
				          // closed before it are not added because feed is still null.
				          if (buf.indexOf("feed ") == 0) {
				         	  // Each parser builds its own feed; UpdateMagList hands it to the
				         	  // activity's feed field, which showDetail and the SMS menu item read.
				         	  feed = new RSSFeed();
				          }
				          // A new entry also ends any open content section left from the previous
				          // entry.
				          if (buf.indexOf("entry>") == 0) {
				        	  item = new RSSItem();
				        	  isContent = false;
				          }
				          if (buf.indexOf("/entry")==0) {
				        	  if (item != null) {
				        		  // When an item closes, its description is flattened: </p>
				        		  // becomes a newline, remaining tags are stripped and &nbsp;
				        		  // becomes a space.
				        		  String content = item.getDescription().replaceAll("</p>", "\n");
				        		  content = content.replaceAll("\\<.*?>","");
				        		  content = content.replaceAll("&nbsp;", " ");
				        		  item.setDescription(content);
				        	  }
				              if (feed != null && item != null) feed.addItem(item);
				          }
				          if (buf.indexOf("title")==0) {
				        	  item.setTitle(value);
				          }
				          // The content tag's own text is stored at once; later tokens of the same
				          // content are appended below.
				          if (buf.indexOf("content")==0) {
				        	  item.setDescription(UnicodeCeToJavaString.EncodeCesToChars(value));
				        	  isContent = true;
				          }
				          if (buf.indexOf("/content")==0) {
				        	  isContent = false;
				          }
				          if (buf.indexOf("published")==0) {
				        	  item.setPubDate(value);
				          }
				          // The link is the href value between single quotes, up to "' title=",
				          // prefixed with a fixed host.
				          if (buf.indexOf("link ")==0) {
				        	  item.setLink("http://www.jzstock.com.cn" + buf.substring(buf.indexOf("href='")+6, buf.indexOf("' title=")));
				          }
				          // Only tokens without ">" are appended, so tags inside the content are
				          // not copied.
				          if (isContent) {
				        	  if (buf.indexOf(">") < 0) {
				        		  item.setDescription(item.getDescription() + UnicodeCeToJavaString.EncodeCesToChars(buf));
				        	  }
				          }
		        	  } catch(Exception e) {
		        		  break;
		        	  }
		          }
		   }
		   buffer.close();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
			feed = null;
		}
		return feed;
	}

	/**
	 * item starts as an empty RSSItem so setters called on tokens before the first item do not
	 * throw; those values are discarded when the first item tag replaces it.
	 */
	private RSSFeed parserHifiWiki(URL url) {
		RSSItem item = new RSSItem();
		RSSFeed feed = null;
        String value;
        String buf;
        boolean isContent = false;
        boolean skip = false;
		try {
		   BufferedReader buffer = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
		   String line;
		   while ((line = buffer.readLine()) != null) {
			      StringTokenizer st = new StringTokenizer(line, "<");
		          while(st.hasMoreTokens()){
		        	  try {
				          buf = st.nextToken();
				          value = buf.substring(buf.indexOf(">")+1);
				          if (buf.indexOf("channel>") == 0) {
				         	  feed = new RSSFeed();
				          }
				          if (buf.indexOf("item>") == 0) {
				        	  item = new RSSItem();
				        	  isContent = false;
				        	  skip = false;
				          }
				          if (buf.indexOf("/item>")==0) {
				        	  if (item != null) {
				        		  String content = item.getDescription().replaceAll("</p>", "\n");
				        		  content = content.replaceAll("\\<.*?>","");
				        		  content = content.replaceAll("&nbsp;", " ");
				        		  item.setDescription(content);
				        	  }
				        	  // Items whose title equals one fixed string are dropped; skip is
				        	  // cleared at the next item start.
				        	  if (!skip) feed.addItem(item);
				          }
				          if (buf.indexOf("title")==0) {
				        	  if (value.equalsIgnoreCase("附录：格式设置")) {
				        		  skip = true;
				        	  }
				        	  item.setTitle(value);
				          }
				          // Only the first picture of an item is kept, since parserImage runs only
				          // while the item has no image.
				          if (buf.indexOf("img ") >= 0) {
				        	  if (item.getImage().equals("")) {
				        		  parserImage(buf, item);
				        	  }
				          }
				          // The close check runs before the append and the open check after it, so
				          // neither the closing tag nor the opening token's text is added twice.
				          if (buf.indexOf("/description")==0 || buf.indexOf("/content")==0) {
				        	  isContent = false;
				          }
				          if (isContent) {
				        	  item.setDescription(item.getDescription() + UnicodeCeToJavaString.EncodeCesToChars(buf).replaceAll("\\<.*?>",""));
				          }
				          if (buf.indexOf("description")==0 || buf.indexOf("content")==0) {
				        	  // Only the first description or content tag of an item is used; a
				        	  // later one is ignored because the text is no longer empty.
				        	  if (item.getDescription().equals("")) {
					        	  item.setDescription(UnicodeCeToJavaString.EncodeCesToChars(value));
					        	  isContent = true;
				        	  }
				          }
				          if (buf.indexOf("published")==0) {
				        	  item.setPubDate(value);
				          }
				          // Same prefix rule as the other tags: the link tag needs attributes, and
				          // its value is the text after ">".
				          if (buf.indexOf("link ")==0) {
				        	  item.setLink(value);
				          }
		        	  } catch(Exception e) {
		        		  break;
		        	  }
		          }
		   }
		   buffer.close();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
			feed = null;
		}
		return feed;
	}

	private RSSFeed parserGeneral(URL url, String codetype) {
		RSSItem item = new RSSItem();
		RSSFeed feed = null;
        String value;
        String buf;
        boolean isContent = false;
        boolean skip = false;
        int cdataState = 0;
        String cdataText = null;
		try {
		   // Unlike the other parsers, this one reads with the encoding chosen by loadChannel from
		   // the URL.
		   BufferedReader buffer = new BufferedReader(new InputStreamReader(url.openStream(), codetype));
		   String line;
		   while ((line = buffer.readLine()) != null) {
			      int x = line.indexOf("<![CDATA[");
			      // cdataState is 0 outside CDATA, 1 inside a CDATA block that runs past this line,
			      // and 2 when a complete block is held in cdataText. The raw
			      // CDATA text is kept out of the tokenizer so any "<" inside it cannot split
			      // tags. For "<title><![CDATA[A<b]]></title>", line becomes "<title></title>" and
			      // cdataText becomes "A<b". Only the first CDATA block on a line is handled.
			      if (x >= 0) {
			    	  cdataState = 1;
			    	  cdataText = line.substring(x+9);
			    	  line = line.substring(0, x);
			    	  x = cdataText.indexOf("]]>");
			    	  if (x >= 0) {
			    		  line = line + cdataText.substring(x+3);
			    		  cdataText = cdataText.substring(0, x);
			    		  cdataState = 2;
			    	  }
			      } else {
			    	  if (cdataState == 1) {
				    	  x = line.indexOf("]]>");
				    	  if (x >= 0) {
				    		  cdataText += line.substring(0, x);
				    		  line = line.substring(x+3);
				    		  cdataState = 2;
				    	  } else {
				    		  cdataText += line;
				    		  line = "";
				    	  }
			    	  }
			      }
			      // The line now has its CDATA text removed, so only real tags are tokenized.
			      StringTokenizer st = new StringTokenizer(line, "<");
		          while(st.hasMoreTokens()){
		        	  try {
				          buf = st.nextToken();
				          value = buf.substring(buf.indexOf(">")+1);
				          if (buf.indexOf("channel>") == 0) {
				         	  feed = new RSSFeed();
				          }
				          if (buf.indexOf("item>") == 0 ||
				        	  buf.indexOf("entry") == 0	) {
				        	  item = new RSSItem();
				        	  isContent = false;
				          }
				          if (buf.indexOf("/item>")==0 ||
				    		buf.indexOf("/entry>")==0) {
				        	  if (item != null) {
				        		  String content = item.getDescription().replaceAll("</p>", "\n");
				        		  content = content.replaceAll("\\<.*?>","");
				        		  content = content.replaceAll("&nbsp;", " ");
				        		  item.setDescription(content);
				        	  }
				        	  // skip is cleared after each close here, while the other parsers
				        	  // clear it at the next item start.
				        	  if (!skip) feed.addItem(item);
				        	  skip = false;
				          }
				          if (buf.indexOf("title")==0) {
				        	  if (value.equalsIgnoreCase("附录：格式设置")) {
				        		  skip = true;
				        	  }
				        	  item.setTitle(value);
				          }
				          // A CDATA title leaves "title>" with an empty value, so the title is set
				          // at the closing tag from cdataText; resetting cdataState frees it for
				          // the next block.
				          if (buf.indexOf("/title")==0 && cdataState == 2) {
				        	  item.setTitle(cdataText);
				        	  cdataState = 0;
				          }
				          if (isContent) {
				        	  // Every token inside a description is scanned for an image, and
				        	  // parserImage keeps the first one found.
				        	  parserImage(buf, item);
				          }
				          if (buf.indexOf("/description")==0 || buf.indexOf("/content")==0) {
				        	  // A CDATA description replaces any text gathered from tokens, then
				        	  // is searched for an image if none was found yet.
				        	  if (cdataState == 2) {
					        	  item.setDescription(cdataText);
					        	  cdataState = 0;
					        	  if (cdataText.indexOf("img ") >= 0) {
					        		  if (item.getImage().equals("")) {
					        			  parserImage(cdataText, item);
					        		  }
					        	  }
				        	  }
				        	  isContent = false;
				          }
				          if (isContent) {
				        	  item.setDescription(item.getDescription() + UnicodeCeToJavaString.EncodeCesToChars(buf));
				          }
				          // Unlike parserHifiWiki, every description or content tag replaces the
				          // text gathered so far, and its value is scanned for an image too.
				          if (buf.indexOf("description")==0 || buf.indexOf("content")==0) {
		        			  item.setDescription(UnicodeCeToJavaString.EncodeCesToChars(value));
				        	  parserImage(value, item);
				        	  isContent = true;
				          }
				          // Three date tag names are accepted, and the last one seen in an item
				          // wins.
				          if (buf.indexOf("published")==0 || buf.indexOf("pubDate")==0 || buf.indexOf("time")==0) {
				        	  item.setPubDate(value);
				          }
				          if (buf.indexOf("link ")==0) {
				        	  item.setLink(value);
				          }
		        	  } catch(Exception e) {
		        		  break;
		        	  }
		          }
		   }
		   buffer.close();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
			feed = null;
		}
		return feed;
	}
	
	/**
	 * Uses the same line tokenizing; item text comes only from content tags, and every token is
	 * checked for an image.
	 */
	private RSSFeed parserFeedSky(URL url) {
		RSSItem item = new RSSItem();
		RSSFeed feed = null;
        String value;
        String buf;
        boolean isContent = false;
        boolean skip = false;
		try {
		   BufferedReader buffer = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
		   String line;
		   while ((line = buffer.readLine()) != null) {
			      StringTokenizer st = new StringTokenizer(line, "<");
		          while(st.hasMoreTokens()){
		        	  try {
				          buf = st.nextToken();
				          value = buf.substring(buf.indexOf(">")+1);
				          if (buf.indexOf("channel>") == 0) {
				         	  feed = new RSSFeed();
				          }
				          if (buf.indexOf("item>") == 0) {
				        	  item = new RSSItem();
				        	  isContent = false;
				        	  skip = false;
				          }
				          if (buf.indexOf("/item>")==0) {
				        	  if (item != null) {
				        		  String content = item.getDescription().replaceAll("</p>", "\n");
				        		  content = content.replaceAll("\\<.*?>","");
				        		  content = content.replaceAll("&nbsp;", " ");
				        		  item.setDescription(content);
				        	  }
				        	  if (!skip) feed.addItem(item);
				          }
				          if (buf.indexOf("title")==0) {
				        	  if (value.equalsIgnoreCase("附录：格式设置")) {
				        		  skip = true;
				        	  }
				        	  item.setTitle(value);
				          }
				          // Called for every token, but parserImage leaves an item that already
				          // has an image unchanged, so the first picture wins.
				          parserImage(buf, item);
				          if (buf.indexOf("/content")==0) {
				        	  isContent = false;
				          }
				          if (isContent) {
				        	  item.setDescription(item.getDescription() + UnicodeCeToJavaString.EncodeCesToChars(buf));
				          }
				          // Runs after the append check, so the opening token's value is stored
				          // once rather than appended.
				          if (buf.indexOf("content")==0) {
				        	  item.setDescription(UnicodeCeToJavaString.EncodeCesToChars(value));
				        	  isContent = true;
				          }
				          if (buf.indexOf("published")==0) {
				        	  item.setPubDate(value);
				          }
				          if (buf.indexOf("link ")==0) {
				        	  item.setLink(value);
				          }
		        	  } catch(Exception e) {
		        		  e.printStackTrace();
		        		  break;
		        	  }
		          }
		   }
		   buffer.close();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
			feed = null;
		}
		return feed;
	}

	/**
	 * Reads src and alt from the first "img " in buf, only while the item has no image. Attributes
	 * are the space-separated tokens from "img " onward, checked one by one until a src is found.
	 */
	private void parserImage(String buf, RSSItem item) {
		String value;
		StringTokenizer stimg;
		int s, t;
		int idx = buf.indexOf("img ");
		if (idx >= 0) {
			if (item.getImage().equals("")) {
				stimg = new StringTokenizer(buf.substring(idx)," ");
				boolean found = false;
				while (!found && stimg.hasMoreTokens()) {
					value = stimg.nextToken();
					// For src="a.jpg", the quote is at s=4 and the closing quote at t=10, and s
					// becomes 5, so substring(5,10) gives "a.jpg"; a single quote after "=" counts
					// too. Values without a plain quote are looked up between &quot; entities
					// instead, and an unquoted value runs from "=" to the tag's or token's end.
					s = value.indexOf("\"");
					if (s < 0) s = value.indexOf("='") + 1;
					if (s > 0) {
						t = value.indexOf(value.charAt(s), s+1);
						s++;
					} else if (value.indexOf("&quot;") > 0) {
						s = value.indexOf("&quot;") + 6;
						t = value.indexOf("&quot;", s);
					} else {
						s = value.indexOf("=") + 1;
						t = (value + ">").indexOf(">");
					}
					if (s > 0) {
						// The loop ends at the first src, so an alt after it is not read. For img
						// alt="cat" src="a.jpg" both are set; with src first, only the image is.
						if (value.startsWith("src=") || value.startsWith("SRC=")) {
							value = value.substring(s,t);
							item.setImage(value);
							found = true;
						}
						if (value.startsWith("alt=") || value.startsWith("ALT=")) {
							// The quotes are stripped from the raw attribute, so alt="cat" becomes
							// cat.
							value = value.substring(4).replaceAll("\"","").replaceAll("&quot;","");
							item.setImageInfo(value);
						}
					}
				}
			}
		}
	}
}
