/* Stand-in for the PLM domain layer: the failure of a domain or database call. */
package com.calnera.apps.domain.util;

import matrix.util.MatrixException;

public class FrameworkException extends MatrixException {
	public FrameworkException(String message) {
		super(message);
	}
}
