/* Stand-in for the host's web-service runtime: a streaming XML writer; failures are unchecked exceptions. */
package com.calnera.jsystem.xml;

public interface IWriter {
	void writeStartDocument(boolean declaration);

	void writeStartElement(String name);

	void writeAttribute(String name, String value);

	void writeCharacters(String text);

	void writeEndElement();

	void writeEndDocument();
}
