/*
 * Stand-in for the PLM database server: one in-memory database per JVM, loaded on first use from
 * the XML file named by the system property matrix.db (default stubs/db.xml). It holds the
 * symbolic names, policies, tables, business objects and relationships, evaluates selects,
 * patterns and where clauses, and runs the MQL command forms the project sends.
 */
package matrix.db;

import com.calnera.apps.domain.util.FrameworkException;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import matrix.util.StringList;

public class Database {
	public static final String DATE_FORMAT = "MM/dd/yyyy hh:mm:ss a";

	public static final String TYPE_PERSON = "Person";

	public static final String ATTRIBUTE_PASSWORD = "Password";

	private static final Pattern WHERE = Pattern.compile("\\s*\\(?\\s*(.+?)\\s*(==|!=)\\s*(?:\"(.*)\"|([^\"()]*?))\\s*\\)?\\s*");

	private static Database instance;

	/** What an object and a relationship share: id, type, attributes and history. */
	public static class Item implements Cloneable {
		public String id;

		public String type;

		public LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();

		public List<History> history = new ArrayList<History>();

		Item copy() {
			try {
				Item c = (Item) super.clone();
				c.attributes = new LinkedHashMap<String, String>(attributes);
				c.history = new ArrayList<History>(history);
				return c;
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static class Obj extends Item {
		public String name, revision, vault, policy, current, owner, description, locker, imageName;

		public long originated, modified;

		public byte[] image;

		/** format -> file name -> content */
		public LinkedHashMap<String, LinkedHashMap<String, byte[]>> files = new LinkedHashMap<String, LinkedHashMap<String, byte[]>>();

		@Override
		Obj copy() {
			Obj c = (Obj) super.copy();
			c.files = new LinkedHashMap<String, LinkedHashMap<String, byte[]>>();
			for (Map.Entry<String, LinkedHashMap<String, byte[]>> e : files.entrySet()) {
				c.files.put(e.getKey(), new LinkedHashMap<String, byte[]>(e.getValue()));
			}
			return c;
		}
	}

	public static class Rel extends Item {
		public String from, to;
	}

	/** The part a transaction can undo. */
	private static class Data {
		LinkedHashMap<String, Obj> objects = new LinkedHashMap<String, Obj>();

		LinkedHashMap<String, Rel> relationships = new LinkedHashMap<String, Rel>();

		long lastId;

		Data copy() {
			Data c = new Data();
			for (Obj o : objects.values()) {
				c.objects.put(o.id, o.copy());
			}
			for (Rel r : relationships.values()) {
				c.relationships.put(r.id, (Rel) r.copy());
			}
			c.lastId = lastId;
			return c;
		}
	}

	private final Map<String, String> symbolicNames = new LinkedHashMap<String, String>();

	private final Map<String, List<String>> policies = new LinkedHashMap<String, List<String>>();

	private final Map<String, List<String[]>> tables = new LinkedHashMap<String, List<String[]>>();

	private String idPrefix = "";

	private Data data = new Data();

	public static synchronized Database get() {
		if (instance == null) {
			instance = new Database(System.getProperty("matrix.db", "stubs/db.xml"));
		}
		return instance;
	}

	private Database(String file) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getDocumentElement();
			for (Element e : children(root)) {
				String name = e.getAttribute("name");
				if (e.getTagName().equals("symbolic")) {
					symbolicNames.put(name, e.getAttribute("value"));
				} else if (e.getTagName().equals("policy")) {
					policies.put(name, Arrays.asList(e.getAttribute("states").split(",")));
				} else if (e.getTagName().equals("table")) {
					List<String[]> columns = new ArrayList<String[]>();
					for (Element c : children(e)) {
						columns.add(new String[] { c.getAttribute("label"), c.getAttribute("select") });
					}
					tables.put(name, columns);
				} else if (e.getTagName().equals("object")) {
					Obj o = load(new Obj(), e);
					o.name = name;
					o.revision = e.getAttribute("revision");
					o.vault = e.getAttribute("vault");
					o.policy = e.getAttribute("policy");
					o.current = e.getAttribute("current");
					o.owner = e.getAttribute("owner");
					o.description = e.getAttribute("description");
					o.locker = e.getAttribute("locker");
					o.originated = fileDate(e.getAttribute("originated"));
					o.modified = fileDate(e.getAttribute("modified"));
					for (Element c : children(e)) {
						if (c.getTagName().equals("file")) {
							file(o, c.getAttribute("format")).put(c.getAttribute("name"), Base64.getMimeDecoder().decode(c.getTextContent()));
						} else if (c.getTagName().equals("image")) {
							o.imageName = c.getAttribute("name");
							o.image = Base64.getMimeDecoder().decode(c.getTextContent());
						}
					}
					data.objects.put(o.id, o);
				} else if (e.getTagName().equals("relationship")) {
					Rel r = load(new Rel(), e);
					r.from = e.getAttribute("from");
					r.to = e.getAttribute("to");
					data.relationships.put(r.id, r);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load the database " + file, e);
		}
	}

	private <T extends Item> T load(T item, Element e) throws ParseException {
		item.id = e.getAttribute("id");
		item.type = e.getAttribute("type");
		int dot = item.id.lastIndexOf('.');
		idPrefix = item.id.substring(0, dot + 1);
		data.lastId = Math.max(data.lastId, Long.parseLong(item.id.substring(dot + 1)));
		for (Element c : children(e)) {
			if (c.getTagName().equals("attribute")) {
				item.attributes.put(c.getAttribute("name"), c.getAttribute("value"));
			} else if (c.getTagName().equals("history")) {
				NameValueList info = new NameValueList();
				for (Element i : children(c)) {
					info.add(new NameValue(i.getAttribute("name"), i.getAttribute("value")));
				}
				item.history.add(new History(c.getAttribute("event"), c.getAttribute("user"), fileDate(c.getAttribute("time")),
						c.getAttribute("state"), c.getAttribute("grantor"), info));
			}
		}
		return item;
	}

	private static List<Element> children(Element e) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}

	/** The file's dates are written in English. */
	private static long fileDate(String date) throws ParseException {
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date).getTime();
	}

