package com.calnera.cbp.ws;

import com.calnera.cbp.cbpxml.NameValue;

import example.Example;

import matrix.db.Context;

/**
 * The sample database's objects that the tests use (stubs/db.xml), and service keys issued the way
 * an administrator does: PLMKeyUtils.generatePLMKey on a bare key object, through the start.
 */
public final class Sample {
	/**
	 * Object ids in the sample database; tests compare service results with these exact strings,
	 * so they must match stubs/db.xml.
	 */
	public static final String CREATOR = "21308.41551.50176.1001";

	public static final String HISTORY_SERVICE = "21308.41551.50176.1012";

	public static final String KEY_1 = "21308.41551.50176.1021";

	/** Part P-100 A: Release, image, history with custom entries (Review) and (Approval). */
	public static final String P100_A = "21308.41551.50176.1041";

	/** Part P-100 B: Preliminary, a generic file spec.txt, the last revision. */
	public static final String P100_B = "21308.41551.50176.1042";

	public static final String P200_A = "21308.41551.50176.1043";

	public static final String P300_A = "21308.41551.50176.1044";

	public static final String DOC100_1 = "21308.41551.50176.1045";

	/** EBOM P-100 B -> P-200 A: Quantity 2, Find Number 10, history with a custom entry (Check). */
	public static final String EBOM_P100_P200 = "21308.41551.50176.1051";

	public static final String EBOM_P200_P300 = "21308.41551.50176.1052";

	private Sample() {
	}

	/**
	 * Opens a new connection as creator on every call; key() does not disconnect it.
	 */
	public static Context admin() throws Exception {
		Context admin = new Context("");
		admin.setUser("creator");
		admin.connect();
		return admin;
	}

	/** Name and value pairs from name, value, name, value... */
	public static NameValue[] pairs(String... namesAndValues) {
		// Integer halving drops a trailing name without a value: five arguments give two pairs.
		NameValue[] pairs = new NameValue[namesAndValues.length / 2];
		for (int i = 0; i < pairs.length; i++) {
			pairs[i] = new NameValue();
			pairs[i].setName(namesAndValues[2 * i]);
			pairs[i].setValue(namesAndValues[2 * i + 1]);
		}
		return pairs;
	}

	/** A key for 100 calls with access to every service. */
	public static String key(String user, String password) throws Exception {
		Context admin = admin();
		return Example.issueKey(admin, user, password, Example.allServices(admin));
	}
}
