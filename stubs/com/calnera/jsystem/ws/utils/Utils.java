/* Stand-in for the host's web-service runtime: namespace prefix allocation and a Writer-backed output source. */
package com.calnera.jsystem.ws.utils;

import com.calnera.jsystem.xml.OutputSource;

import java.io.Writer;
import java.util.Map;

public class Utils {
	public static String getPrefixForUri(Map nsToPrefix, String uri) {
		int i = 1;
		while (nsToPrefix.containsValue("ns" + i)) {
			i++;
		}
		String prefix = "ns" + i;
		nsToPrefix.put(uri, prefix);
		return prefix;
	}

	public static class OutputSourceWriter extends OutputSource {
		public OutputSourceWriter(Writer writer) {
			super(writer);
		}
	}
}