	public static long parseDate(String date) throws ParseException {
		return new SimpleDateFormat(DATE_FORMAT).parse(date).getTime();
	}

	public static String formatDate(long time) {
		return new SimpleDateFormat(DATE_FORMAT).format(new java.util.Date(time));
	}

	public static FrameworkException fail(String message) {
		return new FrameworkException(message);
	}

	/* ---------------------------------------------------------------- schema */

	/** The actual name of a symbolic name, "" when unknown. */
	public String schema(String symbolicName) {
		String actual = symbolicNames.get(symbolicName);
		return actual == null ? "" : actual;
	}

	public Map<String, String> symbolicNames() {
		return Collections.unmodifiableMap(symbolicNames);
	}

	public List<String> states(String policy) throws FrameworkException {
		List<String> states = policies.get(policy);
		if (states == null) {
			throw fail("No policy " + policy);
		}
		return states;
	}

	public List<String[]> table(String name) throws FrameworkException {
		List<String[]> columns = tables.get(name);
		if (columns == null) {
			throw fail("No table " + name);
		}
		return columns;
	}

	/* --------------------------------------------------------------- objects */

	/** The object of that id, or null. */
	public Obj find(String id) {
		return id == null ? null : data.objects.get(id);
	}

	public Obj object(String id) throws FrameworkException {
		Obj o = find(id);
		if (o == null) {
			throw fail("No business object " + id);
		}
		return o;
	}

	/** The object to change: its modified date is set to now. */
	public Obj change(String id) throws FrameworkException {
		Obj o = object(id);
		o.modified = System.currentTimeMillis();
		return o;
	}

	/** The object of that type, name and revision (and vault, when one is given), or null. */
	public Obj find(String type, String name, String revision, String vault) {
		for (Obj o : data.objects.values()) {
			if (o.type.equals(type) && o.name.equals(name) && o.revision.equals(revision)
					&& (vault == null || vault.length() == 0 || o.vault.equals(vault))) {
				return o;
			}
		}
		return null;
	}

