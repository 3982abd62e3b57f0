/* Stand-in for the PLM domain layer: a business object with the operations the services call. */
package com.calnera.apps.domain;

import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Database;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.SelectList;
import matrix.util.StringList;

public class DomainObject extends BusinessObject {
	public static final String SELECT_TYPE = "type";

	public static final String SELECT_NAME = "name";

	public static final String SELECT_REVISION = "revision";

	public DomainObject(String objectId) {
		super(objectId);
	}

	public static DomainObject newInstance(Context ctx, String objectId) {
		return new DomainObject(objectId);
	}

	/** One map per object of the type and name patterns that meets the where clause, keyed by the selects. */
	public static MapList findObjects(Context ctx, String type, String name, String where, StringList selects) throws MatrixException {
		MapList list = new MapList();
		for (Database.Obj o : Database.get().query(type, name, null, null, where)) {
			list.add(info(o, selects));
		}
		return list;
	}

	private static Map info(Database.Obj o, StringList selects) {
		Map map = new HashMap();
		for (String select : selects) {
			map.put(select, Database.get().value(o, select));
		}
		return map;
	}

	private Database.Obj change() throws MatrixException {
		return Database.get().change(obj().id);
	}

	/** Opens the object unless it is open already; true when it opened it. */
	public boolean openObject(Context ctx) throws MatrixException {
		if (isOpen()) {
			return false;
		}
		open(ctx);
		return true;
	}

	public void closeObject(Context ctx, boolean openedByCode) throws MatrixException {
		if (openedByCode) {
			close(ctx);
		}
	}

	public void setName(Context ctx, String name) throws MatrixException {
		change().name = name;
	}

	public void setVault(Context ctx, String vault) throws MatrixException {
		change().vault = vault;
	}

	public void setOwner(Context ctx, String owner) throws MatrixException {
		change().owner = owner;
	}

	public void setDescription(Context ctx, String description) throws MatrixException {
		change().description = description;
	}

	/** A state the new policy lacks becomes its first state. */
	public void setPolicy(Context ctx, String policy) throws MatrixException {
		List<String> states = Database.get().states(policy);
		Database.Obj o = change();
		o.policy = policy;
		if (!states.contains(o.current)) {
			o.current = states.get(0);
		}
	}

	public void setState(Context ctx, String state) throws MatrixException {
		Database.Obj o = change();
		if (!Database.get().states(o.policy).contains(state)) {
			throw Database.fail("Policy " + o.policy + " has no state " + state);
		}
		o.current = state;
	}

	public void setAttributeValue(Context ctx, String attribute, String value) throws MatrixException {
		Map values = new HashMap();
		values.put(attribute, value);
		setAttributeValues(ctx, values);
	}

	public void setAttributeValues(Context ctx, Map values) throws MatrixException {
		Database.get().setAttributes(change(), values);
	}

	public String getAttributeValue(Context ctx, String attribute) throws MatrixException {
		return Database.get().attribute(obj(), attribute);
	}

	public Map getAttributeMap(Context ctx) throws MatrixException {
		return new LinkedHashMap(obj().attributes);
	}

	public String getCreated(Context ctx) throws MatrixException {
		return Database.formatDate(obj().originated);
	}

	/** Revision and vault are read when the object is opened; before that they are empty. */
	public String getRevision() throws MatrixException {
		return isOpen() ? obj().revision : "";
	}

	public String getVault() throws MatrixException {
		return isOpen() ? obj().vault : "";
	}

	public Map getInfo(Context ctx, StringList selects) throws MatrixException {
		return info(obj(), selects);
	}

	public BusinessObjectWithSelect select(Context ctx, StringList selects) throws MatrixException {
		return Database.get().select(obj(), selects);
	}

	/** The first object at the other end of a relationship of that type: from this object when isFrom, else pointing at it. */
	public Map getRelatedObject(Context ctx, String relationship, boolean isFrom, SelectList selects, Object nullArg)
			throws MatrixException {
		MapList related = related(relationship, "*", selects, !isFrom, isFrom, 1, 1);
		return related.isEmpty() ? null : related.get(0);
	}

	public MapList getRelatedObjects(Context ctx, String relPattern, String typePattern, SelectList objectSelects, Object nullArg1,
			boolean getTo, boolean getFrom, short recurseToLevel, Object nullArg2, Object nullArg3) throws MatrixException {
		return related(relPattern, typePattern, objectSelects, getTo, getFrom, recurseToLevel, 0);
	}

	private MapList related(String relPattern, String typePattern, StringList selects, boolean getTo, boolean getFrom, int level,
			int limit) throws MatrixException {
		MapList list = new MapList();
		for (Object[] row : Database.get().expand(obj().id, relPattern, typePattern, getTo, getFrom, level, null, null, limit, true)) {
			list.add(info((Database.Obj) row[1], selects));
		}
		return list;
	}

	/** Hidden types and paging do not exist in the stand-in, so checkHidden and pageSize change nothing. */
	public ExpansionIterator getExpansionIterator(Context ctx, String relPattern, String typePattern, StringList objectSelects,
			StringList relSelects, boolean getTo, boolean getFrom, short recurseToLevel, String objectWhere, String relWhere, short limit,
			boolean checkHidden, boolean preventDuplicates, short pageSize) throws MatrixException {
		Database db = Database.get();
		List<RelationshipWithSelect> rows = new ArrayList<RelationshipWithSelect>();
		for (Object[] row : db.expand(obj().id, relPattern, typePattern, getTo, getFrom, recurseToLevel, objectWhere, relWhere, limit,
				preventDuplicates)) {
			rows.add(new RelationshipWithSelect(db.select((Database.Obj) row[1], objectSelects), db.selectValues((Database.Rel) row[0], relSelects),
					((Integer) row[2]).intValue()));
		}
		return new ExpansionIterator(rows.iterator());
	}

	/** A copy under a new name, with the files when withFiles is true. */
	public BusinessObject cloneObject(Context ctx, String newName, String revision, String vault, Boolean withFiles) throws MatrixException {
		Database.Obj o = Database.get().copy(obj(), newName, revision, Boolean.TRUE.equals(withFiles));
		o.vault = vault;
		return new BusinessObject(o.id);
	}

	/** The next revision, with the files when withFiles is true. */
	public BusinessObject reviseObject(Context ctx, Boolean withFiles) throws MatrixException {
		Database.Obj o = obj();
		return new BusinessObject(Database.get().copy(o, o.name, Database.get().nextRevision(o), Boolean.TRUE.equals(withFiles)).id);
	}

	public boolean hasImage() throws MatrixException {
		return obj().image != null;
	}

	public String getImageName() throws MatrixException {
		return obj().imageName;
	}

	public byte[] getImage(Context ctx) throws MatrixException {
		Database.Obj o = obj();
		if (o.image == null) {
			throw Database.fail(o.type + " " + o.name + " " + o.revision + " has no image");
		}
		return o.image;
	}

	public boolean isLocked(Context ctx) throws MatrixException {
		return obj().locker.length() > 0;
	}

	/** Locks the object for the context's current user. */
	public void lock(Context ctx) throws MatrixException {
		Database.Obj o = change();
		if (o.locker.length() > 0) {
			throw Database.fail(o.type + " " + o.name + " " + o.revision + " is locked by " + o.locker);
		}
		o.locker = ctx.getUser();
	}

	public void unlock(Context ctx) throws MatrixException {
		change().locker = "";
	}

	public Object getLocker(Context ctx) throws MatrixException {
		return obj().locker;
	}
}
