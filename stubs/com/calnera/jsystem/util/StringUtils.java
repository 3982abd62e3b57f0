/* Stand-in for the host's web-service runtime: literal (non-regex) string splitting and replacing. */
package com.calnera.jsystem.util;

import java.util.regex.Pattern;

public class StringUtils {
	public static String[] split(String s, String separator) {
		return s.split(Pattern.quote(separator));
	}

	public static String replaceFirst(String s, String target, String replacement) {
		int i = s.indexOf(target);
		if (i < 0) {
			return s;
		}
		return s.substring(0, i) + replacement + s.substring(i + target.length());
	}
}
