/* Stand-in for the key black box: a key whose credentials cannot be read. */
package com.calnera.infra.ws.keymgt.exceptions;

public class PLMKeyException extends Exception {
	public PLMKeyException(String message) {
		super(message);
	}
}
