/* Stand-in for the host's web-service runtime: the inputs and output of one service call. */
package com.calnera.jsystem.ws;

public interface IMethodData {
	String getMethodName();

	Object readNextInputParam() throws XmlDeserializationException;

	void writeNextOutputParam(IMethodData data, IXmlSerializer serializer) throws XmlSerializationException;
}
