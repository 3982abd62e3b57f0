/*
 * Tests service key management by issuing keys for alice and bob and checking several behaviours.
 * It covers the attributes and connections a new key gets, renewal, refusal of inactive or expired
 * keys and inactive services, and validation of a key for an application and service. It also
 * covers login with a key's credentials and the usage counts and history records that each call
 * leaves. The tests share the key objects and some of them change their state. Checks that depend
 * on that state therefore either set it first or compare against values read just before the call.
 * The helpers read and change objects through DomainObject with the admin context.
 */
package com.calnera.cbp.ws.keymgt.utils;

import static org.junit.Assert.*;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.cbp.cbpxml.ListOfStringHolder;
import com.calnera.cbp.ws.Sample;
import com.calnera.cbp.ws.basic.stubs.PLMHistoryService;
import com.calnera.cbp.ws.basic.stubs.PLMNameService;
import com.calnera.cbp.ws.common.stubs.PLMNotificationService;
import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.holders.StringHolder;

import example.Example;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import matrix.db.Context;
import matrix.util.SelectList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.w3c.dom.Element;

public class ServiceKeyTest {
	/**
	 * Object id of the object behind notificationService, which usageHistoryRecord expects as the
	 * record's SERVICE_OID.
	 */
	private static final String NOTIFICATION_SERVICE = "21308.41551.50176.1017";

	/**
	 * Object id of the name service; refusedKeys sets it Inactive.
	 */
	private static final String NAME_SERVICE = "21308.41551.50176.1013";

	/**
	 * Pattern of the originated and Expiration Date values; hh with a gives a 12-hour clock, e.g.
	 * 01/01/2040 10:00:00 AM.
	 */
	private static final String DATE = "MM/dd/yyyy hh:mm:ss a";

	/**
	 * Admin context for reading and changing key and service objects directly, outside the
	 * services.
	 */
	private static Context admin;

	/** alice's, for every service. */
	private static String key;

	/** bob's with a wrong password, never used with success. */
	private static String wrongKey;

	/** bob's with his password, for no service. */
	private static String bobKey;

	@BeforeClass
	public static void issueKeys() throws Exception {
		admin = Sample.admin();
		key = Sample.key("alice", "");
		wrongKey = Sample.key("bob", "wrong");
		// Unlike the two Sample keys, bobKey comes from Example.issueKey with the admin context.
		bobKey = Example.issueKey(admin, "bob", "secret", "");
	}

	private static SelectList selects(String... selects) {
		SelectList list = new SelectList(selects.length);
		list.addAll(Arrays.asList(selects));
		return list;
	}

	private static String oid(String keyName) throws Exception {
		// Returns the id of the first Service Key object whose name is the key string. get(0)
		// fails when there is no such key.
		return (String) ((Map) DomainObject.findObjects(admin, "Service Key", keyName, "", selects("id")).get(0)).get("id");
	}

	private static String get(String id, String select) throws Exception {
		return (String) new DomainObject(id).getInfo(admin, selects(select)).get(select);
	}

	/**
	 * Collects the names of objects one level away over rel, separated by spaces and in the order
	 * returned. from is passed as getFrom and its negation as getTo, so each call follows one
	 * direction. When nothing is related, the result is an empty string.
	 */
	private static String names(String id, String rel, boolean from) throws Exception {
		String names = "";
		for (Object o : new DomainObject(id).getRelatedObjects(admin, rel, "*", selects("name"), null, !from, from, (short) 1, null, null)) {
			names += ((Map) o).get("name") + " ";
		}
		return names.trim();
	}

	private static int usages(String id) throws Exception {
		// Counts custom history entries tagged (ServiceUsage). The split limit of -1 keeps
		// trailing empty pieces, so n tags always give n+1 pieces. For example,
		// "a(ServiceUsage)b(ServiceUsage)" splits into 3 pieces, giving 2. An empty history gives
		// 0.
		return get(id, "history.custom").split("\\(ServiceUsage\\)", -1).length - 1;
	}

	/**
	 * One listNotifications call with the given key, with the names discarded; the key tests use
	 * it to make the key be checked and counted.
	 */
	private static void call(String serviceKey) throws ErrorType {
		new PLMNotificationService().listNotifications(serviceKey, new ListOfStringHolder());
	}

	/**
	 * The call must fail with code 1010 and a message ending in reason, such as "Expired PLMKey";
	 * the text before the reason is not checked.
	 */
	private static void refused(String reason, ThrowingRunnable call) {
		ErrorType e = assertThrows(ErrorType.class, call);
		assertEquals(1010, e.getCode());
		assertTrue(e.getMessage(), e.getMessage().endsWith(reason));
	}

