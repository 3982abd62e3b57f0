/* Stand-in for the PLM database's Java API: a business object, named by its id or by type, name, revision and vault. */
package matrix.db;

import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessObject {
	private String objectId;

	private String type, name, revision, vault;

	private boolean opened;

	public BusinessObject(String objectId) {
		this.objectId = objectId;
	}

	public BusinessObject(String type, String name, String revision, String vault) {
		this.type = type;
		this.name = name;
		this.revision = revision;
		this.vault = vault;
	}

	private Database.Obj lookup() {
		return objectId != null ? Database.get().find(objectId) : Database.get().find(type, name, revision, vault);
	}

	/** The object in the database; an unknown id or type, name and revision fails. */
	protected Database.Obj obj() throws MatrixException {
		Database.Obj o = lookup();
		if (o == null) {
			throw Database.fail("No business object " + (objectId != null ? objectId : type + " " + name + " " + revision));
		}
		return o;
	}

	public boolean exists(Context ctx) throws MatrixException {
		return lookup() != null;
	}

	public void open(Context ctx) throws MatrixException {
		objectId = obj().id;
		opened = true;
	}

	public void close(Context ctx) throws MatrixException {
		opened = false;
	}

	protected boolean isOpen() {
		return opened;
	}

	public String getObjectId() {
		return objectId;
	}

	public HistoryList getFilteredHistory(Context ctx, StringList events, boolean b1, Object nullArg1, long startTime, long endTime,
			boolean b2, Object nullArg2, boolean b3, int i) throws MatrixException {
		return Database.get().history(obj(), events, startTime, endTime);
	}

	public StateList getStates(Context ctx) throws MatrixException {
		StateList states = new StateList();
		for (String state : Database.get().states(obj().policy)) {
			states.add(new State(state));
		}
		return states;
	}

	public void promote(Context ctx) throws MatrixException {
		move(1);
	}

	public void demote(Context ctx) throws MatrixException {
		move(-1);
	}

	/** To the next (1) or previous (-1) state of the policy; past either end fails. */
	private void move(int step) throws MatrixException {
		Database.Obj o = Database.get().change(obj().id);
		List<String> states = Database.get().states(o.policy);
		int i = states.indexOf(o.current) + step;
		if (i < 0 || i >= states.size()) {
			throw Database.fail("State " + o.current + " is the " + (step > 0 ? "last" : "first") + " state of policy " + o.policy);
		}
		o.current = states.get(i);
	}
}
