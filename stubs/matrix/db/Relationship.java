/* Stand-in for the PLM database's Java API: a connection between two business objects. */
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Relationship {
	private final String id;

	public Relationship(String id) {
		this.id = id;
	}

	protected Database.Rel rel() throws MatrixException {
		return Database.get().relationship(id);
	}

	public void open(Context ctx) throws MatrixException {
		rel();
	}

	/**
	 * Empty here, unlike the real call, which closes the opened relationship.
	 */
	public void close(Context ctx) throws MatrixException {
	}

	public HistoryList getFilteredHistory(Context ctx, StringList events, boolean b1, Object nullArg, long startTime, long endTime,
			boolean b2, boolean b3, int i) throws MatrixException {
		return Database.get().history(rel(), events, startTime, endTime);
	}
}
