/*
 * Turns history text lines into HistoryRecord objects by matching each line against literal-text
 * patterns for the event kinds a caller selects. checkEventArgument checks a comma-separated
 * selection against a known name list, and parse then looks up each selected name's patterns in
 * EVENT_MAPPING_LIST. That map is built once at class load by initEventMapping and
 * addEventMapping, which cut template strings at their %s marks into literals. For each line, a
 * pattern's literals are found in order and the text between them becomes field values. Those
 * values are sorted into event name, time, state, user and extra name/value info, and lines
 * outside a time range are dropped.
 */
package com.calnera.cbp.ws.basic;

import com.calnera.cbp.cbpxml.HistoryRecord;
import com.calnera.cbp.cbpxml.NameValue;
import com.calnera.jsystem.util.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import matrix.util.StringList;

/**
 * Parse the history record to individual fields by parsing a series of
 * individual string works into the EVENT, STATE, EVENT TIME, EVENT USER and an
 * EVENT INFO structure consisting of an array of name/value pair of strings for
 * the remaining information.
 * 
 */

public class HistoryParser {

	/**
	 * Names accepted for business objects. delegate and undelegate have no entry in
	 * EVENT_MAPPING_LIST, so selecting them passes checkEventArgument but gives parse no patterns.
	 */
	public static final String[] BO_EVENT_LIST = { "approve", "custom", "moveto", "changename", "delegate", "override", "changeowner",
			"demote", "promote", "changepolicy", "disable", "purge", "changetype", "enable", "reject", "changevault", "ignore", "removedoid",
			"checkin", "lock", "removefile", "checkout", "modify", "revise", "connect", "modifyattribute", "schedule", "create", "movedoid",
			"undelegate", "movefrom", "unlock" };

	/**
	 * Names accepted when isBo is false; each of the seven has patterns in the mapping.
	 */
	public static final String[] CN_EVENT_LIST = { "changetype", "freezethaw", "modifyattribute", "create", "modify", "purge", "custom" };

	/**
	 * Filled during class initialization. The String constants below are compile-time constants,
	 * so initEventMapping sees their values even though they are declared after this field. Each
	 * key maps to a Vector of StringList patterns, kept in the order they were added.
	 */
	public static final Map EVENT_MAPPING_LIST = Collections.unmodifiableMap(initEventMapping());

	/**
	 * Twelve-hour clock with an AM/PM marker, parsed in the default locale and time zone.
	 */
	private static final String DATEFORMAT = "MM/dd/yyyy hh:mm:ss a";
	private static final String EVENTSTR_END_TAG = "#";
	/**
	 * Appended to each event keyword so the keyword's literal ends in the end tag and is followed
	 * by a captured value.
	 */
	private static final String EVENTSTR_END_TAG_SEP = "#%s";

