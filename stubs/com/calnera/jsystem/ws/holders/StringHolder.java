/* Stand-in for the host's web-service runtime: holder for a String out-parameter. */
package com.calnera.jsystem.ws.holders;

public class StringHolder {
	private String _value;

	public String getValue() {
		return _value;
	}

	public void setValue(final String value) {
		this._value = value;
	}
}
