/* Stand-in for the PLM database's Java API: the cells of one object's row in an evaluated table. */
package matrix.db;

import java.util.List;

public class TableRow {
	private final List<String> cells;

	public TableRow(List<String> cells) {
		this.cells = cells;
	}

	public int size() {
		return cells.size();
	}

	public String getCellString(int index) {
		return cells.get(index);
	}
}
