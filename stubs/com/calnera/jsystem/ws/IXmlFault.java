/* Stand-in for the host's web-service runtime: the SOAP fault kinds a service error can carry. */
package com.calnera.jsystem.ws;

public interface IXmlFault {
	enum SoapCode { CLIENT, SERVER }
}
