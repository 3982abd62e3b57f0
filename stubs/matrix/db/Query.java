/* Stand-in for the PLM database's Java API: a query by type, name, revision and vault patterns and a where clause. */
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Query {
	private String type, name, revision, vault, where;

	public void setBusinessObjectType(String type) {
		this.type = type;
	}

	public void setBusinessObjectName(String name) {
		this.name = name;
	}

	public void setBusinessObjectRevision(String revision) {
		this.revision = revision;
	}

	public void setVaultPattern(String vault) {
		this.vault = vault;
	}

	public void setWhereExpression(String where) {
		this.where = where;
	}

	public QueryIterator getIterator(Context ctx, StringList selects, short pageSize) throws MatrixException {
		Database db = Database.get();
		List<BusinessObjectWithSelect> found = new ArrayList<BusinessObjectWithSelect>();
		for (Database.Obj o : db.query(type, name, revision, vault, where)) {
			found.add(db.select(o, selects));
		}
		return new QueryIterator(found.iterator());
	}
}
