/* Stand-in for the host's web-service runtime: holder for a GregorianCalendar out-parameter. */
package com.calnera.jsystem.ws.holders;

import java.util.GregorianCalendar;

public class GregorianCalendarHolder {
	private GregorianCalendar _value;

	public GregorianCalendar getValue() {
		return _value;
	}

	public void setValue(final GregorianCalendar value) {
		this._value = value;
	}
}