	/**
	 * Fills list with the events to parse. An empty eventString selects every event of the chosen
	 * list. Names are matched without regard to case and added as the list writes them, and
	 * duplicates are kept. One unknown name clears list and returns false.
	 */
	public static boolean checkEventArgument(String eventString, boolean isBo, StringList list) {
		// Cleared first, so earlier contents are lost even when the call succeeds.
		list.clear();
		String[] events = null;

		if (isBo) {
			events = BO_EVENT_LIST;
		} else {
			events = CN_EVENT_LIST;
		}

		// eventString must not be null, and only the exact empty string selects every event.
		if (eventString.equals("")) {
			for (int i = 0; i < events.length; i++) {
				list.addElement(events[i]);
			}
			return true;
		}

		String[] args = StringUtils.split(eventString, ",");
		for (int i = 0; i < args.length; i++) {
			// Spaces around each comma-separated name are ignored, so "promote, demote" selects
			// two events.
			String a = args[i].trim();
			boolean found = false;
			for (int j = 0; j < events.length; j++) {
				if (a.equalsIgnoreCase(events[j])) {
					found = true;
					list.addElement(events[j]);
					break;
				}
			}
			if (!found) {
				list.clear();
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns records ordered by history line, then by the order of eventList; a name given twice
	 * adds its mappings twice and so duplicates records. fromTime and toTime must be non-null
	 * because they are unboxed. The method is synchronized on the class, so calls run one at a
	 * time.
	 */
	public synchronized static HistoryRecord[] parse(String[] history, StringList eventList, Long fromTime, Long toTime) throws Exception {
		Vector mappingsToUse = new Vector();

		for (int i = 0; i < eventList.size(); i++) {
			Vector m = (Vector) EVENT_MAPPING_LIST.get(eventList.get(i));
			// Names with no mapping, such as delegate, add nothing.
			if (m != null)
				mappingsToUse.add(m);
		}

		Vector recordList = new Vector();
		// Reused for every line. A pattern fills indices 0 up to its literal count minus one, so
		// no pattern may have more than ten literals.
		String[] history_field = new String[10];

		for (int i = 0; i < history.length; i++) {
			String history_line = history[i];
			// Every selected mapping is tried on each line, so a line can yield one record for
			// each mapping with a pattern that fits it.
			for (int j = 0; j < mappingsToUse.size(); j++) {
				boolean found = false;
				Vector pattern_list = (Vector) mappingsToUse.elementAt(j);
				for (int k = 0; k < pattern_list.size(); k++) {
					StringList pattern = (StringList) pattern_list.elementAt(k);
					// The first literal, with its end tag removed, must be a prefix of the line.
					// For custom it is just "(", so any line starting with a parenthesis is tried.
					String p = StringUtils.replaceFirst((String) pattern.elementAt(0), EVENTSTR_END_TAG, "");
					if (history_line.startsWith(p)) {
						int pos = p.length();
						boolean formatMatches = true;
						for (int g = 1; g < pattern.size(); g++) {
							p = StringUtils.replaceFirst((String) pattern.elementAt(g), EVENTSTR_END_TAG, "");
							// The search starts at the end of the previous literal, so literals
							// must appear in pattern order, and the first occurrence wins: a value
							// that itself contains the next literal is cut short there.
							int pos1 = history_line.indexOf(p, pos);
							// indexOf returns -1 when the literal is missing, which is the only
							// way pos1 can be below pos.
							if (pos1 < pos) {
								formatMatches = false;
								break;
							}
							// history_field[g - 1] is the text after literal g - 1, so field and
							// literal indexes line up. For "promote - user: admin  time: T  state:
							// S", field 0 is "", field 1 is "admin", field 2 is "T" and field 3 is
							// "S".
							history_field[g - 1] = history_line.substring(pos, pos1);
							pos = pos1 + p.length();
						}
						if (formatMatches) {
							// The last literal's value runs to the end of the line, so a shorter
							// pattern would also accept a line that carries extra trailing fields.
							history_field[pattern.size() - 1] = history_line.substring(pos);
						} else {
							// A missing literal moves on to the next pattern of the same mapping.
							continue;
						}

						// The defaults remain for fields a pattern lacks, such as state in the
						// custom variants that have no state literal.
						HistoryRecord result = new HistoryRecord();
						result.setEvent("");
						result.setState("");
						result.setTime(new Long(0));
						result.setUser("");
						NameValue[] extra_info = new NameValue[0];
						result.setInfo(extra_info);

						Vector field_list = new Vector();
						boolean parsingEventName = true;
						boolean add_value = true;
						String eventNameTemp = "";

						// Second pass. Names are the pattern literals trimmed, so "  time: "
						// compares as "time:".
						for (int g = 0; g < pattern.size(); g++) {
							String field_name = ((String) pattern.elementAt(g)).trim();
							String field_value = history_field[g];

							// Literals up to and including the one ending in the end tag build the
							// event name from each literal and its value. For "(Notify) - user:
							// ..." the custom pattern gives "(Notify)".
							if (parsingEventName) {
								if (field_name.endsWith(EVENTSTR_END_TAG)) {
									String tagName = StringUtils.replaceFirst(field_name, EVENTSTR_END_TAG, "");
									eventNameTemp = eventNameTemp + tagName + field_value;
									parsingEventName = false;
								} else {
									eventNameTemp = eventNameTemp + field_name + field_value;
								}
							} else {
								if (field_name.equals("time:")) {
									DateFormat format = new SimpleDateFormat(DATEFORMAT);
									// Text that does not fit DATEFORMAT throws ParseException,
									// which ends the whole call.
									long the_time = format.parse(field_value).getTime();
									// Both bounds are exclusive, and a negative toTime means no
									// upper bound. With fromTime 1000 and toTime -1, a time of
									// 1000 is dropped and 1001 is kept.
									if ((the_time > fromTime.doubleValue())
											&& (((toTime.doubleValue() < 0) || (the_time < toTime.doubleValue())))) {
										result.setTime(new Long(the_time));
									} else {
										add_value = false;
										// Leaving the loop drops the record, and the break after
										// this block means no other pattern of this mapping is
										// tried for the line.
										break;
									}
								} else if (field_name.equals("state:")) {
									result.setState(field_value);
								} else if (field_name.indexOf("- user:") >= 0 || field_name.indexOf("- user :") >= 0) {
									result.setUser(field_value);
								} else if (!field_name.equals("") && !field_name.equals(":")) {
									NameValue nv = new NameValue();
									// The name is the literal with its first colon removed, so
									// "for user:" becomes "for user".
									nv.setName(StringUtils.replaceFirst(field_name, ":", ""));
									nv.setValue(field_value);
									field_list.add(nv);
								}
							}
						}
						if (add_value) {
							// Always the last info entry, holding the untouched line.
							NameValue nv = new NameValue();
							nv.setName("original history");
							nv.setValue(history_line);
							field_list.add(nv);
							NameValue[] va = new NameValue[field_list.size()];
							for (int g = 0; g < field_list.size(); g++)
								va[g] = (NameValue) field_list.elementAt(g);
							result.setInfo(va);
							recordList.add(result);
							// The record is already in recordList by reference, so setting the
							// event here still reaches the returned record.
							result.setEvent(eventNameTemp);
						}
						// only the first matching pattern of this mapping is used
						break;
					}
				}

				if (found)
					break;
			}
		}
		HistoryRecord[] fr = new HistoryRecord[recordList.size()];
		for (int i = 0; i < recordList.size(); i++)
			fr[i] = (HistoryRecord) recordList.elementAt(i);
		return fr;

	}

	/**
	 * Patterns of one key are tried in insertion order, and the first that fits is used. Variants
	 * ending in a for-user literal are therefore added before their shorter forms, whose last free
	 * field would otherwise take in the for-user text.
	 */
	private static Map initEventMapping() {
		HashMap m = new HashMap();

		String EVT_approve = "approve" + EVENTSTR_END_TAG_SEP;
		// The placeholder inside the parentheses makes the custom event name carry the custom name
		// itself.
		String EVT_custom = "(%s)" + EVENTSTR_END_TAG_SEP;
		String EVT_moveto = "move files" + EVENTSTR_END_TAG_SEP;
		String EVT_changename = "change name" + EVENTSTR_END_TAG_SEP;
		String EVT_override = "override" + EVENTSTR_END_TAG_SEP;
		String EVT_changeowner = "change owner" + EVENTSTR_END_TAG_SEP;
		String EVT_demote = "demote" + EVENTSTR_END_TAG_SEP;
		String EVT_promote = "promote" + EVENTSTR_END_TAG_SEP;
		String EVT_changepolicy = "change policy" + EVENTSTR_END_TAG_SEP;
		String EVT_disable = "disable" + EVENTSTR_END_TAG_SEP;
		String EVT_purge = "purge" + EVENTSTR_END_TAG_SEP;
		String EVT_changetype = "change type" + EVENTSTR_END_TAG_SEP;
		String EVT_enable = "enable" + EVENTSTR_END_TAG_SEP;
		String EVT_reject = "reject" + EVENTSTR_END_TAG_SEP;
		String EVT_changevault = "change vault" + EVENTSTR_END_TAG_SEP;
		String EVT_ignore = "ignore" + EVENTSTR_END_TAG_SEP;
		// As with custom, the placeholder inside the keyword becomes part of the event name.
		String EVT_removedoid = "deleted %s oid" + EVENTSTR_END_TAG_SEP;
		String EVT_checkin = "checkin" + EVENTSTR_END_TAG_SEP;
		String EVT_lock = "lock" + EVENTSTR_END_TAG_SEP;
		String EVT_removefile = "remove file" + EVENTSTR_END_TAG_SEP;
		String EVT_checkout = "checkout" + EVENTSTR_END_TAG_SEP;
		String EVT_modify = "modify" + EVENTSTR_END_TAG_SEP;
		String EVT_revise = "revise" + EVENTSTR_END_TAG_SEP;
		String EVT_connect = "connect" + EVENTSTR_END_TAG_SEP;
		String EVT_disconnect = "disconnect" + EVENTSTR_END_TAG_SEP;
		String EVT_changeattribute = "modify" + EVENTSTR_END_TAG_SEP;
		String EVT_schedule = "schedule" + EVENTSTR_END_TAG_SEP;
		String EVT_create = "create" + EVENTSTR_END_TAG_SEP;
		String EVT_movedoid = "moved %s oid" + EVENTSTR_END_TAG_SEP;
		String EVT_movefrom = EVT_moveto;
		String EVT_unlock = "unlock" + EVENTSTR_END_TAG_SEP;
		// Leading spaces and dashes are part of each literal and must appear exactly in the line.
		String F_comment = "  comment: %s";
		String F_description = "  description: %s";
		String F_file = "  file: %s";
		String F_format = "  format: %s";
		String F_formatfile = F_format + F_file;
		String F_name = "  name: %s";
		String F_time = "  time: %s";
		String F_state = "  state: %s";
		String F_user = " - user: %s";
		String F_duser = " - user : %s";
		String F_signature = "  signature: %s";
		String F_signature_comment = F_signature + F_comment;
		String F_for_user = "  for user: %s";
		// Has no placeholder, so it becomes one more literal after the for-user value, and the
		// text after it becomes one more field.
		String F_purged = " 'History Records Purged!!!'";
		String F_name_was = F_name + "  was: %s";
		// Fixes the expected order as user, then time, then state.
		String F_user_state_time = F_user + F_time + F_state;

		addEventMapping(m, "approve", EVT_approve + F_user_state_time + F_signature_comment + F_for_user);
		addEventMapping(m, "approve", EVT_approve + F_user_state_time + F_signature_comment);

		addEventMapping(m, "custom", EVT_custom + F_user_state_time + F_comment + F_for_user);
		addEventMapping(m, "custom", EVT_custom + F_user_state_time + F_comment);
		addEventMapping(m, "custom", EVT_custom + F_user + F_time + F_comment + F_for_user);
		addEventMapping(m, "custom", EVT_custom + F_user + F_time + F_comment);

		String f_file_transferred = " format: %s file: %s from bus: %s format: %s";
		addEventMapping(m, "moveto", EVT_moveto + F_user + F_time + f_file_transferred + " for user: %s");
		addEventMapping(m, "moveto", EVT_moveto + F_user_state_time + f_file_transferred);

		String F_name_rev = F_name_was + "  revision: %s";
		addEventMapping(m, "changename", EVT_changename + F_user_state_time + F_name_rev + "  was: %s" + F_for_user);
		addEventMapping(m, "changename", EVT_changename + F_user_state_time + F_name_rev + "  was: %s");
		addEventMapping(m, "changename", EVT_changename + F_user_state_time + F_name_rev + F_for_user);
		addEventMapping(m, "changename", EVT_changename + F_user_state_time + F_name_rev);

		addEventMapping(m, "override", EVT_override + F_user_state_time + F_for_user);
		addEventMapping(m, "override", EVT_override + F_user_state_time);

		addEventMapping(m, "changeowner", EVT_changeowner + F_user_state_time + "  owner: %s  was: %s" + F_for_user);
		addEventMapping(m, "changeowner", EVT_changeowner + F_user_state_time + "  owner: %s  was: %s");

		addEventMapping(m, "demote", EVT_demote + F_user_state_time + F_for_user);
		addEventMapping(m, "demote", EVT_demote + F_user_state_time);

		addEventMapping(m, "promote", EVT_promote + F_user_state_time + F_for_user);
		addEventMapping(m, "promote", EVT_promote + F_user_state_time);

		addEventMapping(m, "changepolicy", EVT_changepolicy + F_user_state_time + "  policy: %s  was: %s" + F_for_user);
		addEventMapping(m, "changepolicy", EVT_changepolicy + F_user_state_time + "  policy: %s  was: %s");

		addEventMapping(m, "disable", EVT_disable + F_user_state_time + F_for_user);
		addEventMapping(m, "disable", EVT_disable + F_user_state_time);

		// Purge lines have a single space before time and no space before "for user", unlike the
		// other events.
		addEventMapping(m, "purge", EVT_purge + F_user + " time: %s" + "for user: %s" + F_purged);
		addEventMapping(m, "purge", EVT_purge + F_user + " time: %s" + F_purged);

		addEventMapping(m, "changetype", EVT_changetype + F_user_state_time + "  type: %s  was: %s" + F_for_user);
		addEventMapping(m, "changetype", EVT_changetype + F_user_state_time + "  type: %s  was: %s");

		addEventMapping(m, "enable", EVT_enable + F_user_state_time + F_for_user);
		addEventMapping(m, "enable", EVT_enable + F_user_state_time);

		addEventMapping(m, "reject", EVT_reject + F_user_state_time + F_signature_comment + F_for_user);
		addEventMapping(m, "reject", EVT_reject + F_user_state_time + F_signature_comment);

		addEventMapping(m, "changevault", EVT_changevault + F_user_state_time + "  vault: %s  was: %s" + F_for_user);
		addEventMapping(m, "changevault", EVT_changevault + F_user_state_time + "  vault: %s  was: %s");

		addEventMapping(m, "ignore", EVT_ignore + F_user_state_time + F_signature_comment + F_for_user);
		addEventMapping(m, "ignore", EVT_ignore + F_user_state_time + F_signature_comment);

		addEventMapping(m, "removedoid", EVT_removedoid + " - %s" + " for user: %s");
		addEventMapping(m, "removedoid", EVT_removedoid + " - %s");

		String checkinCompressed = EVT_checkin + F_user_state_time + F_formatfile + "  replaces: %s";
		addEventMapping(m, "checkin", checkinCompressed + F_for_user);
		addEventMapping(m, "checkin", checkinCompressed);
		String checkinUncompressed = EVT_checkin + F_user_state_time + F_formatfile;
		addEventMapping(m, "checkin", checkinUncompressed + F_for_user);
		addEventMapping(m, "checkin", checkinUncompressed);

		addEventMapping(m, "lock", EVT_lock + F_user_state_time + F_for_user);
		addEventMapping(m, "lock", EVT_lock + F_user_state_time);

		addEventMapping(m, "removefile", EVT_removefile + F_user_state_time + "  index: %s" + F_for_user);
		addEventMapping(m, "removefile", EVT_removefile + F_user_state_time + "  index: %s");

		addEventMapping(m, "checkout", EVT_checkout + F_user_state_time + F_format + F_file + F_for_user);
		// The short form ends with a double-space literal, so the file value stops at the first
		// double space after it.
		addEventMapping(m, "checkout", EVT_checkout + F_user_state_time + F_format + F_file + "  ");

		addEventMapping(m, "modify", EVT_modify + F_user_state_time + F_description + F_for_user);
		addEventMapping(m, "modify", EVT_modify + F_user_state_time + F_description);

		addEventMapping(m, "revise", EVT_revise + F_user_state_time + "  revision: %s " + " for user: %s");
		addEventMapping(m, "revise", EVT_revise + F_user_state_time + "  revision: %s ");

		// The five space-separated values get blank literal names and so stay out of info.
		addEventMapping(m, "connect", EVT_connect + " %s %s %s %s %s" + F_user_state_time + F_for_user);
		addEventMapping(m, "connect", EVT_connect + " %s %s %s %s %s" + F_user_state_time);

		// Disconnect patterns are stored under connect, so selecting connect also returns records
		// whose event name starts with "disconnect".
		addEventMapping(m, "connect", EVT_disconnect + " %s %s %s %s %s" + F_user_state_time + F_for_user);
		addEventMapping(m, "connect", EVT_disconnect + " %s %s %s %s %s" + F_user_state_time);

		// These share the "modify" keyword with the modify mapping and differ only in the literals
		// that follow.
		addEventMapping(m, "modifyattribute", EVT_changeattribute + F_user_state_time + "  %s: %s  was: %s" + F_for_user);
		addEventMapping(m, "modifyattribute", EVT_changeattribute + F_user_state_time + "  %s: %s  was: %s");
		addEventMapping(m, "modifyattribute", EVT_changeattribute + F_user + F_time + "  %s: %s  was: %s" + F_for_user);
		addEventMapping(m, "modifyattribute", EVT_changeattribute + F_user + F_time + "  %s: %s  was: %s");

		addEventMapping(m, "schedule", EVT_schedule + F_user_state_time + F_for_user);
		addEventMapping(m, "schedule", EVT_schedule + F_user_state_time);

		addEventMapping(m, "create", EVT_create + F_user_state_time + "  revisioned from: %s" + F_for_user);
		addEventMapping(m, "create", EVT_create + F_user_state_time + "  revisioned from: %s");
		// Create variants without a state literal leave state at its empty default.
		addEventMapping(m, "create", EVT_create + F_user + F_time + "  from: %s  to: %s" + F_for_user);
		addEventMapping(m, "create", EVT_create + F_user + F_time + "  from: %s  to: %s");

		addEventMapping(m, "movedoid", EVT_movedoid + " - %s to %s" + " for user: %s");
		addEventMapping(m, "movedoid", EVT_movedoid + " - %s to %s");

		String f_file_transferred2 = " format: %s file: %s to bus: %s from format: %s";
		// movefrom shares the "move files" keyword with moveto; the two differ in " to bus: "
		// versus " from bus: ".
		addEventMapping(m, "movefrom", EVT_movefrom + F_user_state_time + f_file_transferred2 + " for user: %s");
		addEventMapping(m, "movefrom", EVT_movefrom + F_user_state_time + f_file_transferred2);

		addEventMapping(m, "unlock", EVT_unlock + F_user_state_time + F_for_user);
		addEventMapping(m, "unlock", EVT_unlock + F_user_state_time);

		// Freeze and thaw are stored under one freezethaw key and use the " - user : " form with a
		// space before the colon.
		addEventMapping(m, "freezethaw", "freeze" + EVENTSTR_END_TAG_SEP + F_duser + F_time + "  %s %s %s " + " for user: %s");
		addEventMapping(m, "freezethaw", "freeze" + EVENTSTR_END_TAG_SEP + F_duser + F_time + "  %s %s %s ");
		addEventMapping(m, "freezethaw", "thaw" + EVENTSTR_END_TAG_SEP + F_duser + F_time + "  %s %s %s " + " for user: %s");
		addEventMapping(m, "freezethaw", "thaw" + EVENTSTR_END_TAG_SEP + F_duser + F_time + "  %s %s %s ");

		return m;
	}

	// stores the literal text between the %s placeholders, which parse matches against
	private static void addEventMapping(Map m, String eventName, String sampleEvent) {
		// A key's Vector is created on its first call and appended to afterwards, so call order
		// sets match order.
		Vector p = (Vector) m.get(eventName);
		if (p == null)
			p = new Vector(1);
		// Each literal becomes one element of the pattern, and parse captures one field per
		// element.
		String[] k = StringUtils.split(sampleEvent, "%s");
		StringList pl = new StringList(k.length);
		for (int i = 0; i < k.length; i++)
			pl.addElement(k[i]);
		p.add(pl);
		m.put(eventName, p);
	}
}