	public Obj person(String name) throws FrameworkException {
		for (Obj o : data.objects.values()) {
			if (o.type.equals(TYPE_PERSON) && o.name.equals(name)) {
				return o;
			}
		}
		throw fail("No person " + name);
	}

	/** A new object copied from another, under a new name and revision, in the first state of its policy. */
	public Obj copy(Obj source, String name, String revision, boolean withFiles) throws FrameworkException {
		if (find(source.type, name, revision, null) != null) {
			throw fail("Business object " + source.type + " " + name + " " + revision + " already exists");
		}
		Obj o = source.copy();
		o.id = idPrefix + (++data.lastId);
		o.name = name;
		o.revision = revision;
		o.current = states(o.policy).get(0);
		o.locker = "";
		o.originated = o.modified = System.currentTimeMillis();
		o.history = new ArrayList<History>();
		o.imageName = null;
		o.image = null;
		if (!withFiles) {
			o.files.clear();
		}
		data.objects.put(o.id, o);
		return o;
	}

	public LinkedHashMap<String, byte[]> file(Obj o, String format) {
		LinkedHashMap<String, byte[]> files = o.files.get(format);
		if (files == null) {
			files = new LinkedHashMap<String, byte[]>();
			o.files.put(format, files);
		}
		return files;
	}

	/** The revisions of an object's type and name, in creation order. */
	private List<String> revisions(Obj o) {
		List<String> revisions = new ArrayList<String>();
		for (Obj r : data.objects.values()) {
			if (r.type.equals(o.type) && r.name.equals(o.name)) {
				revisions.add(r.revision);
			}
		}
		return revisions;
	}

	/** The next revision string: 1 -> 2, A -> B. */
	public String nextRevision(Obj o) throws FrameworkException {
		List<String> revisions = revisions(o);
		if (!revisions.get(revisions.size() - 1).equals(o.revision)) {
			throw fail("Revision " + o.revision + " of " + o.type + " " + o.name + " already has a next revision");
		}
		if (o.revision.matches("\\d+")) {
			return String.valueOf(Long.parseLong(o.revision) + 1);
		}
		int last = o.revision.length() - 1;
		return o.revision.substring(0, last) + (char) (o.revision.charAt(last) + 1);
	}

	/** The value of an attribute the object or relationship carries; any other fails. */
	public String attribute(Item item, String name) throws FrameworkException {
		String value = item.attributes.get(name);
		if (value == null) {
			throw fail(item.type + " " + item.id + " has no attribute " + name);
		}
		return value;
	}

	/** Sets all the values, or none when one names an attribute the item does not carry. */
	public void setAttributes(Item item, Map<?, ?> values) throws FrameworkException {
		for (Object name : values.keySet()) {
			attribute(item, (String) name);
		}
		for (Map.Entry<?, ?> e : values.entrySet()) {
			item.attributes.put((String) e.getKey(), (String) e.getValue());
		}
	}

	/* --------------------------------------------------------- relationships */

	public Rel relationship(String id) throws FrameworkException {
		Rel r = id == null ? null : data.relationships.get(id);
		if (r == null) {
			throw fail("No connection " + id);
		}
		return r;
	}

	public Rel connect(String from, String type, String to) throws FrameworkException {
		Rel r = new Rel();
		r.id = idPrefix + (++data.lastId);
		r.type = type;
		r.from = object(from).id;
		r.to = object(to).id;
		data.relationships.put(r.id, r);
		return r;
	}

