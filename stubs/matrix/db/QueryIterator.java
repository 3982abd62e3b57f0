/* Stand-in for the PLM database's Java API: the objects a query found, one at a time. */
package matrix.db;

import java.util.Iterator;

public class QueryIterator {
	private Iterator<BusinessObjectWithSelect> objects;

	public QueryIterator(Iterator<BusinessObjectWithSelect> objects) {
		this.objects = objects;
	}

	public boolean hasNext() {
		return objects.hasNext();
	}

	public BusinessObjectWithSelect next() {
		return objects.next();
	}

	/**
	 * Empty here, unlike the real call, which frees the iterator's resources on the server.
	 */
	public void close() {
	}
}
