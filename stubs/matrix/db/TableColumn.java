/* Stand-in for the PLM database's Java API: a table column, its label and select expression. */
package matrix.db;

public class TableColumn {
	private final String label, select;

	public TableColumn(String label, String select) {
		this.label = label;
		this.select = select;
	}

	public String getLabel() {
		return label;
	}

	public String getSelect() {
		return select;
	}
}
