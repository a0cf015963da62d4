package com.zentevex.rss.data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns numeric character references such as &#20013; and &#x4e2d; into their characters.
 */
public class UnicodeCeToJavaString {
	private static final Pattern CE = Pattern.compile("&#([xX][0-9a-fA-F]{1,6}|[0-9]{1,7});");

	/**
	 * Decodes every numeric character reference in str and leaves the rest of the text, and any
	 * reference past the last code point, as it is.
	 */
	public static String EncodeCesToChars(String str) {
		Matcher m = CE.matcher(str);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String num = m.group(1);
			int code = (num.charAt(0) == 'x' || num.charAt(0) == 'X')
					? Integer.parseInt(num.substring(1), 16) : Integer.parseInt(num);
			String ch = Character.isValidCodePoint(code) ? new String(Character.toChars(code)) : m.group();
			m.appendReplacement(sb, Matcher.quoteReplacement(ch));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
