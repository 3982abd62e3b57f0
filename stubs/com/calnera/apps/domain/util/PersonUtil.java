/* Stand-in for the PLM domain layer: the business object of a person. */
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.db.Database;

public class PersonUtil {
	public static String getPersonObjectID(Context ctx, String person) throws FrameworkException {
		return Database.get().person(person).id;
	}
}
