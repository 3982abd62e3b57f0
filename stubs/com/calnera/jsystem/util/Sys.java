/* Stand-in for the host's web-service runtime: reads a setting, here a Java system property (null when unset). */
package com.calnera.jsystem.util;

public class Sys {
	public static String getEnvEx(String name) {
		return System.getProperty(name);
	}
}
