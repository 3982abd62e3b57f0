/* Stand-in for the PLM database's Java API: an object id with the values of the selects asked for, in order. */
package matrix.db;

import java.util.Vector;

import matrix.util.StringList;

public class BusinessObjectWithSelect {
	private final String objectId;

	private final StringList keys;

	private final Vector values;

	public BusinessObjectWithSelect(String objectId, StringList keys, Vector values) {
		this.objectId = objectId;
		this.keys = keys;
		this.values = values;
	}

	public String getObjectId() {
		return objectId;
	}

	public StringList getSelectKeys() {
		return keys;
	}

	public Vector getSelectValues() {
		return values;
	}

	/** Every value of the stand-in is a string. */
	public Vector getSelectTypes() {
		Vector types = new Vector();
		for (int i = 0; i < values.size(); i++) {
			types.add(String.class);
		}
		return types;
	}
}
