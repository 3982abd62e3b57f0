/* Stand-in for the host's web-service runtime: the Writer an XML writer sends its text to. */
package com.calnera.jsystem.xml;

import java.io.Writer;

public class OutputSource {
	private final Writer writer;

	public OutputSource(Writer writer) {
		this.writer = writer;
	}

	public Writer getWriter() {
		return writer;
	}
}
