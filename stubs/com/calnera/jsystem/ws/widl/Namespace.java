/* Stand-in for the host's web-service runtime: a well-known XML namespace. */
package com.calnera.jsystem.ws.widl;

public class Namespace {
	public static final Namespace NS_XSI = new Namespace("http://www.w3.org/2001/XMLSchema-instance");

	private final String uri;

	private Namespace(String uri) {
		this.uri = uri;
	}

	public String getNamespaceURI() {
		return uri;
	}
}
