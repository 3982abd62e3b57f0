/*
 * Tests the policy service stub: listing an object's states, and moving objects through their
 * lifecycle by promote, demote and setState. Each change is checked through a separate
 * PLMBusinessObjectService call in current. Every test changes a different sample object, so the
 * tests do not depend on the order they run in.
 */
package com.calnera.cbp.ws.basic;

import static org.junit.Assert.*;

import com.calnera.cbp.cbpxml.ListOfStringHolder;
import com.calnera.cbp.ws.Sample;
import com.calnera.cbp.ws.basic.stubs.PLMBusinessObjectService;
import com.calnera.cbp.ws.basic.stubs.PLMPolicyService;
import com.calnera.jsystem.ws.ErrorType;

import org.junit.BeforeClass;
import org.junit.Test;

public class PolicyServiceTest {
	private static final PLMPolicyService SERVICE = new PLMPolicyService();

	private static String key;

	@BeforeClass
	public static void issueKey() throws Exception {
		key = Sample.key("alice", "");
	}

	private static String current(String id) throws Exception {
		ListOfStringHolder values = new ListOfStringHolder();
		// Selects only current, so the result has one value.
		new PLMBusinessObjectService().getInfoFromSelects(key, id, new String[] { "current" }, values);
		return values.getValue()[0];
	}

	@Test
	public void listStates() throws Exception {
		ListOfStringHolder states = new ListOfStringHolder();
		SERVICE.listStates(key, Sample.DOC100_1, states);
		// States come back in lifecycle order.
		assertArrayEquals(new String[] { "In Work", "Frozen", "Released" }, states.getValue());
	}

	@Test
	public void promote() throws Exception {
		// P-300 A starts in Preliminary, so one promotion leads to Review.
		SERVICE.promoteObject(key, Sample.P300_A);
		assertEquals("Review", current(Sample.P300_A));
	}

	@Test
	public void demote() throws Exception {
		// P-100 A is in Release, and demoting it goes back one state to Review.
		SERVICE.demoteObject(key, Sample.P100_A);
		assertEquals("Review", current(Sample.P100_A));
	}

	@Test
	public void setState() throws Exception {
		SERVICE.setState(key, Sample.P100_B, "Release");
		assertEquals("Release", current(Sample.P100_B));
	}

	@Test
	public void faultsLeaveTheState() throws Exception {
		// Neither call changes P-200 A. Frozen is listed for DOC-100 above but is refused for this
		// part.
		ErrorType e = assertThrows(ErrorType.class, () -> SERVICE.demoteObject(key, Sample.P200_A));
		assertEquals(1006, e.getCode());
		e = assertThrows(ErrorType.class, () -> SERVICE.setState(key, Sample.P200_A, "Frozen"));
		assertEquals(1006, e.getCode());
		assertEquals("Preliminary", current(Sample.P200_A));
		// Obsolete is accepted, but promoting from it faults and leaves the state as it was.
		SERVICE.setState(key, Sample.P200_A, "Obsolete");
		e = assertThrows(ErrorType.class, () -> SERVICE.promoteObject(key, Sample.P200_A));
		assertEquals(1006, e.getCode());
		assertEquals("Obsolete", current(Sample.P200_A));
	}
}