	/**
	 * Rows {relationship, object, level} reached from an object: getFrom follows relationships
	 * from it, getTo those pointing at it; level 0 recurses to all levels; a limit above 0 caps
	 * the rows; with preventDuplicates each object is reached once.
	 */
	public List<Object[]> expand(String id, final String relPattern, final String typePattern, final boolean getTo, final boolean getFrom,
			final int recurseToLevel, String objectWhere, String relWhere, final int limit, final boolean preventDuplicates)
			throws FrameworkException {
		final Predicate<Item> objectCondition = where(objectWhere), relCondition = where(relWhere);
		final List<Object[]> rows = new ArrayList<Object[]>();
		final Set<String> reached = new HashSet<String>();
		reached.add(object(id).id);
		new Object() {
			void from(String id, int level) {
				for (Rel r : data.relationships.values()) {
					String other = getFrom && r.from.equals(id) ? r.to : getTo && r.to.equals(id) ? r.from : null;
					if (other == null || reached.contains(other) || !matches(relPattern, r.type) || !relCondition.test(r)) {
						continue;
					}
					Obj o = data.objects.get(other);
					if (!matches(typePattern, o.type) || !objectCondition.test(o)) {
						continue;
					}
					if (limit > 0 && rows.size() >= limit) {
						return;
					}
					rows.add(new Object[] { r, o, Integer.valueOf(level) });
					reached.add(other);
					if (recurseToLevel == 0 || level < recurseToLevel) {
						from(other, level + 1);
					}
					if (!preventDuplicates) {
						reached.remove(other);
					}
				}
			}
		}.from(id, 1);
		return rows;
	}

	/* --------------------------------------------------- selects and queries */

	/** The values of a select on an object or a relationship; a select it does not know gives "". */
	public List<String> values(Item item, String select) {
		List<String> values = new ArrayList<String>();
		if (select.equals("id")) {
			values.add(item.id);
		} else if (select.equals("type")) {
			values.add(item.type);
		} else if (select.startsWith("attribute[") && select.endsWith("]")) {
			String value = item.attributes.get(select.substring(10, select.length() - 1));
			values.add(value == null ? "" : value);
		} else if (select.equals("history.custom")) {
			for (History h : item.history) {
				if (h.getEvent().startsWith("(")) {
					NameValueList info = h.getInfo();
					values.add(h.getEvent() + " - user: " + h.getUser() + "  time: " + formatDate(h.getTime()) + "  state: " + h.getState()
							+ "  comment: " + (info.isEmpty() ? "" : info.elementAt(0).getValue()));
				}
			}
		} else if (item instanceof Obj) {
			values.add(objectValue((Obj) item, select));
		} else {
			values.add("");
		}
		return values;
	}

	private String objectValue(Obj o, String select) {
		if (select.equals("name")) {
			return o.name;
		} else if (select.equals("revision")) {
			return o.revision;
		} else if (select.equals("vault")) {
			return o.vault;
		} else if (select.equals("policy")) {
			return o.policy;
		} else if (select.equals("owner")) {
			return o.owner;
		} else if (select.equals("locker")) {
			return o.locker;
		} else if (select.equals("description")) {
			return o.description;
		} else if (select.equals("current")) {
			return o.current;
		} else if (select.equals("originated")) {
			return formatDate(o.originated);
		} else if (select.equals("modified")) {
			return formatDate(o.modified);
		}
		List<String> revisions = revisions(o);
		int i = revisions.indexOf(o.revision);
		if (select.equals("first")) {
			return revisions.get(0);
		} else if (select.equals("last")) {
			return revisions.get(revisions.size() - 1);
		} else if (select.equals("previous")) {
			return i > 0 ? revisions.get(i - 1) : "";
		} else if (select.equals("next")) {
			return i + 1 < revisions.size() ? revisions.get(i + 1) : "";
		}
		return "";
	}

	public String value(Item item, String select) {
		return String.join(",", values(item, select));
	}

	/** The value of each select, in order. */
	public Vector selectValues(Item item, StringList selects) {
		Vector values = new Vector();
		for (String select : selects) {
			values.add(value(item, select));
		}
		return values;
	}

	public BusinessObjectWithSelect select(Obj o, StringList selects) {
		return new BusinessObjectWithSelect(o.id, selects, selectValues(o, selects));
	}

	/** Whether a value matches a comma list of patterns with * and ?; null or "" matches all. */
	public static boolean matches(String patterns, String value) {
		if (patterns == null || patterns.length() == 0) {
			return true;
		}
		for (String pattern : patterns.split(",")) {
			StringBuilder regex = new StringBuilder();
			for (char c : pattern.trim().toCharArray()) {
				regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
			}
			if (value.matches(regex.toString())) {
				return true;
			}
		}
		return false;
	}

