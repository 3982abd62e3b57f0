/* Stand-in for the host's web-service runtime: signals a failure during XML serialization. */
package com.calnera.jsystem.ws;

public class XmlSerializationException extends Exception {
	public XmlSerializationException() {
		super();
	}

	public XmlSerializationException(Exception cause) {
		super(cause);
	}
}
