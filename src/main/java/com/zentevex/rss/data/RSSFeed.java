package com.zentevex.rss.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items of one channel, in the order the parser added them.
 */
public class RSSFeed {
	private List<RSSItem> itemList = new ArrayList<RSSItem>();

	public void addItem(RSSItem item) {
		itemList.add(item);
	}

	public int getItemCount() {
		return itemList.size();
	}

	public RSSItem getItem(int location) {
		return itemList.get(location);
	}

	/**
	 * One map per item with the keys "title" and "pubdate", for the item list's adapter.
	 */
	public List<Map<String, Object>> getAllItemsForListView() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (RSSItem item : itemList) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", item.getTitle());
			map.put("pubdate", item.getPubDate());
			data.add(map);
		}
		return data;
	}
}