	/** An empty where clause, or one comparison SELECT == VALUE or SELECT != VALUE, VALUE bare or in double quotes. */
	private Predicate<Item> where(String clause) throws FrameworkException {
		if (clause == null || clause.trim().length() == 0) {
			return item -> true;
		}
		Matcher m = WHERE.matcher(clause);
		if (!m.matches()) {
			throw fail("Where clause not understood: " + clause);
		}
		boolean equal = m.group(2).equals("==");
		String wanted = m.group(3) != null ? m.group(3) : m.group(4);
		return item -> value(item, m.group(1)).equals(wanted) == equal;
	}

	public List<Obj> query(String type, String name, String revision, String vault, String where) throws FrameworkException {
		Predicate<Item> condition = where(where);
		List<Obj> found = new ArrayList<Obj>();
		for (Obj o : data.objects.values()) {
			if (matches(type, o.type) && matches(name, o.name) && matches(revision, o.revision) && matches(vault, o.vault)
					&& condition.test(o)) {
				found.add(o);
			}
		}
		return found;
	}

	/* --------------------------------------------------------------- history */

	/**
	 * The entries whose event is in the list ("custom" takes every custom entry, an empty list
	 * takes all) and whose time lies within the bounds (0 = no bound).
	 */
	public HistoryList history(Item item, StringList events, long startTime, long endTime) {
		HistoryList list = new HistoryList();
		for (History h : item.history) {
			boolean listed = events.isEmpty();
			for (String event : events) {
				listed |= event.equalsIgnoreCase(h.getEvent()) || event.equalsIgnoreCase("custom") && h.getEvent().startsWith("(");
			}
			if (listed && (startTime == 0 || h.getTime() >= startTime) && (endTime == 0 || h.getTime() <= endTime)) {
				list.add(h);
			}
		}
		return list;
	}

	/* ------------------------------------------------------------------- MQL */

	/**
	 * Runs one of the command forms the project sends, $1..$n replaced by the arguments as whole
	 * tokens: print bus|businessobject ID (or TYPE NAME REV) select SEL dump [SEP], and modify
	 * bus|connection ID add history TAG comment TEXT.
	 */
	public String mql(Context ctx, String command, String[] args) throws FrameworkException {
		String text = command.trim();
		if (text.endsWith(";")) {
			text = text.substring(0, text.length() - 1);
		}
		String[] t = text.trim().split("\\s+");
		for (int i = 0; i < t.length; i++) {
			if (t[i].matches("\\$\\d+")) {
				t[i] = args[Integer.parseInt(t[i].substring(1)) - 1];
			}
		}
		if (t.length >= 6 && t[0].equals("print") && (t[1].equals("bus") || t[1].equals("businessobject"))) {
			int s = t[3].equals("select") ? 3 : 5;
			if (t[s].equals("select") && t.length >= s + 3 && t.length <= s + 4 && t[s + 2].equals("dump")) {
				Obj o = s == 3 ? object(t[2]) : find(t[2], t[3], t[4], null);
				if (o == null) {
					throw fail("No business object " + t[2] + " " + t[3] + " " + t[4]);
				}
				return String.join(t.length == s + 4 ? t[s + 3] : ",", values(o, t[s + 1]));
			}
		} else if (t.length == 8 && t[0].equals("modify") && t[3].equals("add") && t[4].equals("history") && t[6].equals("comment")) {
			Item item = t[1].equals("bus") ? change(t[2]) : t[1].equals("connection") ? relationship(t[2]) : null;
			if (item != null) {
				NameValueList info = new NameValueList();
				info.add(new NameValue("comment", t[7]));
				item.history.add(new History("(" + t[5] + ")", ctx.getUser(), System.currentTimeMillis(),
						item instanceof Obj ? ((Obj) item).current : "", "", info));
				return "";
			}
		}
		throw fail("Command not understood: " + command);
	}

	/* ---------------------------------------------------------- transactions */

	public Object snapshot() {
		return data.copy();
	}

	public void restore(Object snapshot) {
		data = (Data) snapshot;
	}
}
