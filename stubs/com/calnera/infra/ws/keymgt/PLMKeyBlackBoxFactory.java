/* Stand-in for the key black box: makes the black box. */
package com.calnera.infra.ws.keymgt;

public class PLMKeyBlackBoxFactory {
	public static PLMKeyBlackBoxFactory createInstance() {
		return new PLMKeyBlackBoxFactory();
	}

	public PLMKeyBlackBox createPLMKeyBlackBox() {
		return new PLMKeyBlackBox();
	}
}
