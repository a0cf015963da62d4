/*
 * Builds a row of banner ads from up to five provider slots inside one container and rotates which
 * loaded banner is in view. initView decides from adDispType whether each slot may be shown, then
 * creates one eligible slot chosen at random; initViewExt adds more unless initView(LinearLayout)
 * was called first. createAd puts each banner in its own screen-wide layout, appends it to the
 * container and marks the slot used, and the provider callbacks flag the slot ready. Scroll then
 * steps round-robin through the ready slots and scrolls the container's parent to that banner.
 */
package com.zentevex.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.casee.adsdk.CaseeAdView;
import com.mobclick.android.MobclickAgent;
import com.wooboo.adlib_android.AdListener;
import com.wooboo.adlib_android.WoobooAdView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;

public class multiAd {
	Context context = null;
	boolean testMode = false;
	boolean adview;
	
	final static String HideAdBeforeDate = "20110516";
	
	String youmi_appid = "YOUR_YOUMI_APP_ID";
	String youmi_pass  = "YOUR_YOUMI_APP_SECRET";
	String wooboo_appid = "YOUR_WOOBOO_APP_ID";
	String wiyun_id   = "YOUR_WIYUN_RES_ID";
	String casee_id    = "YOUR_CASEE_APP_ID";
	
	// 广告布局及ID
	LinearLayout adContainer = null;
	LinearLayout []adLayout;
	/**
	 * Indexed by provider slot; holds the position of that slot's wrapper in adLayout, which is
	 * filled in creation order.
	 */
	int []adLayoutId;
	/**
	 * True when a slot may not be created, either because of its display code or because createAd
	 * has already used it.
	 */
	boolean []adSkip;
	/**
	 * Set by the provider callbacks once a banner arrives; Scroll only moves to slots marked here.
	 */
	boolean []adReady;
	private int adCurrent = 0;
	private int adCount = 0;
	/**
	 * One display code per slot, in the same order as adProvider: 0 never shown, 1 shown, 2 hidden
	 * until HideAdBeforeDate; any other code leaves the slot's adSkip at its default false.
	 */
	int []adDispType =   {1,0,1,1,1};
	
	enum adProvider {
		youmi,
		tele,
		wiyun,
		casee,
		wooboo,
	}
	adProvider adValues[] = adProvider.values();
	
	public multiAd(boolean mode, LinearLayout layout, Context ctx) {
		this.testMode = mode;
		this.adContainer = layout;
		context = adContainer.getContext();
	}
	public int getCount() {
		return adCount;
	}
	
	/**
	 * Sets adview, which turns initViewExt into a no-op; this overload allocates nothing and
	 * creates no banner.
	 */
	public void initView(LinearLayout layout) {
		adview=true;
		adCount = 0;
	}
	
	public void initView() {
		adCount = 0;
		adLayout = new LinearLayout[adDispType.length];
		adLayoutId = new int[adDispType.length];
		adSkip = new boolean[adDispType.length];
		adReady = new boolean[adDispType.length];
		for (int x=0; x<adDispType.length; x++) {
			adReady[x]=false;
			boolean hide = false;
			switch (adDispType[x]) {
			case 0:// 不显示
				adSkip[x] = true;
				break;
			case 1:// 显示
				adSkip[x] = false;
				break;
			case 2:// 指定日期前不显示
				if (!hide) {
					// Fixed-width yyyyMMdd strings sort the same way as the dates they hold, so
					// the string comparison below shows the slot on and after HideAdBeforeDate.
					DateFormat df = new SimpleDateFormat("yyyyMMdd");
					String tNow = df.format(new Date());
					hide = true;
					if (tNow.compareTo(HideAdBeforeDate)>=0) {
						hide = false;
					}
				}
				adSkip[x] = hide;
				break;
			default:
				break;
			}
		}
		// Picks a start slot from 0 to 4; createAd walks forward from it to the next eligible
		// slot.
		int nextCreate = (int)(Math.random()*adDispType.length);
		createAd(adContainer, nextCreate);
	}
	public void initViewExt() {
		if (adview) {
			return;
		}
		// Starts at 1 because initView already created one banner, so up to four more are tried; a
		// random start that lands on a used slot moves on to the next free one or gives up.
		for (int x=1; x<adDispType.length; x++) {
			int nextCreate = (int)(Math.random()*adDispType.length);
			createAd(adContainer, nextCreate);
		}
	}
	
