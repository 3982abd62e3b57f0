/* Stand-in for the PLM database's Java API: one row of an expansion: the relationship's select values, the object reached and its level. */
package matrix.db;

import java.util.Vector;

public class RelationshipWithSelect {
	private final BusinessObjectWithSelect target;

	private final Vector values;

	private final int level;

	public RelationshipWithSelect(BusinessObjectWithSelect target, Vector values, int level) {
		this.target = target;
		this.values = values;
		this.level = level;
	}

	public BusinessObjectWithSelect getTarget() {
		return target;
	}

	public Vector getSelectValues() {
		return values;
	}

	public int getLevel() {
		return level;
	}
}
