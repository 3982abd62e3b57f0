/* Stand-in for the PLM domain layer: the symbolic name of an admin object. */
package com.calnera.apps.domain.util;

import java.util.Map;

import matrix.db.Context;
import matrix.db.Database;

public class FrameworkUtil {
	/** The symbolic name (adminType_...) whose actual name is name; "" when there is none. */
	public static String getAliasForAdmin(Context ctx, String adminType, String name, boolean b) {
		for (Map.Entry<String, String> e : Database.get().symbolicNames().entrySet()) {
			if (e.getKey().startsWith(adminType + "_") && e.getValue().equals(name)) {
				return e.getKey();
			}
		}
		return "";
	}
}
