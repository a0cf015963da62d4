/*
 * Builds a horizontal tab bar inside a given layout: a left arrow, a scrollable row of title tabs
 * and a right arrow. initView must run before the other methods, since it creates every view they
 * use. Each tab carries its index as a tag and reports clicks to the listener passed to initView;
 * setActive then highlights the tab with that index and scrolls it into view. The arrows page the
 * row by half its visible width and show the left arrow only while the row is scrolled off its
 * start.
 */
package com.zentevex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class tabNavi {
	private Context context = null;
	private LinearLayout naviLayout = null;
	/**
	 * Capacity of naviTitle; initView throws an index error when given more titles than this.
	 */
	static final int MaxTabCount = 20;
	private HorizontalScrollView scrollView = null;
	private TextView naviBarLeft;
	private TextView naviBarRight;
	private TextView naviTitle[];
	private int tabCount = 0;
	private int scrollx = 0;
	private int currentIndex = 0;
	float fontSize = 18;
	int activeFontColor   = Color.WHITE;
	int activeBackColor   = Color.BLACK;
	int inactiveFontColor = Color.BLACK;
	int inactiveBackColor = 0xFFCCCCFF;
	int backgroundColor   = 0xFF999999;
	SharedPreferences pref;
	View.OnClickListener callback = null;
	public tabNavi(LinearLayout l) {
		context = l.getContext();
		naviLayout = l;
	}
	
	public void initView(String []title, View.OnClickListener l) {
		pref = context.getSharedPreferences("GoldenAgeSetting",Context.MODE_PRIVATE);
		// Tabs use 1.2 times the stored font size, or 18 when none is stored, so a stored 15 gives
		// 18.
		fontSize = (float)(pref.getFloat("FontSize", 18) * 1.2);
		naviTitle = new TextView[MaxTabCount];
		naviLayout.setPadding(1, 0, 1, 0);
		naviLayout.setBackgroundColor(backgroundColor);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 1, 0);
		// 左箭头
		naviBarLeft = new TextView(context);
		naviBarLeft.setPadding(5, 3, 5, 3);
		naviBarLeft.setBackgroundColor(inactiveBackColor);
		naviBarLeft.setTextColor(inactiveFontColor);
		naviBarLeft.setLayoutParams(params);
		naviBarLeft.setText("<");
		naviBarLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		naviBarLeft.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Visibility here is decided from the offset before this half-width scroll back.
				if (scrollView.getScrollX() > 0) {
					naviBarLeft.setVisibility(View.VISIBLE);
				} else {
					naviBarLeft.setVisibility(View.GONE);
				}
				scrollView.scrollBy(-scrollView.getWidth()/2,0);
				// Restores the idle colours that the touch listener replaced.
				naviBarLeft.setBackgroundColor(inactiveBackColor);
				naviBarLeft.setTextColor(inactiveFontColor);
			}
			});
		naviBarLeft.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setBackgroundColor(activeBackColor);
				((TextView)v).setTextColor(activeFontColor);
				// Returning false lets the click listener still get the touch, so a touch
				// highlights the arrow and the click restores it.
				return false;
			}
		});
		naviLayout.addView(naviBarLeft);
		naviBarLeft.setVisibility(View.GONE);
		
		// 中间可滚动层
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(layout);
		scrollView = new HorizontalScrollView(context);
		scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Weight 1 lets the scroll area take the space left between the two arrows.
		layout.weight = 1;
		//设置大小
		scrollView.setLayoutParams(layout);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.addView(ll);
		naviLayout.addView(scrollView);

		// 创建各按钮
		for (int x=0; x<title.length; x++) {
			naviTitle[x] = new TextView(context);
			naviTitle[x].setPadding(8, 3, 8, 3);
			naviTitle[x].setBackgroundColor(inactiveBackColor);
			naviTitle[x].setTextColor(inactiveFontColor);
			naviTitle[x].setLayoutParams(params);
			naviTitle[x].setText(title[x]);
			naviTitle[x].setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			// The tag is the tab's index, which the click listener can read and pass to setActive.
			naviTitle[x].setTag(x);
			naviTitle[x].setOnClickListener(l);
			ll.addView(naviTitle[x]);
		}
		tabCount = title.length;
		// 右箭头
		naviBarRight = new TextView(context);
		naviBarRight.setPadding(5, 3, 5, 3);
		naviBarRight.setBackgroundColor(inactiveBackColor);
		naviBarRight.setTextColor(inactiveFontColor);
		naviBarRight.setLayoutParams(params);
		naviBarRight.setText(">");
		naviBarRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		naviBarRight.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Scrolls first, so the left arrow shows as soon as the row has moved off its start.
				scrollView.scrollBy(scrollView.getWidth()/2,0);
				if (scrollView.getScrollX() > 0) {
					naviBarLeft.setVisibility(View.VISIBLE);
				} else {
					naviBarLeft.setVisibility(View.GONE);
				}
				naviBarRight.setBackgroundColor(inactiveBackColor);
				naviBarRight.setTextColor(inactiveFontColor);
			}
			});
		naviBarRight.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setBackgroundColor(activeBackColor);
				((TextView)v).setTextColor(activeFontColor);
				return false;
			}
		});
		naviLayout.addView(naviBarRight);
		// 设置第一标签为活动状态
		naviTitle[0].setBackgroundColor(activeBackColor);
		naviTitle[0].setTextColor(activeFontColor);
	}
	
	public int setActive(int idx) {
		// Returns -1 and changes nothing for an index outside the tabs that were created.
		if (idx < 0 || idx >= tabCount) return -1;
		if (scrollView.getScrollX() > 0) {
			naviBarLeft.setVisibility(View.VISIBLE);
		} else {
			naviBarLeft.setVisibility(View.GONE);
		}
		// A tab cut off on the left is brought to the left edge.
		if (scrollView.getScrollX() > naviTitle[idx].getLeft()) {
			scrollView.scrollTo(naviTitle[idx].getLeft(), 0);
		}
		// Example: width 300, offset 0, tab spanning 280 to 360; the right edge at 360 lies past
		// 300, so the row scrolls by the tab's 80 px width to offset 80.
		if (scrollView.getWidth() < (naviTitle[idx].getRight() - scrollView.getScrollX())) {
			scrollView.scrollBy(naviTitle[idx].getWidth(), 0);
		}
		// If the tab still ends past the visible area, for instance one lying wholly beyond it,
		// its left edge is moved to the start of the view.
		if (scrollView.getScrollX()+scrollView.getWidth() < naviTitle[idx].getRight()) {
			scrollView.scrollTo(naviTitle[idx].getLeft(), 0);
		}
		// Only the previous tab and the new tab change colours, so selecting the current tab again
		// restyles nothing.
		if (idx != currentIndex) {
			naviTitle[currentIndex].setBackgroundColor(inactiveBackColor);
			naviTitle[currentIndex].setTextColor(inactiveFontColor);
			naviTitle[idx].setBackgroundColor(activeBackColor);
			naviTitle[idx].setTextColor(activeFontColor);
			currentIndex = idx;
		}
		return currentIndex;
	}
	
	public void setOnClickListener(View.OnClickListener l) {
		callback = l;
	} 
	
	public void setFontSize(float size) {
		// Adds to the current size instead of replacing it: 21.6 plus 2 gives 23.6 for every tab
		// and both arrows.
		fontSize += size;
		for (int col = 0; col < naviTitle.length; col ++) {
			TextView tv = this.naviTitle[col];
			// Entries past the created tabs are null, since the array always holds MaxTabCount
			// slots.
			if (tv != null) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			}
		}
		naviBarRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		naviBarLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
	}
}
