/* Stand-in for the PLM database's Java API: a table of columns, each a select evaluated on the objects. */
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;

public class Table {
	private final String name;

	private TableColumnList columns;

	public Table(Role role, String name) {
		this.name = name;
	}

	/** An unknown table fails. */
	public void open(Context ctx, boolean b) throws MatrixException {
		columns = new TableColumnList();
		for (String[] column : Database.get().table(name)) {
			columns.add(new TableColumn(column[0], column[1]));
		}
	}

	public TableColumnList getTableColumns() {
		return columns;
	}

	/** One row per object, each cell the value of its column's select. */
	public List evaluate(Context ctx, BusinessObjectList objects) throws MatrixException {
		Database db = Database.get();
		List<TableRow> rows = new ArrayList<TableRow>();
		for (BusinessObjectWithSelect bo : objects) {
			List<String> cells = new ArrayList<String>();
			for (TableColumn column : columns) {
				cells.add(db.value(db.object(bo.getObjectId()), column.getSelect()));
			}
			rows.add(new TableRow(cells));
		}
		return rows;
	}
}
