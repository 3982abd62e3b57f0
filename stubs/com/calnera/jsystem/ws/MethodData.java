/* Stand-in for the host's web-service runtime: hands out the given inputs in order and serializes output to a Writer. */
package com.calnera.jsystem.ws;

import java.io.Writer;
import java.util.HashMap;

public class MethodData implements IMethodData {
	private final String methodName;

	private final Writer writer;

	private final Object[] inputs;

	private int next = 0;

	public MethodData(String methodName, Writer writer, Object... inputs) {
		this.methodName = methodName;
		this.writer = writer;
		this.inputs = inputs == null ? new Object[0] : inputs;
	}

	public String getMethodName() {
		return methodName;
	}

	public Object readNextInputParam() throws XmlDeserializationException {
		if (next >= inputs.length) {
			throw new XmlDeserializationException();
		}
		return inputs[next++];
	}

	public void writeNextOutputParam(IMethodData data, IXmlSerializer serializer) throws XmlSerializationException {
		serializer.serialize(data, null, new HashMap(), writer);
	}
}
