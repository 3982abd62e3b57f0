/* Stand-in for the PLM database's Java API: the columns of a table, in order. */
package matrix.db;

import java.util.ArrayList;

public class TableColumnList extends ArrayList<TableColumn> {
}
