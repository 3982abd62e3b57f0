/*
 * Tests the name service stub, which maps between a symbolic name such as relationship_EBOM and a
 * kind plus actual name, in both directions.
 */
package com.calnera.cbp.ws.basic;

import static org.junit.Assert.*;

import com.calnera.cbp.ws.Sample;
import com.calnera.cbp.ws.basic.stubs.PLMNameService;
import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.holders.StringHolder;

import org.junit.BeforeClass;
import org.junit.Test;

public class NameServiceTest {
	private static final PLMNameService SERVICE = new PLMNameService();

	private static String key;

	private final StringHolder kind = new StringHolder(), name = new StringHolder();

	@BeforeClass
	public static void issueKey() throws Exception {
		key = Sample.key("alice", "");
	}

	@Test
	public void actualName() throws Exception {
		// The symbolic name is split at the underscore into the kind and the actual name.
		SERVICE.getActualName(key, "relationship_EBOM", kind, name);
		assertEquals("relationship", kind.getValue());
		assertEquals("EBOM", name.getValue());
		// A bare name without a kind prefix faults.
		ErrorType e = assertThrows(ErrorType.class, () -> SERVICE.getActualName(key, "Part", kind, name));
		assertEquals(1006, e.getCode());
	}

	@Test
	public void symbolicName() throws Exception {
		// The symbolic name is the kind, an underscore and the actual name with its space removed.
		SERVICE.getSymbolicName(key, "type", "Service Key", name);
		assertEquals("type_ServiceKey", name.getValue());
		SERVICE.getSymbolicName(key, "policy", "Service Key", name);
		assertEquals("policy_ServiceKey", name.getValue());
		// An unknown name yields an empty string, not a fault.
		SERVICE.getSymbolicName(key, "type", "Widget", name);
		assertEquals("", name.getValue());
	}
}
