/*
 * Checks EncodeCesToChars on decimal, hex and named references, and that a decoded &amp; is not
 * decoded again.
 */
package com.zentevex.rss.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnicodeCeToJavaStringTest {
	@Test
	public void decodesDecimalAndHexReferencesAndXmlNamedEntitiesAndKeepsTheRest() {
		assertEquals("a中文&#20013;b", UnicodeCeToJavaString.EncodeCesToChars("a&#20013;&#x6587;&amp;#20013;b"));
		assertEquals("<p a=\"'\">&lt;&nbsp;&copy;", UnicodeCeToJavaString.EncodeCesToChars("&lt;p a=&quot;&apos;&quot;&gt;&amp;lt;&nbsp;&copy;"));
		assertEquals("plain &# text", UnicodeCeToJavaString.EncodeCesToChars("plain &# text"));
		// 1114112 is one past the last code point, so the reference is kept as written.
		assertEquals("&#1114112;", UnicodeCeToJavaString.EncodeCesToChars("&#1114112;"));
	}
}
