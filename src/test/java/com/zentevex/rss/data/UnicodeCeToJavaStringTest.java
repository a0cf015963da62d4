package com.zentevex.rss.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnicodeCeToJavaStringTest {
	@Test
	public void decodesDecimalAndHexReferencesAndKeepsTheRest() {
		assertEquals("a中文&amp;b", UnicodeCeToJavaString.EncodeCesToChars("a&#20013;&#x6587;&amp;b"));
		assertEquals("plain &# text", UnicodeCeToJavaString.EncodeCesToChars("plain &# text"));
		assertEquals("&#1114112;", UnicodeCeToJavaString.EncodeCesToChars("&#1114112;"));
	}
}
