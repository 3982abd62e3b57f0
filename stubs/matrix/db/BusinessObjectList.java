/* Stand-in for the PLM database's Java API: a list of selected business objects. */
package matrix.db;

import java.util.ArrayList;

public class BusinessObjectList extends ArrayList<BusinessObjectWithSelect> {
	public BusinessObjectList() {
	}

	public BusinessObjectList(short initialCapacity) {
		super(initialCapacity);
	}
}
