/* Stand-in for the host's web-service runtime: writes a method's output as XML. */
package com.calnera.jsystem.ws;

import java.io.Writer;
import java.util.Map;

public interface IXmlSerializer {
	void serialize(Object data, String wsdlPortName, Map nsToPrefix, Writer writer) throws XmlSerializationException;
}
