/*
 * Tests the history web service stub against the sample database. It reads object and connection
 * history filtered by a comma-separated event list and an optional time window, adds custom
 * entries with a tag and comment, and reads them back by tag. Unlike HistoryParser.parse output,
 * the expected records carry no original history pair. The static helpers time and text are shared
 * with HistoryParserTest.
 */
package com.calnera.cbp.ws.basic;

import static org.junit.Assert.*;

import com.calnera.cbp.cbpxml.HistoryRecord;
import com.calnera.cbp.cbpxml.ListOfHistoryRecordHolder;
import com.calnera.cbp.cbpxml.NameValue;
import com.calnera.cbp.ws.Sample;
import com.calnera.cbp.ws.basic.stubs.PLMHistoryService;
import com.calnera.jsystem.ws.ErrorType;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class HistoryServiceTest {
	private static final PLMHistoryService SERVICE = new PLMHistoryService();

	private static String key;

	/**
	 * An instance field, so JUnit gives each test a fresh holder.
	 */
	private final ListOfHistoryRecordHolder h = new ListOfHistoryRecordHolder();

	@BeforeClass
	public static void issueKey() throws Exception {
		key = Sample.key("alice", "");
	}

	/**
	 * Locale.US makes the AM/PM marker parse under any default locale. The result is epoch
	 * milliseconds in the default time zone, and a new formatter is made per call.
	 */
	static long time(String date) throws Exception {
		return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).parse(date).getTime();
	}

	/**
	 * Builds event|user|state, then one |name=value per info pair. An empty state leaves nothing
	 * between bars, as in create|alice|. A null info array would throw here.
	 */
	static String text(HistoryRecord r) {
		StringBuilder b = new StringBuilder(r.getEvent() + "|" + r.getUser() + "|" + r.getState());
		for (NameValue nv : r.getInfo()) {
			b.append("|").append(nv.getName()).append("=").append(nv.getValue());
		}
		return b.toString();
	}

	@Test
	public void objectHistoryByEventsAndTime() throws Exception {
		// Spaces around the commas are accepted. Only two entries fall in the window, and they
		// come back oldest first.
		SERVICE.getBusinessObjectHistory(key, Sample.P100_A, "create, promote,modifyattribute", time("01/06/2026 12:00:00 AM"),
				time("01/12/2026 12:00:00 AM"), h);
		HistoryRecord[] r = h.getValue();
		assertEquals(2, r.length);
		// The changed value and the previous one arrive as two separate pairs, Weight and was.
		assertEquals("modifyattribute|alice|Preliminary|Weight=2.5|was=2.0", text(r[0]));
		assertEquals(time("01/06/2026 10:15:00 AM"), r[0].getTime().longValue());
		assertEquals("promote|alice|Review", text(r[1]));
		assertEquals(time("01/10/2026 02:30:00 PM"), r[1].getTime().longValue());
		// Null bounds and an empty event list return all six entries of P-100 A.
		SERVICE.getBusinessObjectHistory(key, Sample.P100_A, "", null, null, h);
		assertEquals(6, h.getValue().length);
	}

	@Test
	public void objectCustomHistoryByTag() throws Exception {
		// Captured so the new entry's time can be bounded between this moment and the end of the
		// call.
		long before = System.currentTimeMillis();
		SERVICE.addCustomHistoryToBusinessObject(key, Sample.P200_A, "Inspection", "Looks fine");
		SERVICE.addCustomHistoryToBusinessObject(key, Sample.P200_A, "Other", "x");
		// The tag filters the result to one of the two entries just added.
		SERVICE.getBusinessObjectCustomHistory(key, Sample.P200_A, "Inspection", null, null, h);
		assertEquals(1, h.getValue().length);
		HistoryRecord r = h.getValue()[0];
		// The tag is reported in parentheses as the event, and the state is the object's current
		// state.
		assertEquals("(Inspection)|alice|Preliminary|comment=Looks fine", text(r));
		assertTrue(r.getTime() >= before && r.getTime() <= System.currentTimeMillis());
		// An empty tag returns every custom entry, here the two just added.
		SERVICE.getBusinessObjectCustomHistory(key, Sample.P200_A, "", null, null, h);
		assertEquals(2, h.getValue().length);
	}

	@Test
	public void connectionHistory() throws Exception {
		// Only an upper bound is given, and the null lower bound leaves the window open before it.
		SERVICE.getConnectionHistory(key, Sample.EBOM_P100_P200, "create,modifyattribute", null, time("02/03/2026 12:00:00 PM"), h);
		HistoryRecord[] r = h.getValue();
		assertEquals(2, r.length);
		// Connection records carry an empty state.
		assertEquals("create|alice|", text(r[0]));
		assertEquals("modifyattribute|alice||Quantity=2|was=1", text(r[1]));
	}

	@Test
	public void connectionCustomHistoryByTag() throws Exception {
		SERVICE.addCustomHistoryToConnection(key, Sample.EBOM_P200_P300, "Audit", "Count ok");
		SERVICE.getConnectionCustomHistory(key, Sample.EBOM_P200_P300, "Audit", null, null, h);
		assertEquals(1, h.getValue().length);
		assertEquals("(Audit)|alice||comment=Count ok", text(h.getValue()[0]));
	}

	@Test
	public void faults() {
		// launch is not a known event. The message ends with the allowed list joined by commas
		// with no spaces.
		ErrorType e = assertThrows(ErrorType.class, () -> SERVICE.getBusinessObjectHistory(key, Sample.P100_A, "promote,launch", null, null, h));
		assertEquals(1131, e.getCode());
		assertTrue(e.getMessage().endsWith(String.join(",", HistoryParser.BO_EVENT_LIST)));
		// promote is accepted for objects but not for connections.
		e = assertThrows(ErrorType.class, () -> SERVICE.getConnectionHistory(key, Sample.EBOM_P100_P200, "promote", null, null, h));
		assertEquals(1131, e.getCode());
		assertTrue(e.getMessage().endsWith(String.join(",", HistoryParser.CN_EVENT_LIST)));
		// An unknown id faults with 1009, and the message names the id.
		e = assertThrows(ErrorType.class, () -> SERVICE.getBusinessObjectHistory(key, "9.9.9.9", "", null, null, h));
		assertEquals(1009, e.getCode());
		assertTrue(e.getMessage().contains("9.9.9.9"));
		e = assertThrows(ErrorType.class, () -> SERVICE.addCustomHistoryToConnection(key, "9.9.9.9", "Audit", "x"));
		assertEquals(1009, e.getCode());
	}
}
