/* Stand-in for the host's web-service runtime: signals a failure during XML deserialization. */
package com.calnera.jsystem.ws;

public class XmlDeserializationException extends Exception {
	public XmlDeserializationException() {
		super();
	}

	public XmlDeserializationException(Exception cause) {
		super(cause);
	}
}
