package com.zentevex.rss.data;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns numeric character references such as &#20013; and &#x4e2d;, and XML's named entities
 * &lt; &gt; &amp; &quot; &apos;, into their characters.
 */
public class UnicodeCeToJavaString {
	private static final Pattern CE = Pattern.compile("&(?:#([xX][0-9a-fA-F]{1,6}|[0-9]{1,7})|(lt|gt|amp|quot|apos));");
	private static final List<String> NAMES = Arrays.asList("lt", "gt", "amp", "quot", "apos");
	private static final String NAMED_CHARS = "<>&\"'";

	/**
	 * Decodes every numeric character reference and XML named entity in str in one pass, so that
	 * &amp;lt; gives &lt;, and leaves the rest of the text, other named entities and any reference
	 * past the last code point as they are.
	 */
	public static String EncodeCesToChars(String str) {
		Matcher m = CE.matcher(str);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String num = m.group(1);
			String ch;
			if (num == null) {
				ch = String.valueOf(NAMED_CHARS.charAt(NAMES.indexOf(m.group(2))));
			} else {
				int code = (num.charAt(0) == 'x' || num.charAt(0) == 'X')
						? Integer.parseInt(num.substring(1), 16) : Integer.parseInt(num);
				ch = Character.isValidCodePoint(code) ? new String(Character.toChars(code)) : m.group();
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(ch));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
