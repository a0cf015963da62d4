/*
 * A plain value holder for one feed item: the parsers fill it through the setters and the screens
 * read it back, while RSSFeed.getAllItemsForListView copies only title and pubDate into the list
 * rows.
 */
package com.zentevex.rss.data;

/**
 * One item of a feed. Every field is "" until set, because the parsers compare and append to them.
 */
public class RSSItem {
	private String title = "";
	private String description = "";
	private String pubDate = "";
	private String link = "";
	/**
	 * Holds an image address taken from the item's text, as ChannelTest expects for an img src,
	 * and imageInfo holds that image's alt text for the detail tab.
	 */
	private String image = "";
	private String imageInfo = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImageInfo() {
		return imageInfo;
	}

	public void setImageInfo(String imageInfo) {
		this.imageInfo = imageInfo;
	}
}
