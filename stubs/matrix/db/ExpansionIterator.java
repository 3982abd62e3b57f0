/* Stand-in for the PLM database's Java API: the rows of an expansion, one at a time. */
package matrix.db;

import java.util.Iterator;

public class ExpansionIterator {
	private Iterator<RelationshipWithSelect> rows;

	public ExpansionIterator(Iterator<RelationshipWithSelect> rows) {
		this.rows = rows;
	}

	public boolean hasNext() {
		return rows.hasNext();
	}

	public RelationshipWithSelect next() {
		return rows.next();
	}

	/**
	 * Empty here, unlike the real call, which frees the iterator's resources on the server.
	 */
	public void close() {
	}
}
