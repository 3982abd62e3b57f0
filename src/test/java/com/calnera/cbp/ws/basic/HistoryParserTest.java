/*
 * Tests HistoryParser directly on raw history lines, without a database. parse keeps the lines
 * whose event is in a lowercase event list and whose time lies inside a window in milliseconds,
 * and it turns each kept line into a HistoryRecord whose info ends with the original line.
 * checkEventArgument fills that list from a comma-separated argument, using different defaults for
 * business objects and connections. Times come from HistoryServiceTest.time, and records are
 * flattened by HistoryServiceTest.text.
 */
package com.calnera.cbp.ws.basic;

import static com.calnera.cbp.ws.basic.HistoryServiceTest.text;
import static com.calnera.cbp.ws.basic.HistoryServiceTest.time;
import static org.junit.Assert.*;

import com.calnera.cbp.cbpxml.HistoryRecord;

import java.util.Arrays;

import matrix.util.StringList;

import org.junit.Test;

public class HistoryParserTest {
	/**
	 * Fields within a line are separated by two spaces.
	 */
	private static final String PROMOTE = "promote - user: alice  time: 01/10/2026 02:30:00 PM  state: Review";

	private static final String REVIEW = "(Review) - user: bob  time: 01/12/2026 11:00:00 AM  state: Review  comment: Dimensions checked";

	/**
	 * The modify line is not in the event list used below, and the last promote falls after the
	 * upper bound, so these two lines exercise both filters.
	 */
	private static final String[] LINES = { "modify - user: alice  time: 01/06/2026 10:15:00 AM  state: Preliminary  Weight: 2.5  was: 2.0",
			PROMOTE, REVIEW, "promote - user: bob  time: 01/15/2026 04:45:00 PM  state: Release" };

	@Test
	public void parseKeepsListedEventsWithinBounds() throws Exception {
		StringList events = new StringList();
		events.addAll(Arrays.asList("promote", "custom"));
		// The parenthesised (Review) line is kept under the event name custom.
		HistoryRecord[] r = HistoryParser.parse(LINES, events, time("01/01/2026 12:00:00 AM"), time("01/14/2026 12:00:00 AM"));
		assertEquals(2, r.length);
		assertEquals("promote|alice|Review|original history=" + PROMOTE, text(r[0]));
		assertEquals(time("01/10/2026 02:30:00 PM"), r[0].getTime().longValue());
		// The comment field becomes its own pair, and the whole raw line is always added last as
		// original history.
		assertEquals("(Review)|bob|Review|comment=Dimensions checked|original history=" + REVIEW, text(r[1]));
		assertEquals(time("01/12/2026 11:00:00 AM"), r[1].getTime().longValue());
		// Raising the lower bound past the first promote leaves only the Review entry. An upper
		// bound of -1 then lifts the upper limit, which brings back the final promote.
		assertEquals(1, HistoryParser.parse(LINES, events, time("01/11/2026 12:00:00 AM"), time("01/14/2026 12:00:00 AM")).length);
		assertEquals(2, HistoryParser.parse(LINES, events, time("01/11/2026 12:00:00 AM"), -1L).length);
	}

	@Test
	public void parseReadsReviseAndFreezeLines() throws Exception {
		// The trailing space on revise is trimmed from the revision value. The freeze line writes
		// user with a space before the colon and carries no state field.
		String revise = "revise - user: alice  time: 01/20/2026 09:00:00 AM  state: Preliminary  revision: B ";
		String freeze = "freeze - user : bob  time: 01/21/2026 09:00:00 AM  EBOM P-100 P-200 ";
		StringList events = new StringList();
		events.addAll(Arrays.asList("revise", "freezethaw"));
		// A lower bound of 0 and an upper bound of -1 leave the window open at both ends.
		HistoryRecord[] r = HistoryParser.parse(new String[] { revise, freeze }, events, 0L, -1L);
		assertEquals(2, r.length);
		assertEquals("revise|alice|Preliminary|revision=B|original history=" + revise, text(r[0]));
		// freeze is kept under freezethaw. With no state field, the state is empty and only the
		// original history pair remains.
		assertEquals("freeze|bob||original history=" + freeze, text(r[1]));
	}

	@Test
	public void checkEventArgument() throws Exception {
		StringList list = new StringList();
		// The event argument is matched without regard to case, and spaces after commas are
		// dropped. The list is replaced with lowercase names.
		assertTrue(HistoryParser.checkEventArgument("PROMOTE, Custom", true, list));
		assertEquals(Arrays.asList("promote", "custom"), list);
		assertEquals(3, HistoryParser.parse(LINES, list, 0L, -1L).length);
		// Each call replaces the list's contents. An empty argument selects BO_EVENT_LIST when the
		// flag is true and CN_EVENT_LIST when it is false.
		assertTrue(HistoryParser.checkEventArgument("", true, list));
		assertEquals(Arrays.asList(HistoryParser.BO_EVENT_LIST), list);
		assertTrue(HistoryParser.checkEventArgument("", false, list));
		assertEquals(Arrays.asList(HistoryParser.CN_EVENT_LIST), list);
		// promote is not accepted for connections, so the call returns false and leaves the list
		// empty.
		assertFalse(HistoryParser.checkEventArgument("create,promote", false, list));
		assertTrue(list.isEmpty());
	}
}
