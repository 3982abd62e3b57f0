/* Stand-in for the PLM domain layer: the actual names of symbolic names. */
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.db.Database;

public class PropertyUtil {
	/** The actual name, "" when the symbolic name is unknown. */
	public static String getSchemaProperty(String symbolicName) {
		return Database.get().schema(symbolicName);
	}

	public static String getSchemaProperty(Context ctx, String symbolicName) {
		return getSchemaProperty(symbolicName);
	}

	/** The stand-in reads the names from the database at every lookup, so there is no cache to reload. */
	public static void loadSymbolicNamesCache(Context ctx, boolean b) {
	}
}
