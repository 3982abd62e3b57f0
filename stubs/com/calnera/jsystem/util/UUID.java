/* Stand-in for the host's web-service runtime: random ids as 32 lowercase hex digits. */
package com.calnera.jsystem.util;

public class UUID {
	public static String getNewUUIDHEXString() {
		return java.util.UUID.randomUUID().toString().replace("-", "");
	}
}
