/* Stand-in for the host's web-service runtime: creates output sources and XML writers over the JDK's StAX writer. */
package com.calnera.jsystem.xml;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class Factory {
	private Factory() {
	}

	public static Factory createInstance(String implClassName) {
		return new Factory();
	}

	public Object createOutputSource(ByteArrayOutputStream out) {
		return new OutputSource(new OutputStreamWriter(out, StandardCharsets.UTF_8));
	}

	public IWriter createWriter(Object outputSource, Map options) {
		Object encoding = options == null ? null : options.get("CATEncoding");
		try {
			XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(((OutputSource) outputSource).getWriter());
			return new StaxWriter(xml, encoding == null ? "UTF-8" : encoding.toString());
		} catch (XMLStreamException e) {
			throw new IllegalStateException(e);
		}
	}

	/* Every call is flushed at once, because callers never flush or close. */
	private static class StaxWriter implements IWriter {
		private interface Step {
			void run() throws XMLStreamException;
		}

		private final XMLStreamWriter xml;

		private final String encoding;

		StaxWriter(XMLStreamWriter xml, String encoding) {
			this.xml = xml;
			this.encoding = encoding;
		}

		private void write(Step step) {
			try {
				step.run();
				xml.flush();
			} catch (XMLStreamException e) {
				throw new IllegalStateException(e);
			}
		}

		public void writeStartDocument(boolean declaration) {
			write(() -> {
				if (declaration) {
					xml.writeStartDocument(encoding, "1.0");
				}
			});
		}

		public void writeStartElement(String name) {
			write(() -> xml.writeStartElement(name));
		}

		public void writeAttribute(String name, String value) {
			write(() -> xml.writeAttribute(name, value));
		}

		public void writeCharacters(String text) {
			write(() -> xml.writeCharacters(text));
		}

		public void writeEndElement() {
			write(xml::writeEndElement);
		}

		public void writeEndDocument() {
			write(xml::writeEndDocument);
		}
	}
}
