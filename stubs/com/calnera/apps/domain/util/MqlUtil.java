/* Stand-in for the PLM domain layer: runs an MQL command and returns its result. */
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.db.Database;

public class MqlUtil {
	public static String mqlCommand(Context ctx, String command, String[] args) throws FrameworkException {
		return Database.get().mql(ctx, command, args);
	}
}
