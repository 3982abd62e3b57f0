/*
 * Tests the notification service through its client class, using one service key that is issued
 * for alice before any test runs. The tests check the list of notification names, the line that a
 * sent notification prints to standard output, and the error that an unknown notification name
 * raises.
 */
package com.calnera.cbp.ws.common;

import static org.junit.Assert.*;

import com.calnera.cbp.cbpxml.ListOfStringHolder;
import com.calnera.cbp.cbpxml.NameValue;
import com.calnera.cbp.ws.Sample;
import com.calnera.cbp.ws.common.stubs.PLMNotificationService;
import com.calnera.jsystem.ws.ErrorType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class NotificationServiceTest {
	/**
	 * Issued once by issueKey and reused by all three tests.
	 */
	private static String key;

	@BeforeClass
	public static void issueKey() throws Exception {
		key = Sample.key("alice", "");
	}

	@Test
	public void listNotifications() throws Exception {
		ListOfStringHolder names = new ListOfStringHolder();
		new PLMNotificationService().listNotifications(key, names);
		// assertArrayEquals checks the order too, so the service must return exactly these two
		// names in this sequence.
		assertArrayEquals(new String[] { "Part Released", "Review Requested" }, names.getValue());
	}

	@Test
	public void sendNotification() throws Exception {
		NameValue reason = new NameValue();
		reason.setName("reason");
		reason.setValue("released");
		// Standard output is swapped for an in-memory stream so that the printed line can be
		// compared. The finally block restores the original stream even when the call throws, so
		// later output still reaches the console.
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			new PLMNotificationService().sendNotification(key, "Part Released", Sample.P100_A, new NameValue[] { reason });
		} finally {
			System.setOut(stdout);
		}
		// trim drops any trailing line separator, whose form depends on the platform.
		assertEquals("notification Part Released sent for Part P-100 A (" + Sample.P100_A + ") by alice: {reason=released}",
				out.toString().trim());
	}

	@Test
	public void sendUnknownNotification() {
		ErrorType e = assertThrows(ErrorType.class,
				() -> new PLMNotificationService().sendNotification(key, "Part Scrapped", Sample.P100_A, new NameValue[0]));
		assertEquals(1006, e.getCode());
		// contains only requires that the message names the unknown notification, so the rest of
		// the text may change.
		assertTrue(e.getMessage(), e.getMessage().contains("Part Scrapped"));
	}
}
