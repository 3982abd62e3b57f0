/* Stand-in for the PLM domain layer: switches a context's user and runs its transactions (abort restores the database). */
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.db.Database;

public class ContextUtil {
	public static final String SUPER_USER = "User Agent";

	public static void pushContext(Context ctx) {
		ctx.pushUser(SUPER_USER);
	}

	public static void pushContext(Context ctx, String user, Object nullArg1, Object nullArg2) {
		ctx.pushUser(user);
	}

	public static void popContext(Context ctx) {
		ctx.popUser();
	}

	public static void startTransaction(Context ctx, boolean update) throws FrameworkException {
		ctx.setTransaction(Database.get().snapshot());
	}

	public static void commitTransaction(Context ctx) {
		ctx.setTransaction(null);
	}

	/** Puts the database back as it was when the transaction started. */
	public static void abortTransaction(Context ctx) {
		if (ctx.getTransaction() != null) {
			Database.get().restore(ctx.getTransaction());
			ctx.setTransaction(null);
		}
	}
}
