/*
 * Tests the relationship service stub on the two EBOM connections of the sample data: listing
 * attribute names, reading their values and writing them. values flattens the values into
 * name=value; entries in service order, which lets a test compare a whole attribute set at once
 * and check that a failed write changed nothing.
 */
package com.calnera.cbp.ws.basic;

import static org.junit.Assert.*;

import com.calnera.cbp.cbpxml.ListOfNameValueHolder;
import com.calnera.cbp.cbpxml.ListOfStringHolder;
import com.calnera.cbp.cbpxml.NameValue;
import com.calnera.cbp.ws.Sample;
import com.calnera.cbp.ws.basic.stubs.PLMRelationshipService;
import com.calnera.jsystem.ws.ErrorType;

import org.junit.BeforeClass;
import org.junit.Test;

public class RelationshipServiceTest {
	private static final PLMRelationshipService SERVICE = new PLMRelationshipService();

	private static String key;

	@BeforeClass
	public static void issueKey() throws Exception {
		key = Sample.key("alice", "");
	}

	private static String values(String id) throws Exception {
		ListOfNameValueHolder h = new ListOfNameValueHolder();
		// Values arrive as Quantity first, then Find Number.
		SERVICE.getRelAttributeValues(key, id, h);
		StringBuilder b = new StringBuilder();
		for (NameValue nv : h.getValue()) {
			b.append(nv.getName()).append("=").append(nv.getValue()).append(";");
		}
		return b.toString();
	}

	@Test
	public void attributes() throws Exception {
		ListOfStringHolder names = new ListOfStringHolder();
		SERVICE.getRelAttributes(key, Sample.EBOM_P100_P200, names);
		assertArrayEquals(new String[] { "Quantity", "Find Number" }, names.getValue());
	}

	@Test
	public void attributeValues() throws Exception {
		assertEquals("Quantity=2;Find Number=10;", values(Sample.EBOM_P100_P200));
	}

	@Test
	public void setAttributeValues() throws Exception {
		// The pairs are given Find Number first, yet values reads them back Quantity first, so the
		// read order does not follow the write order.
		SERVICE.setRelAttributeValues(key, Sample.EBOM_P200_P300, Sample.pairs("Find Number", "30", "Quantity", "5"));
		assertEquals("Quantity=5;Find Number=30;", values(Sample.EBOM_P200_P300));
	}

	@Test
	public void faults() throws Exception {
		// Taken before the failing write, so the check after it can show that nothing changed.
		String before = values(Sample.EBOM_P200_P300);
		ErrorType e = assertThrows(ErrorType.class,
				() -> SERVICE.setRelAttributeValues(key, Sample.EBOM_P200_P300, Sample.pairs("Quantity", "9", "Colour", "red")));
		assertEquals(1006, e.getCode());
		assertEquals(before, values(Sample.EBOM_P200_P300));
		// For an unknown connection id this service faults with 1006, while the history service
		// gives 1009 for the same id.
		e = assertThrows(ErrorType.class, () -> SERVICE.getRelAttributes(key, "9.9.9.9", new ListOfStringHolder()));
		assertEquals(1006, e.getCode());
	}
}
