/* Stand-in for the host's web-service runtime: the error a service method throws back as a SOAP fault. */
package com.calnera.jsystem.ws;

public class ErrorType extends Exception {
	private final IXmlFault.SoapCode soapCode;

	private final int code;

	public ErrorType(IXmlFault.SoapCode code, int messageCode, String message) {
		super(message);
		this.soapCode = code;
		this.code = messageCode;
	}

	public IXmlFault.SoapCode getSoapCode() {
		return soapCode;
	}

	public int getCode() {
		return code;
	}
}
