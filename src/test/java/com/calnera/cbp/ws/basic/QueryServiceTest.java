/*
 * Tests the query service stub, whose operations write their results as XML to a writer instead of
 * filling holders. call prepends the key, runs findObjects or expandObject, parses the written XML
 * and reduces it to one string made of the column count, the column names, the rows of values and
 * the row count. Inputs pass positionally as Object values, so their order and types must match
 * what the operation expects.
 */
package com.calnera.cbp.ws.basic;

import static org.junit.Assert.*;

import com.calnera.cbp.ws.Sample;
import com.calnera.cbp.ws.basic.stubs.PLMQueryService;
import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.MethodData;
import com.calnera.jsystem.ws.XmlSerializationException;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class QueryServiceTest {
	private static String key;

	@BeforeClass
	public static void issueKey() throws Exception {
		key = Sample.key("alice", "");
	}

	/** columnSize, column headers, rows and rowSize of the objectDetails the operation writes. */
	private static String call(String operation, Object... inputs) throws Exception {
		// The key takes slot 0, and the caller's inputs shift up by one.
		Object[] all = new Object[inputs.length + 1];
		all[0] = key;
		System.arraycopy(inputs, 0, all, 1, inputs.length);
		StringWriter out = new StringWriter();
		MethodData data = new MethodData(operation, out, all);
		// Any operation name other than findObjects runs expandObject.
		if (operation.equals("findObjects")) {
			new PLMQueryService().findObjects(data);
		} else {
			new PLMQueryService().expandObject(data);
		}
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// Namespace awareness lets getElementsByTagNameNS with "*" match the elements whatever
		// namespace they use.
		f.setNamespaceAware(true);
		Element root = f.newDocumentBuilder().parse(new InputSource(new StringReader(out.toString()))).getDocumentElement();
		assertEquals("objectDetails", root.getTagName());
		List<List<String>> rows = new ArrayList<List<String>>();
		// Each row becomes the list of its value elements, in document order.
		NodeList r = root.getElementsByTagNameNS("*", "row");
		for (int i = 0; i < r.getLength(); i++) {
			rows.add(texts((Element) r.item(i), "value"));
		}
		// get(0) throws if the output lacks columnSize or rowSize. Example result: 1 [objectId]
		// [[id]] 1.
		return texts(root, "columnSize").get(0) + " " + texts(root, "colname") + " " + rows + " " + texts(root, "rowSize").get(0);
	}

	private static List<String> texts(Element e, String name) {
		List<String> texts = new ArrayList<String>();
		// This searches all descendants, not only direct children.
		NodeList n = e.getElementsByTagNameNS("*", name);
		for (int i = 0; i < n.getLength(); i++) {
			texts.add(n.item(i).getTextContent());
		}
		return texts;
	}

	@Test
	public void findObjects() throws Exception {
		// The Part Summary table adds four columns after objectId, and both P-100 revisions match.
		assertEquals("5 [objectId, Name, Revision, State, Weight] [[" + Sample.P100_A + ", P-100, A, Release, 2.5], ["
				+ Sample.P100_B + ", P-100, B, Preliminary, 2.1]] 2",
				call("findObjects", Sample.pairs("type", "Part", "name", "P-100"), "", 10, "Part Summary", true));
	}

	@Test
	public void findObjectsWhereLimitAndColumns() throws Exception {
		// With an empty table only objectId is returned. The where clause picks Preliminary parts,
		// and the limit of 2 caps the rows at two.
		assertEquals("1 [objectId] [[" + Sample.P100_B + "], [" + Sample.P200_A + "]] 2",
				call("findObjects", Sample.pairs("type", "Part"), "current == \"Preliminary\"", 2, "", true));
		// The service's ErrorType reaches the test as the cause of an XmlSerializationException.
		XmlSerializationException e = assertThrows(XmlSerializationException.class,
				() -> call("findObjects", Sample.pairs("type", "Part"), "", 10, "", false));
		assertEquals(1001, ((ErrorType) e.getCause()).getCode());
	}

	@Test
	public void expandObject() throws Exception {
		// P-300 A comes back with depth 2, so the expansion goes past the first level.
		assertEquals("6 [objectId, depth, Name, Revision, State, Weight] [[" + Sample.P200_A + ", 1, P-200, A, Preliminary, 0.8], ["
				+ Sample.P300_A + ", 2, P-300, A, Preliminary, 0.01]] 2",
				call("expandObject", Sample.P100_B, "EBOM", "*", false, true, 0, 0, "Part Summary", true, true));
	}

	@Test
	public void expandObjectRowLimit() throws Exception {
		// The second integer, 0 in the test above and 1 here, cuts the result to a single row.
		assertEquals("1 [objectId] [[" + Sample.P200_A + "]] 1",
				call("expandObject", Sample.P100_B, "*", "Part", false, true, 0, 1, "", true, false));
	}
}