	private void createAd(LinearLayout container, int idx) {
		int wrapsLeft = 2;
		// Walks forward from idx and wraps at the end. Two wraps guarantee every slot was checked,
		// so wrapsLeft reaching 0 means no free slot remains.
		while (wrapsLeft > 0 && adSkip[idx])
		{
			// Example: with adSkip {false,true,true,true,true} and idx 3, the walk goes 3, 4, then
			// wraps to 0 with wrapsLeft at 1 and creates slot 0.
			idx ++;
			if (idx >= adDispType.length) {
				idx = 0;
				wrapsLeft --;
			}
		}
		if (wrapsLeft == 0)
			return;

		// 挑选条幅
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Each wrapper is as wide as the screen, so scrolling to one wrapper's left edge shows
		// exactly that banner.
		layout.width = metrics.widthPixels;
		

		// Only the branch for the slot's provider runs; a slot whose provider has no branch
		// creates nothing but is still marked used at the end.
		if (adValues[idx] == adProvider.wooboo) {
			WoobooAdView adWooboo = new WoobooAdView(context,
					wooboo_appid,
					Color.TRANSPARENT,
					Color.WHITE,
					testMode,
					60
					);
			adWooboo.setAdListener(new com.wooboo.adlib_android.AdListener() {
				@Override
				public void onFailedToReceiveAd(Object adapter) {
				}

				@Override
				public void onReceiveAd(Object adapter) {
					// Finds the slot for this provider by searching adValues, whose order matches
					// adDispType and the flag arrays.
					for (int x=0; x<adValues.length; x++) {
						if (adValues[x] == adProvider.wooboo) {
							adReady[x] = true;
						}
					}
					MobclickAgent.onEvent(context, "AdShow", "wooboo");
				}
			});
			LinearLayout ll = new LinearLayout(context);
			ll.setLayoutParams(layout);
			// The wrapper takes the next position in adLayout and adLayoutId records it, so Scroll
			// can reach the wrapper from the slot index.
			adLayout[adCount] = ll;
			adLayoutId[idx] = adCount;
			ll.addView(adWooboo);
			container.addView(ll);
			adCount ++;
		}
		if (adValues[idx] == adProvider.youmi) {
			AdManager.init(youmi_appid, youmi_pass, 30, testMode, 5.0);
			AdView adYoumi = new AdView((Activity)context);
			adYoumi.setAdListener(new net.youmi.android.AdListener() {
				public void onReceiveAd(AdView adView) {
					for (int x=0; x<adValues.length; x++) {
						if (adValues[x] == adProvider.youmi) {
							adReady[x] = true;
						}
					}
					MobclickAgent.onEvent(context, "AdShow", "youmi");
				}
				@Override
				public void onConnectFailed(AdView view) {
				}
			});

			LinearLayout ll = new LinearLayout(context);
			ll.setLayoutParams(layout);
			adLayout[adCount] = ll;
			adLayoutId[idx] = adCount;
			ll.addView(adYoumi, layout);
			container.addView(ll);
			adCount ++;
		}
		
		if (adValues[idx] == adProvider.wiyun) {
			com.wiyun.ad.AdView ad= new com.wiyun.ad.AdView(context);
			ad.setResId(wiyun_id);
			ad.setTestMode(testMode);
			ad.setRefreshInterval(120);
			ad.setTextColor(Color.WHITE); 
			ad.setBackgroundColor(Color.BLACK);
			ad.requestAd();
			ad.setListener(new com.wiyun.ad.AdView.AdListener() {
				@Override
				public void onExitButtonClicked() {
				}
				@Override
				public void onAdLoaded() {
					for (int x=0; x<adValues.length; x++) {
						if (adValues[x] == adProvider.wiyun) {
							adReady[x] = true;
						}
					}
					MobclickAgent.onEvent(context, "AdShow", "wiyun");
				}
				@Override
				public void onAdLoadFailed() {
				}
				@Override
				public void onAdClicked() {
					MobclickAgent.onEvent(context, "AdClicked", "wiyun");
				}
			});
			LinearLayout ll = new LinearLayout(context);
			ll.setLayoutParams(layout);
			adLayout[adCount] = ll;
			adLayoutId[idx] = adCount;
			ll.addView(ad, layout);
			container.addView(ll);
			adCount ++;
		}
		if (adValues[idx] == adProvider.casee) {
			CaseeAdView cav   = new CaseeAdView(context, casee_id, testMode, 60*1000, Color.BLACK, Color.WHITE, false);
			cav.setListener(new CaseeAdView.AdListener() {  
				@Override  
				public void onFailedToReceiveAd(CaseeAdView ad) {  
				}  
				@Override  
				public void onFailedToReceiveRefreshAd(CaseeAdView ad) {  
				}  
				@Override  
				public void onReceiveAd(CaseeAdView ad) {  
					for (int x=0; x<adValues.length; x++) {
						if (adValues[x] == adProvider.casee) {
							adReady[x] = true;
						}
					}
					MobclickAgent.onEvent(context, "AdShow", "casee");
				}  
				@Override  
				public void onReceiveRefreshAd(CaseeAdView ad) {  
				}  
			}); 
			LinearLayout ll = new LinearLayout(context);
			ll.setLayoutParams(layout);
			adLayout[adCount] = ll;
			adLayoutId[idx] = adCount;
			ll.addView(cav, layout);
			container.addView(ll);
			adCount ++;
		}
		
		// Marks the slot used so that later createAd calls pass over it.
		adSkip[idx]=true;
		
	}
	
	public void Scroll() {
		// Rotation needs at least two banners in the container.
		if (adCount <= 1)
			return;
		if (adCurrent >= adReady.length || adCurrent < 0) {
			adCurrent = 0;
		}
		// Counts the slots passed over, so the search stops after one full lap when no banner is
		// ready yet.
		int checked = 0;
		while (adReady[adCurrent] == false) {
			// 尚无已加载的广告
			if (++checked >= adReady.length)
				return;
			adCurrent ++;
			if (adCurrent >= adReady.length) {
				adCurrent = 0;
			}
		}
		LinearLayout ll = adLayout[adLayoutId[adCurrent]];
		// The container's parent must be a HorizontalScrollView, or this cast throws.
		HorizontalScrollView hsv = (HorizontalScrollView)adContainer.getParent();
		hsv.scrollTo(ll.getLeft(), 0);
		// Moves past the shown slot so the next call starts from the following one; an index past
		// the end is reset at the top of the next call.
		adCurrent ++;
	}
};
