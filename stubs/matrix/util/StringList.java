/* Stand-in for the PLM database's Java API: an ordered list of strings. */
package matrix.util;

import java.util.Vector;

public class StringList extends Vector<String> implements List {
	public StringList() {
	}

	public StringList(int initialCapacity) {
		super(initialCapacity);
	}
}