	/**
	 * Renews a key through PLMKeyUtils.renewPLMKey. paramMap carries the key's object id, and
	 * requestMap carries the validity type, usage limit and expiration date as strings, with
	 * timeZone 0.
	 */
	private static void renew(String serviceKey, String validity, String limit, String expiration) throws Exception {
		HashMap paramMap = new HashMap();
		paramMap.put("objectId", oid(serviceKey));
		HashMap requestMap = new HashMap();
		requestMap.put("timeZone", "0");
		requestMap.put("ValidityType", validity);
		requestMap.put("UsageLimit", limit);
		requestMap.put("ExpirationDate", expiration);
		HashMap arguments = new HashMap();
		arguments.put("paramMap", paramMap);
		arguments.put("requestMap", requestMap);
		PLMKeyUtils.renewPLMKey(admin, arguments);
	}

	private static Map last(MapList records) {
		// Returns the last map; fails on an empty list, where the index would be -1.
		return (Map) records.get(records.size() - 1);
	}

	@Test
	public void generatePLMKey() throws Exception {
		// A new key is 0 followed by 32 lowercase hex digits.
		assertTrue(wrongKey, wrongKey.matches("0[0-9a-f]{32}"));
		String id = oid(wrongKey);
		Calendar expiry = Calendar.getInstance();
		// The expected expiration is one year after the originated date, with the day and time
		// unchanged. It is formatted back with the same pattern so that it compares as text.
		expiry.setTime(new SimpleDateFormat(DATE).parse(get(id, "originated")));
		expiry.add(Calendar.YEAR, 1);
		// The five values are joined with | so that a single assertion reports all of them on
		// failure.
		assertEquals("CBPWS|Usage Limit|100|" + new SimpleDateFormat(DATE).format(expiry.getTime()) + "|eService Administration",
				get(id, "attribute[WS Key Application ID]") + "|" + get(id, "attribute[WS Key Validity Type]") + "|"
						+ get(id, "attribute[Usage Limit]") + "|" + get(id, "attribute[Expiration Date]") + "|" + get(id, "vault"));
		// The credentials attribute holds XML whose root carries the application id and whose user
		// and password elements hold the login exactly as issued, including the wrong password.
		Element credentials = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(get(id, "attribute[WS Key Credentials]").getBytes("UTF-8"))).getDocumentElement();
		assertEquals("CBPWS", credentials.getAttribute("id"));
		assertEquals("bob", credentials.getElementsByTagName("user").item(0).getTextContent());
		assertEquals("wrong", credentials.getElementsByTagName("password").item(0).getTextContent());
		assertEquals("bob", names(id, "Key Holder", false));
		// The expected string also fixes the order in which the Service Access connections are
		// returned.
		assertEquals("businessObjectService historyService nameService policyService queryService relationshipService notificationService",
				names(id, "Service Access", true));
	}

	@Test
	public void renewPLMKey() throws Exception {
		String id = oid(bobKey);
		// Forcing the Expired state first shows that renewing brings the key back to Active with
		// the new values.
		new DomainObject(id).setState(admin, "Expired");
		renew(bobKey, "Time & Usage Limit", "5", "01/01/2040 10:00:00 AM");
		assertEquals("Active|Time & Usage Limit|5|01/01/2040 10:00:00 AM", get(id, "current") + "|"
				+ get(id, "attribute[WS Key Validity Type]") + "|" + get(id, "attribute[Usage Limit]") + "|" + get(id, "attribute[Expiration Date]"));
		call(bobKey);
	}

	@Test
	public void refusedKeys() throws Exception {
		String id = oid(bobKey);
		// Each step builds on the state the previous step leaves: Inactive, then a time limit in
		// the past, then a usage limit of 1 used up by one call, and last a limit of 100 so that
		// the key works again.
		new DomainObject(id).setState(admin, "Inactive");
		refused("Inactive PLMKey", () -> call(bobKey));
		// An expiration date in the past makes the next call fail and moves the key to Expired.
		renew(bobKey, "Time Limit", "0", "01/01/2020 10:00:00 AM");
		refused("Expired PLMKey", () -> call(bobKey));
		assertEquals("Expired", get(id, "current"));
		// With a limit of 1, the first call succeeds and uses it up, so the second call is refused
		// and the key becomes Expired.
		renew(bobKey, "Usage Limit", "1", "");
		call(bobKey);
		refused("Expired PLMKey", () -> call(bobKey));
		assertEquals("Expired", get(id, "current"));
		renew(bobKey, "Usage Limit", "100", "");
		// The call below uses alice's valid key, so the refusal comes from the inactive service,
		// not from the key.
		new DomainObject(NAME_SERVICE).setState(admin, "Inactive");
		refused("Inactive service", () -> new PLMNameService().getActualName(key, "type_Part", new StringHolder(), new StringHolder()));
	}

	@Test
	public void validateServiceKey() throws Exception {
		// The three-argument form accepts cbpws in lower case for this CBPWS key. The map it
		// returns holds the person, the key object id and the service object id.
		Map info = PLMKeyUtils.ValidateServiceKey(key, "cbpws", "historyService");
		assertEquals("alice " + oid(key) + " " + Sample.HISTORY_SERVICE, info.get("Person") + " " + info.get("KEY_OID") + " " + info.get("SERVICE_OID"));
		// Each failure is told apart by its message, which must equal a WSValidityException
		// constant: wrong application, unknown service name, or a key without access to the
		// service.
		assertEquals(WSValidityException.APPLICATONID_NONMATCH,
				assertThrows(WSValidityException.class, () -> PLMKeyUtils.ValidateServiceKey(key, "OTHER", "queryService", false)).getMessage());
		assertEquals(WSValidityException.SERVICEID_UNKNOWN,
				assertThrows(WSValidityException.class, () -> PLMKeyUtils.ValidateServiceKey(key, "CBPWS", "noService")).getMessage());
		assertEquals(WSValidityException.SERVICE_NONACCESSIBLE,
				assertThrows(WSValidityException.class, () -> PLMKeyUtils.ValidateServiceKey(bobKey, "CBPWS", "queryService")).getMessage());
	}

	@Test
	public void loginFromKey() throws Exception {
		// wrongKey's password is refused at login, giving code 1005 and exactly this message.
		ErrorType e = assertThrows(ErrorType.class, () -> call(wrongKey));
		assertEquals(1005, e.getCode());
		assertEquals("Login failed: the user or password of the service key was refused.", e.getMessage());
		// With bobKey the service runs as bob, so the custom history entry on P300_A is recorded
		// under user bob.
		new PLMHistoryService().addCustomHistoryToBusinessObject(bobKey, Sample.P300_A, "Check", "ok");
		assertTrue(get(Sample.P300_A, "history.custom").startsWith("(Check) - user: bob "));
	}

	@Test
	public void usageRecording() throws Exception {
		String id = oid(key);
		// Values read before the call. One call must raise both usage counts and both history
		// tallies by one and lower the key's usage limit by one. For example, a count of 4 and a
		// limit of 96 become 5 and 95.
		int count = Integer.parseInt(get(id, "attribute[Usage Count]"));
		int limit = Integer.parseInt(get(id, "attribute[Usage Limit]"));
		int serviceCount = Integer.parseInt(get(NOTIFICATION_SERVICE, "attribute[Usage Count]"));
		int keyUsages = usages(id);
		int serviceUsages = usages(NOTIFICATION_SERVICE);
		call(key);
		// All five values are compared as one string so that a failure shows every value.
		assertEquals((count + 1) + " " + (limit - 1) + " " + (serviceCount + 1) + " " + (keyUsages + 1) + " " + (serviceUsages + 1),
				get(id, "attribute[Usage Count]") + " " + get(id, "attribute[Usage Limit]") + " "
						+ get(NOTIFICATION_SERVICE, "attribute[Usage Count]") + " " + usages(id) + " " + usages(NOTIFICATION_SERVICE));
	}

	@Test
	public void usageHistoryRecord() throws Exception {
		call(key);
		String id = oid(key);
		// Only the date part, followed by a space, is compared against the record's DATE.
		String today = new SimpleDateFormat("MM/dd/yyyy ").format(new Date());
		// The test expects the newest record, the one written by the call above, to be last.
		Map record = last(HistoryUtils.getUsageHistoryRecord(admin, id));
		// The record's keys must equal the column list exactly, with none missing and none extra.
		assertEquals(new HashSet(Arrays.asList(HistoryUtils.PLMKEY_HISTORY_COLUMN_LIST)), record.keySet());
		assertTrue(((String) record.get("DATE")).startsWith(today));
		assertTrue(Long.parseLong((String) record.get("TIME_SPENT")) >= 0);
		assertEquals(id + " CBPWS notificationService " + NOTIFICATION_SERVICE,
				record.get("id") + " " + record.get("APP_ID") + " " + record.get("SERVICE_ID") + " " + record.get("SERVICE_OID"));
		// The service's own history names the person, the key string and the key object id of the
		// same call.
		record = last(HistoryUtils.getUsageHistoryRecord(admin, NOTIFICATION_SERVICE));
		assertEquals(new HashSet(Arrays.asList(HistoryUtils.SERVICE_HISTORY_COLUMN_LIST)), record.keySet());
		assertTrue(((String) record.get("DATE")).startsWith(today));
		assertEquals(NOTIFICATION_SERVICE + " alice " + key + " " + id,
				record.get("id") + " " + record.get("PERSON") + " " + record.get("PLMKEY") + " " + record.get("PLMKEY_OID"));
	}

	@Test
	public void faultTexts() {
		// A key string with no matching key gives this full message, which embeds the
		// WSValidityException's toString.
		assertEquals("The service key was refused: com.calnera.cbp.ws.keymgt.utils.WSValidityException: Invalid PLMKey",
				assertThrows(ErrorType.class, () -> call("0123")).getMessage());
		ErrorType e = assertThrows(ErrorType.class,
				() -> new PLMHistoryService().addCustomHistoryToBusinessObject(key, "9.9.9.9", "Check", "ok"));
		// An id with no object or connection behind it gives code 1009 and a message that names
		// that id.
		assertEquals(1009, e.getCode());
		assertEquals("No object or connection with the id 9.9.9.9.", e.getMessage());
	}
}
